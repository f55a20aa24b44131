/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is present only once a test or the start puts step data into it
 * (HealthDataStore.putDailySteps); the reads return that data.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads at once from HealthDataStore's records, keeping those whose properties equal every
 * condition of the request's filter, or all when no filter is set.
 */
public class HealthDataResolver {

    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    /** The records held by the store that match the request's filter. */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<HealthData> matching = new ArrayList<>();
        for (HealthData data : HealthDataStore.records()) {
            if (request.filter == null || request.filter.matches(data)) matching.add(data);
        }
        return new HealthResultHolder<>(new ReadResult(matching));
    }

    public static class Filter {
        /** Property = value conditions that all must hold. */
        private final Map<String, Object> equals = new HashMap<>();

        private Filter() {
        }

        public static Filter and(Filter first, Filter... others) {
            Filter filter = new Filter();
            filter.equals.putAll(first.equals);
            for (Filter other : others) filter.equals.putAll(other.equals);
            return filter;
        }

        public static <T> Filter eq(String property, T value) {
            Filter filter = new Filter();
            filter.equals.put(property, value);
            return filter;
        }

        boolean matches(HealthData data) {
            for (Map.Entry<String, Object> condition : equals.entrySet()) {
                Object value = data.get(condition.getKey());
                Object wanted = condition.getValue();
                boolean same = value instanceof Number && wanted instanceof Number
                        ? ((Number) value).longValue() == ((Number) wanted).longValue()
                        : value != null && value.equals(wanted);
                if (!same) return false;
            }
            return true;
        }
    }

    public static class ReadRequest {
        private final Filter filter;

        private ReadRequest(Filter filter) {
            this.filter = filter;
        }

        public static class Builder {
            private Filter filter;

            /**
             * This stub ignores the data type, so reads return matching records of any type,
             * unlike the Samsung SDK, which reads only the requested type.
             */
            public Builder setDataType(String dataType) {
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(filter);
            }
        }
    }

    public static class ReadResult implements Iterable<HealthData>, Closeable {
        private final List<HealthData> records;

        ReadResult(List<HealthData> records) {
            this.records = records;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return records.iterator();
        }

        @Override
        public void close() {
        }
    }
}
