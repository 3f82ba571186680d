// Stand-in for citypickerview's com.lljjcoder.Interface.OnCityItemClickListener (citypickerview is not served by any registry).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    /** The user confirmed this province, city and district. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /** The user closed the picker without choosing. */
    void onCancel();
}
