/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class RecordingClient {
    private static final List<Subscription> SUBSCRIPTIONS = new ArrayList<>();

    /** subscribe(DataType) */
    public Task<Void> u(DataType dataType) {
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.add(new Subscription(dataType));
        }
        return Tasks.forResult(null);
    }

    /** listSubscriptions() */
    public Task<List<Subscription>> t() {
        synchronized (SUBSCRIPTIONS) {
            return Tasks.forResult(new ArrayList<>(SUBSCRIPTIONS));
        }
    }
}
