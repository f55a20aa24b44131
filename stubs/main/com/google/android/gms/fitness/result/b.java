/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.Collections;
import java.util.List;

/** SessionReadResponse */
public final class b {
    private final List<Session> sessions;

    public b(List<Session> sessions) {
        this.sessions = sessions;
    }

    /** getSessions() */
    public List<Session> d() {
        return sessions;
    }

    /** getDataSet(Session) */
    public List<DataSet> c(Session session) {
        return Collections.emptyList();
    }
}
