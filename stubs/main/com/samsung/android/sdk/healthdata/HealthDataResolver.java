/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is never present here: connecting reports "not installed" (code 2).
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.io.Closeable;
import java.util.Collections;
import java.util.Iterator;

public class HealthDataResolver {

    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    /** Reads nothing: the result is always empty. */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        return new HealthResultHolder<>(new ReadResult());
    }

    public static class Filter {
        private Filter() {
        }

        public static Filter and(Filter first, Filter... others) {
            return new Filter();
        }

        public static <T> Filter eq(String property, T value) {
            return new Filter();
        }
    }

    public static class ReadRequest {
        private ReadRequest() {
        }

        public static class Builder {
            public Builder setDataType(String dataType) {
                return this;
            }

            public Builder setFilter(Filter filter) {
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest();
            }
        }
    }

    public static class ReadResult implements Iterable<HealthData>, Closeable {
        @Override
        public Iterator<HealthData> iterator() {
            return Collections.<HealthData>emptyList().iterator();
        }

        @Override
        public void close() {
        }
    }
}
