/*
 * When the province picker turns, this listener refills the city picker with the chosen province's
 * city names. It also refills the district picker with the first city's districts, using the maps
 * filled by ProvinceLoadTask.
 */
package com.dorbeza.util;

import android.widget.NumberPicker;

import com.dorbeza.widget.ProvincePicker;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;

final class ProvinceChangeListener implements NumberPicker.OnValueChangeListener {
    final HashMap provinceToCities;

    final List provinceNames;

    final ProvincePicker provincePicker;

    final HashMap cityToDistricts;

    final ProvincePicker districtPicker;

    final ProvincePicker cityPicker;

    ProvinceChangeListener(HashMap provinceToCities, List provinceNames, ProvincePicker cityPicker, HashMap cityToDistricts, ProvincePicker districtPicker, ProvincePicker provincePicker) {
        this.provinceToCities = provinceToCities;
        this.provinceNames = provinceNames;
        this.cityPicker = cityPicker;
        this.cityToDistricts = cityToDistricts;
        this.districtPicker = districtPicker;
        this.provincePicker = provincePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // provinceNames holds names in the order the province picker shows them, so newVal indexes
        // it directly. Each entry in the province's array is an object whose first key is a city
        // name, and the province must have at least one city.
        JSONArray city = (JSONArray)this.provinceToCities.get(this.provinceNames.get(newVal));
        String cityNames[] = new String[city.length()];
        for (int i = 0; i < city.length(); i++) {
            try {
                cityNames[i] = (String) city.getJSONObject(i).keys().next();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Displayed values are cleared before the maximum changes, so the old array is never
        // checked against the new range; a province with 3 cities gives a maximum of 2.
        this.cityPicker.setDisplayedValues(null);
        this.cityPicker.setMaxValue(cityNames.length - 1);
        this.cityPicker.setDisplayedValues(cityNames);
        // The city picker goes back to its first entry, so the district list set below matches
        // cityNames[0].
        this.cityPicker.setValue(0);
        String districtNames[] = (String[]) this.cityToDistricts.get(cityNames[0]);
        this.districtPicker.setDisplayedValues(null);
        this.districtPicker.setMaxValue(districtNames.length - 1);
        this.districtPicker.setDisplayedValues(districtNames);
        DialogUtil.refreshPicker(this.provincePicker);
        DialogUtil.refreshPicker(this.cityPicker);
        DialogUtil.refreshPicker(this.districtPicker);
    }
}
