// Stand-in for citypickerview's com.lljjcoder.style.citypickerview.CityPickerView (citypickerview is not served
// by any registry). Instead of the library's wheels over the full national list it offers a small built-in list of
// provinces, cities and districts in a dialog with three linked spinners.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {

    /** "province:city=district,district;city=district,..." */
    private static final String[] DATA = {
            "北京市:北京市=东城区,西城区,朝阳区,海淀区",
            "上海市:上海市=黄浦区,徐汇区,静安区,浦东新区",
            "广东省:广州市=越秀区,海珠区,天河区,白云区;深圳市=罗湖区,福田区,南山区,宝安区",
            "浙江省:杭州市=上城区,西湖区,滨江区,萧山区;宁波市=海曙区,江北区,鄞州区",
            "四川省:成都市=锦江区,青羊区,武侯区,成华区;绵阳市=涪城区,游仙区",
    };

    private static CityPickerView instance;

    /** province → city → districts, in list order */
    private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
    private CityConfig config;
    private OnCityItemClickListener listener;

    public static synchronized CityPickerView getInstance() {
        if (instance == null) {
            instance = new CityPickerView();
        }
        return instance;
    }

    /** Loads the region list; showCityPicker does it too when it has not been done. */
    public void init(Context context) {
        // The context is not used and the regions come only from the fixed DATA table, whereas the
        // library's init reads its bundled region data through the context.
        if (!regions.isEmpty()) {
            return;
        }
        for (String province : DATA) {
            String[] provinceParts = province.split(":");
            Map<String, List<String>> cities = new LinkedHashMap<>();
            for (String city : provinceParts[1].split(";")) {
                String[] cityParts = city.split("=");
                cities.put(cityParts[0], Arrays.asList(cityParts[1].split(",")));
            }
            regions.put(provinceParts[0], cities);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the picker; "确定" hands the three choices to the listener, "取消" or closing calls onCancel. */
    public void showCityPicker(Context context) {
        init(context);
        Spinner provinceSpinner = new Spinner(context);
        Spinner citySpinner = new Spinner(context);
        Spinner districtSpinner = new Spinner(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (Spinner spinner : new Spinner[]{provinceSpinner, citySpinner, districtSpinner}) {
            layout.addView(spinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        provinceSpinner.setAdapter(adapter(context, new ArrayList<>(regions.keySet())));
        provinceSpinner.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCities(context, (String) provinceSpinner.getSelectedItem(), citySpinner, districtSpinner);
            }
        });
        citySpinner.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDistricts(context, (String) provinceSpinner.getSelectedItem(), (String) citySpinner.getSelectedItem(), districtSpinner);
            }
        });
        showCities(context, (String) provinceSpinner.getSelectedItem(), citySpinner, districtSpinner);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("确定", (d, which) -> listener.onSelected(
                        new ProvinceBean((String) provinceSpinner.getSelectedItem()),
                        new CityBean((String) citySpinner.getSelectedItem()),
                        new DistrictBean((String) districtSpinner.getSelectedItem())))
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
        dialog.show();
        // Only the config's background setting is read here; the title, starting selection and
        // other CityConfig settings that the library's picker applies are ignored.
        if (config != null && !config.isShowBackground()) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void showCities(Context context, String province, Spinner citySpinner, Spinner districtSpinner) {
        citySpinner.setAdapter(adapter(context, new ArrayList<>(regions.get(province).keySet())));
        showDistricts(context, province, (String) citySpinner.getSelectedItem(), districtSpinner);
    }

    private void showDistricts(Context context, String province, String city, Spinner districtSpinner) {
        districtSpinner.setAdapter(adapter(context, regions.get(province).get(city)));
    }

    private static ArrayAdapter<String> adapter(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private abstract static class Selected implements AdapterView.OnItemSelectedListener {

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
