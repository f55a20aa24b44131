/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    /** TYPE_STEP_COUNT_DELTA */
    public static final DataType e = new DataType("com.google.step_count.delta", Field.f);
    /** TYPE_ACTIVITY_SEGMENT */
    public static final DataType f = new DataType("com.google.activity.segment", Field.d);
    /** TYPE_CALORIES_EXPENDED */
    public static final DataType g = new DataType("com.google.calories.expended", Field.D);
    /** TYPE_DISTANCE_DELTA */
    public static final DataType r = new DataType("com.google.distance.delta", Field.u);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    /** getName() */
    public String r() {
        return name;
    }

    /** getFields() */
    public List<Field> q() {
        return fields;
    }
}
