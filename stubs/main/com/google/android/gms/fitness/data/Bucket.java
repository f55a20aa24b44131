/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). A bucket holds the steps taken in its time range.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Bucket {
    private final long startMillis;
    private final long endMillis;
    private final int steps;

    public Bucket(long startMillis, long endMillis, int steps) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.steps = steps;
    }

    /** getDataSet(DataType): one point with the bucket's steps for the step type, else none. */
    public DataSet q(DataType dataType) {
        if (dataType != DataType.e || steps == 0) {
            return DataSet.empty(dataType);
        }
        Map<Field, Value> values = new HashMap<>();
        values.put(Field.f, new Value("", steps, steps));
        return new DataSet(new DataSource.Builder().setDataType(dataType).build(),
                Collections.singletonList(new DataPoint(dataType, values)));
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
