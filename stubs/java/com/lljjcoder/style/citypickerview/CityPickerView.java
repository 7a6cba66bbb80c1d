// Stands in for the city picker's CityPickerView: a dialog with province, city and district wheels over
// the regions in citypicker/regions.json (on the class path).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private final List<List<CityBean>> cities = new ArrayList<>();
    private final List<List<List<DistrictBean>>> districts = new ArrayList<>();

    /** Keeps the context the dialog shows in and reads the region data. */
    public void init(Context context) {
        this.context = context;
        if (!provinces.isEmpty()) return;
        try (InputStream in = CityPickerView.class.getClassLoader().getResourceAsStream("citypicker/regions.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int p = 0; p < array.length(); p++) {
                JSONObject province = array.getJSONObject(p);
                JSONArray cityArray = province.getJSONArray("city");
                List<CityBean> cityList = new ArrayList<>();
                List<List<DistrictBean>> districtLists = new ArrayList<>();
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    JSONArray areas = city.getJSONArray("area");
                    List<DistrictBean> districtList = new ArrayList<>();
                    for (int d = 0; d < areas.length(); d++) districtList.add(new DistrictBean(areas.getString(d)));
                    cityList.add(new CityBean(city.getString("name")));
                    districtLists.add(districtList);
                }
                provinces.add(new ProvinceBean(province.getString("name")));
                cities.add(cityList);
                districts.add(districtLists);
            }
        } catch (Exception e) {
            throw new IllegalStateException("city picker: cannot read citypicker/regions.json", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens on the configured place (or the first one); OK reports the three wheels' choice, cancel reports onCancel. */
    public void showCityPicker() {
        NumberPicker provinceWheel = new NumberPicker(context);
        NumberPicker cityWheel = new NumberPicker(context);
        NumberPicker districtWheel = new NumberPicker(context);
        LinearLayout row = new LinearLayout(context);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        int p = indexOf(provinces, config.getDefaultProvinceName());
        int c = indexOf(cities.get(p), config.getDefaultCityName());
        fill(provinceWheel, provinces, p);
        fill(cityWheel, cities.get(p), c);
        fill(districtWheel, districts.get(p).get(c), indexOf(districts.get(p).get(c), config.getDefaultDistrict()));
        provinceWheel.setOnValueChangedListener((wheel, old, value) -> {
            fill(cityWheel, cities.get(value), 0);
            fill(districtWheel, districts.get(value).get(0), 0);
        });
        cityWheel.setOnValueChangedListener((wheel, old, value) ->
                fill(districtWheel, districts.get(provinceWheel.getValue()).get(value), 0));
        // A plain AlertDialog with three NumberPicker wheels stands in for the library's own wheel
        // popup, so none of the library's styling applies, and the title and button texts are
        // fixed.
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(row)
                .setPositiveButton("确定", (dialog, which) -> {
                    int pi = provinceWheel.getValue(), ci = cityWheel.getValue();
                    if (listener != null) listener.onSelected(provinces.get(pi), cities.get(pi).get(ci),
                            districts.get(pi).get(ci).get(districtWheel.getValue()));
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    private static int indexOf(List<?> beans, String name) {
        for (int i = 0; i < beans.size(); i++) {
            if (nameOf(beans.get(i)).equals(name)) return i;
        }
        return 0;
    }

    private static String nameOf(Object bean) {
        return bean instanceof ProvinceBean ? ((ProvinceBean) bean).getName()
                : bean instanceof CityBean ? ((CityBean) bean).getName() : ((DistrictBean) bean).getName();
    }

    private static void fill(NumberPicker wheel, List<?> beans, int selected) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) names[i] = nameOf(beans.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(false);
    }
}
