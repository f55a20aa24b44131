/*
 * Receives Firebase Cloud Messaging events for the app. Each incoming message is first offered to
 * Iterable's handler. Any message it does not claim is shown through NotificationHelper, with
 * title and body taken from the data payload when present and otherwise from the notification
 * payload, plus an AppLink built from the data map. Refreshed tokens are saved to Installation and
 * then reported to Iterable.
 */
package com.cyteto.main.pushnotification.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.iterable.iterableapi.IterableFirebaseMessagingService;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.core.Installation;
import com.cyteto.main.notifications.NotificationHelper;

import java.util.HashMap;

public class OptimityFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages handled by Iterable need no further work here.
        if (IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)) {
            return;
        }

        String messageBody;
        String messageTitle;

        // A non-empty data map wins even if a notification payload is also present; a missing
        // "title" or "body" key then gives null.
        if (remoteMessage.getData().size() > 0) {
            messageBody = remoteMessage.getData().get("body");
            messageTitle = remoteMessage.getData().get("title");
        } else {
            messageBody = remoteMessage.getNotification().getBody();
            messageTitle = remoteMessage.getNotification().getTitle();
        }

        // The data map is copied into a HashMap for AppLinkFactory; for a notification-only
        // message this map is empty.
        AppLink notificationAppLink = AppLinkFactory.fromMap(new HashMap<>(remoteMessage.getData()));

        NotificationHelper.showNotification(
                getApplicationContext(),
                messageTitle,
                messageBody,
                notificationAppLink
        );
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The super call runs first, and the token is stored locally before Iterable is told of
        // the refresh.
        super.onNewToken(refreshedToken);
        Installation.getInstance().saveToken(refreshedToken);
        IterableFirebaseMessagingService.handleTokenRefresh();
    }
}
