package com.calrelio.score.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calrelio.score.mvp.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Two wheels side by side: provinces on the left, the picked province's cities on the right.
 * Turning the province wheel refills the city wheel and moves it to its first city.
 */
public class CityPickerView extends LinearLayout {

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private List<Province> provinceList = new ArrayList<>();

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        provincePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(newVal);
            }
        });
    }

    public void initProvinceList(List<Province> list) {
        provinceList = list == null ? new ArrayList<Province>() : list;
        fill(provincePicker, names(provinceList));
        fillCities(0);
    }

    /**
     * Name of the province on the wheel, "" when there is none.
     */
    public String getProvinceStr() {
        Province province = currentProvince();
        return province == null || province.getName() == null ? "" : province.getName();
    }

    /**
     * Name of the city on the wheel, "" when the province has none.
     */
    public String getCityStr() {
        Province province = currentProvince();
        if (province == null || province.getCity() == null || province.getCity().isEmpty()) {
            return "";
        }
        int index = Math.min(cityPicker.getValue(), province.getCity().size() - 1);
        String name = province.getCity().get(index).getName();
        return name == null ? "" : name;
    }

    private Province currentProvince() {
        if (provinceList.isEmpty()) {
            return null;
        }
        return provinceList.get(Math.min(provincePicker.getValue(), provinceList.size() - 1));
    }

    private void fillCities(int provinceIndex) {
        List<Province> cities = provinceIndex < provinceList.size() ? provinceList.get(provinceIndex).getCity() : null;
        fill(cityPicker, names(cities));
    }

    private static List<String> names(List<Province> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (Province item : list) {
                names.add(item.getName() == null ? "" : item.getName());
            }
        }
        return names;
    }

    private static void fill(NumberPicker picker, List<String> names) {
        // The shown values are cleared before the range changes, and set after it, so the
        // picker never holds a range longer than its values.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setValue(0);
        if (names.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
        } else {
            picker.setMaxValue(names.size() - 1);
            picker.setDisplayedValues(names.toArray(new String[0]));
        }
        picker.setWrapSelectorWheel(false);
    }
}
