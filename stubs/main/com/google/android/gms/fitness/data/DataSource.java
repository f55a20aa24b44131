/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

/**
 * Keeps what its Builder sets; only the device, stream name and data type are read back.
 */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String streamName;
    private final String appPackageName;
    private final Device device;

    private DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.type = builder.type;
        this.streamName = builder.streamName;
        this.appPackageName = builder.appPackageName;
        this.device = builder.device;
    }

    /** getDevice() */
    public Device q() {
        return device;
    }

    /** getStreamName() */
    public String r() {
        return streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private DataType dataType;
        private int type;
        private String streamName = "";
        private String appPackageName;
        private Device device;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * Checks nothing, unlike Google Fit, whose build throws IllegalStateException when no data
         * type was set.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
