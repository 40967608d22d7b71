package com.dorbeza.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A cloud-function result (or parameters) as a map with typed getters; also posted on EventBus as
 * a user's profile data.
 */
public class BaseData extends HashMap<String, Object> {

    public BaseData() {
        super();
    }

    public BaseData(Map<String, Object> map) {
        super(map);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * The value as text (numbers and dates included), or defaultValue when there is none.
     */
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : Integer.parseInt(value.toString());
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
