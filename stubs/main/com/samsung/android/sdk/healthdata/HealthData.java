/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is never present here: connecting reports "not installed" (code 2).
 */
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;

public class HealthData {
    private final Map<String, Object> values = new HashMap<>();

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
