// Stand-in for com.iterable:iterableapi, which no reachable registry serves. Only the members the
// app calls; it keeps the settings locally and sends nothing to Iterable.
package com.iterable.iterableapi;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class IterableFirebaseMessagingService extends FirebaseMessagingService {

    /** Iterable's own messages carry an "itbl" payload; only those are handled (and dropped) here. */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("itbl");
    }

    /** A new FCM token re-enables push for the current user. */
    public static void handleTokenRefresh() {
        IterableApi.getInstance().registerForPush();
    }
}
