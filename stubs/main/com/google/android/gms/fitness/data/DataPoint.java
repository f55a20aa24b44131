/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

import java.util.Map;

public final class DataPoint {
    private final DataType dataType;
    private final Map<Field, Value> values;

    DataPoint(DataType dataType, Map<Field, Value> values) {
        this.dataType = dataType;
        this.values = values;
    }

    /** getDataType() */
    public DataType q() {
        return dataType;
    }

    /** getValue(Field) */
    public Value A(Field field) {
        Value value = values.get(field);
        return value != null ? value : new Value("", 0, 0f);
    }
}
