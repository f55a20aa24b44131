/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.a;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HistoryClient {
    /** readData(DataReadRequest): empty buckets over the requested range. */
    public Task<a> t(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (step <= 0) step = Math.max(1, end - start);
        for (long t = start; t < end; t += step) {
            buckets.add(new Bucket(t, Math.min(end, t + step)));
        }
        return Tasks.forResult(new a(buckets));
    }
}
