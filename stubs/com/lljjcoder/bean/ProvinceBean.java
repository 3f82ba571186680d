// Stand-in for citypickerview's com.lljjcoder.bean.ProvinceBean (citypickerview is not served by any registry).
package com.lljjcoder.bean;

/** A province picked in CityPickerView. */
public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
