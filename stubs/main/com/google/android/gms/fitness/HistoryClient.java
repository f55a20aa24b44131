/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). The step counts a test or the start puts in
 * (putSteps) are what the reads answer.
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
    /** The step counts held by Google Fit: {time in ms, steps}. */
    private static final List<long[]> steps = new ArrayList<>();

    /** Records steps taken at the given time. */
    public static synchronized void putSteps(long timeMillis, int count) {
        steps.add(new long[]{timeMillis, count});
    }

    /** Forgets every step count. */
    public static synchronized void clear() {
        steps.clear();
    }

    private static synchronized int stepsBetween(long start, long end) {
        int total = 0;
        for (long[] sample : steps) {
            if (sample[0] >= start && sample[0] < end) total += sample[1];
        }
        return total;
    }

    /** readData(DataReadRequest): buckets over the requested range, with the steps each holds. */
    public Task<a> t(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (step <= 0) step = Math.max(1, end - start);
        for (long t = start; t < end; t += step) {
            buckets.add(new Bucket(t, Math.min(end, t + step), stepsBetween(t, Math.min(end, t + step))));
        }
        return Tasks.forResult(new a(buckets));
    }
}
