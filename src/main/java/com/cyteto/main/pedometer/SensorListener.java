/*
 * Runs as an Android service that keeps listening to the step-counter sensor and stays alive
 * through a foreground notification and repeated alarms. Each start command is handed to a
 * background executor, which does the following in order: it logs the intent extras, re-registers
 * the sensor and the shutdown receiver, moves the static alarmTime to the next quarter hour when
 * needed, refreshes the notification, and sets an AlarmManager alarm. That alarm restarts the
 * service at alarmTime, carrying the time as the AlarmTime extra. Sensor events store the latest
 * raw count in the static stepCount and reschedule without forcing. State lives in static fields,
 * so all instances in the process share it.
 */
package com.cyteto.main.pedometer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyteto.main.core.Api;
import com.cyteto.main.core.Application;
import com.cyteto.main.notifications.NotificationHelper;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class SensorListener extends Service implements SensorEventListener {

    /**
     * Epoch milliseconds of the next restart alarm; it stays 0 until scheduleAlarm first runs,
     * which makes the first call always pick a new quarter-hour slot.
     */
    static long alarmTime = 0;
    /**
     * The latest value reported by the step counter, which counts cumulatively since the device
     * booted rather than per day.
     */
    static int stepCount = 0;
    static int stepBaseline = 0;
    /**
     * Returns the quarter-hour boundary after the current one; e.g. 10:37:12 rounds down to
     * 10:30:00 and becomes 10:45:00, while exactly 10:45:00 becomes 11:00:00, so the result is
     * always later than now.
     */
    static ZonedDateTime nextQuarterHour() {
        ZonedDateTime target = roundToQuarterHour(ZonedDateTime.now());
        target = target.plusMinutes(15L);
        return target;
    }

    /**
     * One receiver instance is kept so that onDestroy unregisters the same object that
     * registerShutdownReceiver registered.
     */
    private final BroadcastReceiver shutdownReceiver = new ShutdownReceiver();

    public SensorListener() {
    }

    static {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG);
    }

    /**
     * Builds the notification from the pedometer builder that NotificationHelper supplies;
     * showForegroundNotification uses it both for startForeground and for a plain notify.
     */
    public static Notification createNotification(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        final int goal = prefs.getInt("goal", 10000);
        LocalDate.now().atStartOfDay(ZoneId.systemDefault()).minusDays(1L);

        NotificationCompat.Builder notificationBuilder = NotificationHelper.createPedometerBuilder(context);
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        Notification mNotification = notificationBuilder.build();
        return mNotification;
    }

    /**
     * The AlarmTime extra is written only when taskStartTime is positive; otherwise handleStart
     * falls back to the current time through getLongExtra's default.
     */
    public static Intent createAlarmIntent(Context context, long taskStartTime, boolean forced)
    {
        Intent intent = new Intent(context, SensorListener.class);
        intent.putExtra("forced", forced);
        if(taskStartTime > 0) {
            intent.putExtra("AlarmTime", taskStartTime);
        }
        return intent;
    }

    /**
     * Sensor-driven reschedules are never forced.
     */
    private void refreshAlarm(long eventStartTime)
    {
        scheduleAlarm(eventStartTime, false);
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, int accuracy) {
        Log.i("OptimityPedometer", sensor.getName() + " accuracy changed: " + accuracy);
        Application.Companion.getExecutor().execute(() -> {
            String what = "Accuracy: " + accuracy;
            long eventStartTime = System.currentTimeMillis();
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("OptimityPedometer", "SensorListener onCreate");
        Application.Companion.getExecutor().execute(() -> {
            long eventStartTime = System.currentTimeMillis();
        });
    }

    /**
     * The unregister calls sit inside a try because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, for instance when the
     * service is destroyed before handleStart has run.
     */
    @Override
    public void onDestroy() {
        Log.i("OptimityPedometer", "SensorListener onDestroy");
        Application.Companion.getExecutor().execute(() -> {
            long eventStartTime = System.currentTimeMillis();
        });
        try {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(this);
            unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        Application.Companion.getExecutor().execute(() -> {
            long eventStartTime = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
            if(android.os.Build.VERSION.SDK_INT > 24) {
                org.threeten.bp.Instant ts = org.threeten.bp.Instant.ofEpochMilli(eventStartTime);
                if (ts.isBefore(org.threeten.bp.Instant.now())) {
                    eventStartTime = System.currentTimeMillis();
                }
            } else {
                eventStartTime = System.currentTimeMillis();
            }
            // Hands the raw sensor event to Api logging on the background executor.
            Api.getInstance().log(event);
            eventStartTime = System.currentTimeMillis();
            float value = event.values[0];
        });

        // values above Integer.MAX_VALUE are not real step counts and are ignored
        if (event.values[0] > Integer.MAX_VALUE ) {
            Log.i("OptimityPedometer", "probably not a real value: " + event.values[0]);
            return;
        } else {
            // The cast drops any fraction; the check above keeps the cast from clamping
            // out-of-range floats to Integer.MAX_VALUE.
            SensorListener.stepCount = (int) event.values[0];
            // Converts the event's boot-relative nanosecond timestamp to wall-clock milliseconds;
            // e.g. an event 2 s old gives (timestamp − elapsedRealtimeNanos) = −2,000,000,000 ns,
            // so the result is now − 2000 ms.
            long eventStartTime = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
            // A converted time that lands in the future is replaced by now; on API 24 and below
            // the current time is always used.
            if(android.os.Build.VERSION.SDK_INT > 24) {
                org.threeten.bp.Instant ts = org.threeten.bp.Instant.ofEpochMilli(eventStartTime);
                if (ts.isAfter(org.threeten.bp.Instant.now())) {
                    eventStartTime = System.currentTimeMillis();
                }
            } else {
                eventStartTime = System.currentTimeMillis();
            }
            final long newEventStartTime = eventStartTime;
            Application.getInstance().getExecutors().getExecutor().execute(() -> refreshAlarm(newEventStartTime));
        }

    }

    /**
     * Runs on a background executor, and the intent is null when the system recreates the sticky
     * service, so every read from it is null-checked.
     */
    private void handleStart(Intent intent) {
        HashMap<String, Object> map = new HashMap<>();
        if(intent != null && intent.getExtras() != null) {
            // Every extra is copied into a map only so the whole set can be logged in one call.
            for (String key : intent.getExtras().keySet()) {
                final Object value = intent.getExtras().get(key);
                map.put(key, value);
            }
        }
        Api.getInstance().log(map);

        if (map.get("AlarmTime") != null) {
            Long foo = (Long) map.get("AlarmTime");
            long beforeAfter = foo.longValue();
        }
        long lastEventStartTime = System.currentTimeMillis();
        // The sensor and the shutdown receiver are registered again on every start command, before
        // the alarm is computed.
        registerSensor();
        registerShutdownReceiver();
        // An intent from the restart alarm carries the previous alarmTime as AlarmTime; because it
        // equals the stored alarmTime, scheduleAlarm advances to the next slot.
        scheduleAlarm(intent != null ? intent.getLongExtra("AlarmTime", System.currentTimeMillis()) : System.currentTimeMillis(), intent != null ? intent.getBooleanExtra("forced", false) : false);
        Context context = getApplicationContext();
        // Request code 2 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so each start
        // replaces the pending restart alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 2, SensorListener.createAlarmIntent(context, SensorListener.alarmTime, false), PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        // setExactAndAllowWhileIdle lets the alarm fire during Doze on API 23+; the RTC type does
        // not wake a sleeping device.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC, alarmTime, pendingIntent);
        } else {
            am.set(AlarmManager.RTC, alarmTime, pendingIntent);
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, delivering a null
     * intent.
     */
    @Override
    public int onStartCommand(
        final Intent intent, int i, int j) {
        Application.Companion.getExecutor().execute(() -> handleStart(intent));
        return START_STICKY;
    }

    /**
     * When the app's task is swiped away, an alarm 500 ms later restarts the service with a bare
     * intent, so handleStart runs with the current time and forced set to false.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("OptimityPedometer", "sensor service task removed");
        Application.Companion.getExecutor().execute(() -> {
            long eventStartTime = System.currentTimeMillis();
        });
        // Restart service in 500 ms
        ((AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 500, PendingIntent
            .getService(this, 3, new Intent(this, SensorListener.class), 0));
    }

    /**
     * Returning null means the service cannot be bound and is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Updates only alarmTime and the notification; the OS alarm itself is set afterwards in
     * handleStart.
     */
    void scheduleAlarm(long taskStartTime, boolean forced)
    {
        String forcing = "forced:" + forced;
        long eventStartTime = System.currentTimeMillis();
        if (SensorListener.stepCount > 0  && SensorListener.alarmTime > 0 && !forced)
        {
            int threshold = SensorListener.stepBaseline + 250;
        }

        // Keeps the current slot unless the request is at or after it or the slot has already
        // passed; e.g. with alarmTime 10:45, a sensor call at 10:40 keeps 10:45, while the alarm
        // firing with AlarmTime 10:45 moves it to 11:00.
        if (taskStartTime >= SensorListener.alarmTime || org.threeten.bp.Instant.now().toEpochMilli() >= SensorListener.alarmTime)
        {
            SensorListener.alarmTime = SensorListener.nextQuarterHour().toInstant().toEpochMilli();
        }
        showForegroundNotification();
    }

    /**
     * The fixed id 9999 makes every call replace the same notification rather than stacking new
     * ones.
     */
    private void showForegroundNotification() {

        // From API 26 the notification is always attached through startForeground, whatever the
        // preference; below that it is posted only when the "notification" preference is on, which
        // defaults to true.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForeground(9999, SensorListener.createNotification(this));
        } else {
            SharedPreferences settings = getSharedPreferences("pedometer", Context.MODE_PRIVATE);
            boolean showNotification = settings.getBoolean("notification", true);
            if (showNotification) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(9999, SensorListener.createNotification(this));
            }
        }
    }

    private void registerSensor()
    {
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_STEP_COUNTER);
        // Without a step counter the service keeps running but receives no step events.
        if (sensors.size() < 1) return; // emulator or error
        try {
            // Unregistering first keeps repeated start commands from registering this listener
            // twice.
            sm.unregisterListener(SensorListener.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last argument is the maximum report latency in microseconds: 300,000,000 µs lets the
        // sensor batch events for up to 5 minutes.
        sm.registerListener(SensorListener.this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_NORMAL, 300000000);
    }

    private void registerShutdownReceiver()
    {
        Log.i("OptimityPedometer", "register broadcastreceiver");
        IntentFilter shutdown_intent = new IntentFilter();
        shutdown_intent.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(shutdownReceiver, shutdown_intent);
    }

    /**
     * Integer division floors the minute to its quarter; e.g. minute 37 gives 37 / 15 = 2, and 2 ×
     * 15 = 30; seconds and nanoseconds are zeroed.
     */
    static ZonedDateTime roundToQuarterHour(ZonedDateTime date) {
        date =  date.withMinute(date.getMinute() / 15 * 15);
        date = date.withSecond(0);
        date = date.withNano(0);
        return date;
    }
}
