/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.b;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class SessionsClient {
    /** readSession(SessionReadRequest): no sessions. */
    public Task<b> t(SessionReadRequest request) {
        return Tasks.forResult(new b(Collections.<Session>emptyList()));
    }
}
