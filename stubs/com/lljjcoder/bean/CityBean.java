// Stand-in for citypickerview's com.lljjcoder.bean.CityBean (citypickerview is not served by any registry).
package com.lljjcoder.bean;

/** A city picked in CityPickerView. */
public class CityBean {

    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
