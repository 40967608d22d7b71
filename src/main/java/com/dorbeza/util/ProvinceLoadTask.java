/*
 * Loads the province, city and district data for the three-picker dialog. doInBackground reads the
 * whole asset named province into a string on a worker thread. onPostExecute, back on the main
 * thread, parses it into the shared list and maps and gives the pickers their first values. The
 * JSON is read as an array of one-key objects, each mapping a province name to an array of objects
 * that map city names to arrays of district names.
 */
package com.dorbeza.util;

import android.os.AsyncTask;

import com.dorbeza.FeelingApplication;
import com.dorbeza.widget.ProvincePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ProvinceLoadTask  extends AsyncTask {
    final List provinceNames;

    final HashMap provinceToCities;

    final HashMap cityToDistricts;

    final ProvincePicker provincePicker;

    final ProvincePicker cityPicker;

    final ProvincePicker districtPicker;

    ProvinceLoadTask(List provinceNames, HashMap provinceToCities, HashMap cityToDistricts, ProvincePicker provincePicker, ProvincePicker cityPicker, ProvincePicker districtPicker) {
        super();
        this.provinceNames = provinceNames;
        this.provinceToCities = provinceToCities;
        this.cityToDistricts = cityToDistricts;
        this.provincePicker = provincePicker;
        this.cityPicker = cityPicker;
        this.districtPicker = districtPicker;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadProvinceJson((Void []) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        parseProvinces((String) result);
    }

    /**
     * Reads in 1 KB chunks. If an IOException stops the read, whatever was read so far is
     * returned, and toString decodes the bytes with the platform default charset.
     */
    protected String loadProvinceJson(Void params[]) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            byte buffer[] = new byte[1024];
            InputStream istr = FeelingApplication.getAppContext().getAssets().open("province");
            for (int readBytes = 0; (readBytes = istr.read(buffer)) != -1;)
                content.write(buffer, 0, readBytes);

            content.close();
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * An empty or malformed string makes the JSONArray constructor throw, which is caught at the
     * end, so the pickers keep their earlier state. A failure part way through leaves the
     * collections partly filled.
     */
    protected void parseProvinces(String result) {
        super.onPostExecute(result);
        try {
            JSONArray jsonarray = new JSONArray(result);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject pro = jsonarray.getJSONObject(i);
                // Only the first key of each province object is read. provinceNames.get(i) relies
                // on the list being empty when parsing starts, so that index i matches this
                // object.
                this.provinceNames.add(pro.keys().next());
                JSONArray cities = pro.getJSONArray((String) this.provinceNames.get(i));
                this.provinceToCities.put(this.provinceNames.get(i), cities);
                for (int j = 0; j < cities.length(); j++) {
                    Iterator itr = cities.getJSONObject(j).keys();
                    while (itr.hasNext()) {
                        String key = (String) itr.next();
                        JSONArray districts = cities.getJSONObject(j).getJSONArray(key);
                        String districtNames[] = new String[districts.length()];
                        for (int t = 0; t < districts.length(); t++)
                            districtNames[t] = districts.getString(t);

                        // Districts are keyed by city name alone, so a city name used in two
                        // provinces keeps only the last list parsed.
                        cityToDistricts.put(key, districtNames);
                    }
                }
            }
            // The province picker's range becomes 0 to size - 1 in list order, the same order
            // ProvinceChangeListener indexes by.
            this.provincePicker.setMaxValue(this.provinceNames.size() - 1);
            this.provincePicker.setDisplayedValues((String []) this.provinceNames.toArray(new String[this.provinceNames.size()]));
            JSONArray city = (JSONArray) this.provinceToCities.get(this.provinceNames.get(0));
            String cityNames[] = new String[city.length()];
            for (int i = 0; i < city.length(); i++) {
                try {
                    String cityName = (String) city.getJSONObject(i).keys().next();
                    cityNames[i] = cityName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The starting state matches what ProvinceChangeListener sets: the first province's
            // cities and the first city's districts, both pickers at index 0.
            this.cityPicker.setValue(0);
            this.cityPicker.setDisplayedValues(cityNames);
            this.cityPicker.setMaxValue(cityNames.length - 1);
            String districtNames[] = (String[]) this.cityToDistricts.get(cityNames[0]);
            this.districtPicker.setValue(0);
            this.districtPicker.setDisplayedValues(districtNames);
            this.districtPicker.setMaxValue(districtNames.length - 1);
            DialogUtil.refreshPicker(provincePicker);
            DialogUtil.refreshPicker(cityPicker);
            DialogUtil.refreshPicker(districtPicker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
