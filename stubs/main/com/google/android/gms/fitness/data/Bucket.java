/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Bucket {
    private final long startMillis;
    private final long endMillis;

    public Bucket(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    /** getDataSet(DataType): no points recorded. */
    public DataSet q(DataType dataType) {
        return DataSet.empty(dataType);
    }

    /** getStartTime(TimeUnit) */
    public long A(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    /** getEndTime(TimeUnit) */
    public long t(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }
}
