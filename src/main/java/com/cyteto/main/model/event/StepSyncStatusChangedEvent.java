package com.cyteto.main.model.event;

/**
 * Result of a step sync. The status is SYNC_SUCCESSFUL, one of the ERROR_CODE_* values below, or an
 * error code the server returned for the sync request.
 */
public class StepSyncStatusChangedEvent {
    public static final int SYNC_SUCCESSFUL = 0;
    public static final int ERROR_CODE_SERVER = -1;
    public static final int ERROR_CODE_GOOGLE_FIT = -2;
    public static final int ERROR_CODE_SAMSUNG_HEALTH = -3;
    public static final int ERROR_CODE_APPLE_HEALTH = -4;
    public static final int ERROR_CODE_FITBIT = -5;
    public static final int ERROR_CODE_GARMIN = -6;
    public static final int ERROR_CODE_MULTIPLE_CALLS = -7;

    private final int statusCode;

    public StepSyncStatusChangedEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
