/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is present only once a test or the start puts step data into it
 * (HealthDataStore.putDailySteps); the reads return that data.
 */
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;

public class HealthData {
    private final Map<String, Object> values = new HashMap<>();

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    Object get(String key) {
        return values.get(key);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
