/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is present only once a test or the start puts step data into it
 * (HealthDataStore.putDailySteps); the reads return that data.
 */
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;
    private final boolean resolution;

    public HealthConnectionErrorResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution;
    }

    /** Nothing can be resolved without Samsung Health. */
    public void resolve(Activity activity) {
    }
}
