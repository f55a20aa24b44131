/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
    private final String identifier;
    private final String name;
    private final String description;
    private final String activity;
    private final long startMillis;
    private final long endMillis;
    private final Long activeMillis;

    public Session(String identifier, String name, String description, String activity,
                   long startMillis, long endMillis, Long activeMillis) {
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.activity = activity;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.activeMillis = activeMillis;
    }

    /** getActivity() */
    public String q() {
        return activity;
    }

    /** getIdentifier() */
    public String u() {
        return identifier;
    }

    /** hasActiveTime() */
    public boolean C() {
        return activeMillis != null;
    }

    /** getActiveTime(TimeUnit) */
    public long p(TimeUnit unit) {
        return unit.convert(activeMillis != null ? activeMillis : 0L, TimeUnit.MILLISECONDS);
    }

    /** getStartTime(TimeUnit) */
    public long B(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    /** getEndTime(TimeUnit) */
    public long t(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /** getName() */
    public String A() {
        return name;
    }

    /** getDescription() */
    public String r() {
        return description;
    }
}
