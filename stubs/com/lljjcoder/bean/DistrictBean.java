// Stand-in for citypickerview's com.lljjcoder.bean.DistrictBean (citypickerview is not served by any registry).
package com.lljjcoder.bean;

/** A district picked in CityPickerView. */
public class DistrictBean {

    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
