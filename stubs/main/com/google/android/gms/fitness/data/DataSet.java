/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = dataPoints;
    }

    static DataSet empty(DataType type) {
        return new DataSet(new DataSource.Builder().setDataType(type).build(), Collections.<DataPoint>emptyList());
    }

    /** getDataPoints() */
    public List<DataPoint> r() {
        return dataPoints;
    }

    /** getDataSource() */
    public DataSource t() {
        return dataSource;
    }
}
