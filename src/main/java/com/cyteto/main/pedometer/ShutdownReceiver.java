/*
 * Serves as the receiver object that SensorListener registers for ACTION_SHUTDOWN on each start
 * and unregisters in onDestroy.
 */
package com.cyteto.main.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the shutdown broadcast registered by SensorListener.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    public ShutdownReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
