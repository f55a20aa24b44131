/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is never present here: connecting reports "not installed" (code 2).
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnectionFailed(
                new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, false)));
    }

    public void disconnectService() {
    }
}
