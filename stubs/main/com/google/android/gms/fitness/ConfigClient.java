/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigClient {
    /** disableFit() */
    public Task<Void> t() {
        return Tasks.forResult(null);
    }
}
