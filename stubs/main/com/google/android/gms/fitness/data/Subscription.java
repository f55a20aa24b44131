/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

public final class Subscription {
    private final DataType dataType;

    public Subscription(DataType dataType) {
        this.dataType = dataType;
    }

    /** getDataType() */
    public DataType q() {
        return dataType;
    }
}
