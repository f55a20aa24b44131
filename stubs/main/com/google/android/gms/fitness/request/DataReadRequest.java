/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * Carries only the time range and bucket length, in milliseconds, converted to the asked unit on
 * read.
 */
public final class DataReadRequest {
    final long startMillis;
    final long endMillis;
    final long bucketMillis;

    private DataReadRequest(Builder builder) {
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
        this.bucketMillis = builder.bucketMillis;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        /**
         * Ignores the source, unlike Google Fit, which records it to aggregate.
         */
        public Builder aggregate(DataSource dataSource) {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            this.bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            this.startMillis = unit.toMillis(start);
            this.endMillis = unit.toMillis(end);
            return this;
        }

        public Builder enableServerQueries() {
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
