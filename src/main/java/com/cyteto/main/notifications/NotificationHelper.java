/*
 * Builds and posts notifications on two channels: "channelDefault" for general messages and
 * "channelPedometer" for an ongoing step notification. On API 26 and above,
 * createNotificationChannels has to run first, because notifications on a channel that was never
 * created are not shown. showNotification and the pedometer builder both open MainActivity with an
 * AppLink. showNotification gives each notification a new ID and request code from a static
 * counter.
 */
package com.cyteto.main.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.activities.MicroActivityAppLink;
import com.cyteto.main.ui.MainActivity;

public class NotificationHelper {

    /**
     * Shared defaults for general notifications; callers add the text, the intent and the
     * behaviour.
     */
    private static NotificationCompat.Builder createDefaultBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelDefault");
        builder.setColor(2668734);
        builder.setShowWhen(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        return builder;
    }

    public static NotificationCompat.Builder createPedometerBuilder(Context context) {
        // The request code is 0 with FLAG_UPDATE_CURRENT, so every build reuses and updates the
        // same PendingIntent that opens the steps link.
        Intent intent = MainActivity.Companion.createIntent(context, new MicroActivityAppLink("steps"));
        // The later setShowWhen(false) overrides the earlier true, so no time is shown. Ongoing
        // marks it as not dismissible by the user.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelPedometer")
                .setColor(
                        androidx.core.content.ContextCompat.getColor(
                                context, R.color.color_secondary
                        )
                )
                .setSmallIcon(R.drawable.ic_notification)
                .setShowWhen(true)
                .setPriority(-2)
                .setShowWhen(false)
                .setContentTitle(context.getString(R.string.pedometer_notification_title))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true);

        return builder;
    }

    public static void createNotificationChannels(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel for regular notifications
            NotificationChannel defaultChannel = new NotificationChannel("channelDefault", "Regular Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(defaultChannel);

            // Channel for the pedometer notification
            NotificationChannel pedometerChannel = new NotificationChannel("channelPedometer", "Acme Pedometer", NotificationManager.IMPORTANCE_NONE);
            // The channel is constructed with NONE, but it is registered with MIN because the
            // importance is changed before createNotificationChannel. Lights, vibration and sound
            // are all turned off.
            pedometerChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
            pedometerChannel.enableLights(false);
            pedometerChannel.enableVibration(false);
            pedometerChannel.setBypassDnd(false);
            pedometerChannel.setSound(null, null);
            notificationManager.createNotificationChannel(pedometerChannel);
        }
    }

    /**
     * Each call uses the current value as both the PendingIntent request code and the notification
     * ID, then increments it. Example: the first call uses 100 and the next 101, so earlier
     * notifications and their intents are not replaced.
     */
    private static int notificationCounter = 100;

    public static void showNotification(Context context,String title,String content,AppLink appLink) {
        Intent intent = MainActivity.Companion.createIntent(context, appLink);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notificationCounter,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = createDefaultBuilder(context);

        // Auto-cancel removes the notification when it is tapped, and BigTextStyle lets long
        // content expand beyond one line.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content);
        notificationBuilder.setStyle(style);

        Notification notification = notificationBuilder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationCounter++, notification);
    }

}
