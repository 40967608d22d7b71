/*
 * When the city picker turns, this listener replaces the district picker's choices with the
 * districts of the city now shown. It reads them from the name-to-districts map that
 * ProvinceLoadTask fills and ProvinceChangeListener also reads.
 */
package com.dorbeza.util;

import android.widget.NumberPicker;

import com.dorbeza.widget.ProvincePicker;

import java.util.HashMap;

final class CityChangeListener implements NumberPicker.OnValueChangeListener {
    final HashMap cityToDistricts;

    final ProvincePicker districtPicker;

    final ProvincePicker cityPicker;

    CityChangeListener(HashMap cityToDistricts, ProvincePicker districtPicker, ProvincePicker cityPicker) {
        this.cityToDistricts = cityToDistricts;
        this.districtPicker = districtPicker;
        this.cityPicker = cityPicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The displayed value at newVal is the city name. The map needs an entry for every shown
        // name, since a missing one gives null here.
        String districtNames[] = (String[]) this.cityToDistricts.get(picker.getDisplayedValues()[newVal]);
        // Clearing first keeps the old, possibly shorter array from being checked against the new
        // maximum.
        this.districtPicker.setDisplayedValues(null);
        this.districtPicker.setMaxValue(districtNames.length - 1);
        this.districtPicker.setDisplayedValues(districtNames);
        DialogUtil.refreshPicker(this.cityPicker);
        DialogUtil.refreshPicker(this.districtPicker);
    }
}
