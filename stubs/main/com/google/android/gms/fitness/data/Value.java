/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private final String activity;
    private final int intValue;
    private final float floatValue;

    Value(String activity, int intValue, float floatValue) {
        this.activity = activity;
        this.intValue = intValue;
        this.floatValue = floatValue;
    }

    /** asActivity() */
    public String p() {
        return activity;
    }

    /** asInt() */
    public int r() {
        return intValue;
    }

    /** asFloat() */
    public float q() {
        return floatValue;
    }
}
