/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is present only once a test or the start puts step data into it
 * (HealthDataStore.putDailySteps); the reads return that data.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    /** The device's Samsung Health records; null while Samsung Health is not installed. */
    private static List<HealthData> records;

    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    /** Puts a daily step total (all sources combined) for the day starting at dayTime (UTC midnight). */
    public static synchronized void putDailySteps(long dayTime, int count) {
        if (records == null) records = new ArrayList<>();
        HealthData data = new HealthData();
        data.putLong("day_time", dayTime);
        data.putInt("source_type", -2);
        data.putInt("count", count);
        records.add(data);
    }

    /** Samsung Health installed with no records in it. */
    public static synchronized void install() {
        if (records == null) records = new ArrayList<>();
    }

    /** Removes Samsung Health and its records. */
    public static synchronized void uninstall() {
        records = null;
    }

    static synchronized boolean isInstalled() {
        return records != null;
    }

    static synchronized List<HealthData> records() {
        return records == null ? new ArrayList<>() : new ArrayList<>(records);
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isInstalled()) {
                listener.onConnected();
            } else {
                listener.onConnectionFailed(
                        new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, false));
            }
        });
    }

    public void disconnectService() {
    }
}
