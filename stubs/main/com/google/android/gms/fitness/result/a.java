/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;

import java.util.List;

/** DataReadResponse */
public final class a {
    private final List<Bucket> buckets;

    public a(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    /** getBuckets() */
    public List<Bucket> c() {
        return buckets;
    }
}
