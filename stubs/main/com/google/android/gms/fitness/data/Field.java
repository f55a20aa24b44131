/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    /** FIELD_ACTIVITY */
    public static final Field d = new Field("activity");
    /** FIELD_STEPS */
    public static final Field f = new Field("steps");
    /** FIELD_DISTANCE */
    public static final Field u = new Field("distance");
    /** FIELD_CALORIES */
    public static final Field D = new Field("calories");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    /** getName() */
    public String q() {
        return name;
    }
}
