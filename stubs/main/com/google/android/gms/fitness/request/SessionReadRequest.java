/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class SessionReadRequest {
    final long startMillis;
    final long endMillis;

    private SessionReadRequest(Builder builder) {
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public static final class Builder {
        private long startMillis;
        private long endMillis;

        public Builder read(DataType dataType) {
            return this;
        }

        /** readSessionsFromAllApps() */
        public Builder d() {
            return this;
        }

        /** enableServerQueries() */
        public Builder b() {
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            this.startMillis = unit.toMillis(start);
            this.endMillis = unit.toMillis(end);
            return this;
        }

        public SessionReadRequest build() {
            return new SessionReadRequest(this);
        }
    }
}
