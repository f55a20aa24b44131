/*
 * Collects fitness read results into two collections that all the add methods share: per-day step
 * totals in stepsByDate and one map per accepted session in sessions. addSessionsFromResult(s)
 * turns each Session and its data sets into a map through buildSessionMap and drops the sessions
 * it rejects. addStepsFromBucket(s) adds each bucket's count to the local date on which the bucket
 * starts. The calls can be repeated and mixed in any order, because both collections only grow,
 * and the getters return the live collections rather than copies.
 */
package com.cyteto.main.common.google;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.result.a;
import com.google.android.gms.fitness.result.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class FitnessSessionCollector {
    // Tracked date/step counts
    Map<LocalDate, Integer> stepsByDate = new HashMap<>();
    // List of collected sessions
    List<Map<String, Object>> sessions = new ArrayList<>();

    /**
     * Returns the first data set holding a data point that has a field whose q() matches Field.d's
     * q() and whose A(Field.d).p() equals the given name, ignoring case; returns null for a null
     * list or when nothing matches.
     */
    private DataSet findSessionDataSet(List<DataSet> dataSets, String workoutActivityTypeName) {
        if (dataSets == null) {
            return null;
        }
        for (DataSet dataSet : dataSets) {
            for (DataPoint dataPoint : dataSet.r()) {
                for (Field field : dataPoint.q().q()) {
                    if (field.q().equalsIgnoreCase(Field.d.q())) {
                        if (dataPoint.A(Field.d).p().equalsIgnoreCase(workoutActivityTypeName)) {
                            return dataSet;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findSessionDataSet but inside one data set, returning A(Field.d).r() from the
     * first matching data point, or -1 when the set is null or nothing matches.
     */
    private int getWorkoutActivityType(DataSet dataSet, String workoutActivityTypeName) {
        if (dataSet == null) {
            return -1;
        }
        for (DataPoint dataPoint : dataSet.r()) {
            for (Field field : dataPoint.q().q()) {
                if (field.q().equalsIgnoreCase(Field.d.q())) {
                    if (dataPoint.A(Field.d).p().equalsIgnoreCase(workoutActivityTypeName)) {
                        return dataPoint.A(Field.d).r();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Adds A(field).q() from every data point whose fields include one with the same q() as field,
     * across all data sets; a null list or no match gives 0. For example, points carrying 1.5 and
     * 2.0 give 3.5.
     */
    private float sumField(List<DataSet> dataSets, Field field) {
        float total = 0;
        if (dataSets == null) {
            return 0;
        }
        for (DataSet dataSet : dataSets) {
            for (DataPoint dataPoint : dataSet.r()) {
                for (Field dataPointField : dataPoint.q().q()) {
                    if (dataPointField.q().equalsIgnoreCase(field.q())) {
                        total += dataPoint.A(field).q();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Returns null, so the session is skipped, when session.q() is null, when the data sets are
     * null or empty, or when none of them matches session.q() through findSessionDataSet.
     */
    private Map<String, Object> buildSessionMap(Session session, List<DataSet> dataSets) {
        Map<String, Object> sessionMap = new HashMap<>();
        if (session.q() == null || dataSets == null || dataSets.size() == 0) {
            return null;
        }
        DataSet sessionDataSet = findSessionDataSet(dataSets, session.q());
        if (sessionDataSet == null) {
            return null;
        }
        sessionMap.put("uuid", session.u());
        // duration is put only when session.C() is true, so readers of the map must allow this key
        // to be absent.
        if (session.C()) {
            sessionMap.put("duration", session.p(TimeUnit.SECONDS));
        }
        sessionMap.put("startDate", session.B(TimeUnit.SECONDS));
        sessionMap.put("endDate", session.t(TimeUnit.SECONDS));
        sessionMap.put("name", session.A());
        sessionMap.put("notes", session.r());
        sessionMap.put("version", 0);
        sessionMap.put("workoutActivityTypeName", session.q());
        sessionMap.put("workoutActivityType", getWorkoutActivityType(sessionDataSet, session.q()));
        DataSource sessionDataSource = sessionDataSet.t();
        Map<String, String> sessionSource = new HashMap<>();
        // manufacturer and model are added only when the data source's q() is non-null; name is
        // always added.
        if (sessionDataSource.q() != null) {
            sessionSource.put("manufacturer", sessionDataSource.q().p());
            sessionSource.put("model", sessionDataSource.q().q());
        }
        sessionSource.put("name", sessionDataSource.r());
        sessionMap.put("device", sessionSource);
        // Both sums run over all of the session's data sets, not only the one matched above.
        sessionMap.put("totalDistance", sumField(dataSets, Field.u));
        sessionMap.put("totalEnergyBurned", sumField(dataSets, Field.D));
        sessionMap.put("totalSwimmingStrokeCount", 0);
        return sessionMap;
    }

    /**
     * Sums A(Field.f).r() over the data points from bucket.q(DataType.e).r(); two points of 300
     * and 450 give 750.
     */
    private int countBucketSteps(Bucket bucket) {
        int bucketStepCount = 0;
        List<DataPoint> dataPoints = bucket
                .q(DataType.e)
                .r();
        for (DataPoint dataPoint : dataPoints) {
            bucketStepCount += dataPoint.A(Field.f).r();
        }
        return bucketStepCount;
    }

    /**
     * Each session is paired with the data sets that sessionReadResult.c(session) returns for it;
     * a session for which buildSessionMap gives null adds nothing.
     */
    public void addSessionsFromResult(b sessionReadResult) {
        for (Session session : sessionReadResult.d()) {
            List<DataSet> dataSets = sessionReadResult.c(session);
            Map<String, Object> sessionMap = buildSessionMap(session, dataSets);
            if (sessionMap != null) {
                sessions.add(sessionMap);
            }
        }
    }

    public void addSessionsFromResults(List<b> sessionReadResults) {
        for (b sessionRead : sessionReadResults) {
            if (sessionRead != null) {
                addSessionsFromResult(sessionRead);
            }
        }
    }

    /**
     * Each bucket counts toward the local date of its start, taken in the zone from ZoneId.systemDefault(). Buckets
     * starting on the same date accumulate; for example, 1200 and 800 make 2000.
     */
    public void addStepsFromBucket(a stepBucket) {
        ZoneId timeZone = ZoneId.systemDefault();
        // Retrieve the collection of buckets
        List<Bucket> buckets = stepBucket.c();
        ZonedDateTime aYearAgo = ZonedDateTime.now();
        // Iterate over them
        for (Bucket bucket : buckets) {
            // The date key comes from start alone, so a bucket that crosses midnight counts wholly
            // toward the date it starts on.
            ZonedDateTime start = Instant.ofEpochMilli(bucket.A(TimeUnit.MILLISECONDS)).atZone(timeZone);
            ZonedDateTime end = Instant.ofEpochMilli(bucket.t(TimeUnit.MILLISECONDS)).atZone(timeZone);
            LocalDate localDate = start.toLocalDate();
            int bucketStepCount = countBucketSteps(bucket);
            // The existing total for the date is added before storing, so adding the same result
            // twice doubles its days' totals.
            if (stepsByDate.get(localDate) != null) {
                bucketStepCount += stepsByDate.get(localDate);
            }
            stepsByDate.put(localDate, bucketStepCount);
        }
    }

    public void addStepsFromBuckets(List<a> stepBucketList) {
        for (a bucket : stepBucketList) {
            if (bucket != null) {
                addStepsFromBucket(bucket);
            }
        }
    }

    /**
     * Only the step totals are compared, and both collectors must hold the same days; sessions are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FitnessSessionCollector)) {
            return false;
        }
        FitnessSessionCollector other = (FitnessSessionCollector) obj;
        // Every day here must map to an equal total in other; a day missing there gives null, and
        // the equals check fails. The size check that follows rules out extra days in other.
        for (LocalDate day : stepsByDate.keySet()) {
            if (!stepsByDate.get(day).equals(other.stepsByDate.get(day))) {
                return false;
            }
        }
        return stepsByDate.size() == other.stepsByDate.size();
    }

    @Override
    public int hashCode() {
        // Hashes only stepsByDate, matching equals, so equal collectors hash alike.
        return stepsByDate.hashCode();
    }

    public Map<LocalDate, Integer> getStepsByDate() {
        return stepsByDate;
    }

    public List<Map<String, Object>> getSessions() {
        return sessions;
    }
}
