/*
 * Connects to the Samsung Health data store, checks read access to step data, and uploads the last
 * fifteen days of daily step totals to the server. A caller calls connect(), and
 * connectionListener then checks permissions: if they are held, it starts a sync and calls
 * onPermissionsGranted; if not, it calls onPermissionsDenied, and the caller can then call
 * requestPermissions, whose resultListener either syncs or reports error 101 and disconnects.
 * syncStepsAsynchronously runs updateSteps on the IO dispatcher, which reads each day through
 * readStepsForDay, builds a date-to-count map, sends it with sendStepsToServer and posts a
 * StepSyncStatusChangedEvent. schedulePeriodicSync registers an hourly worker under the same
 * unique name that disconnect cancels. The listener and permissionGranted fields are shared by all
 * of these paths.
 */
package com.cyteto.main.common.samsung

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.util.LazyValue
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.plugin.UpdateUserPluginResponse
import com.cyteto.main.store.UserStore
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionResult
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType
import com.samsung.android.sdk.healthdata.HealthResultHolder
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class SamsungHealthHelper private constructor(private val context: Context) {

    /**
     * These match field names of the daily step records; timeZoneId is used both to build each
     * requested day start and to turn the returned day_time back into a date.
     */
    private val dayTimeKey = "day_time"
    private val sourceTypeKey = "source_type"
    private val countKey = "count"
    private val timeZoneId = "UTC"
    private val timestampKey = "timestamp"
    private val stepsKey = "steps"
    /**
     * These strings only become RuntimeException messages for analytics and crash reports, not
     * text shown to users.
     */
    private val noPermissionsEvent = "samsung_health_no_permissions_allowed"
    private val permissionsRequestedEvent = "samsung_health_permissions_requested"
    private val connectionFailedEvent = "samsung_health_connection_failed"
    private val disconnectedEvent = "samsung_health_disconnected"
    private val backgroundSyncNoPermissionsEvent = "samsung_health_background_sync_no_permissions"

    /**
     * Replaced with a new resolver on every readStepsForDay call.
     */
    private var dataResolver: HealthDataResolver? = null
    /**
     * Set to true once a permission check passes; isPermissionGranted exposes it.
     */
    private var permissionGranted = false
    /**
     * Receives all connection and permission outcomes; connect(callback) replaces it, and while it
     * is null those outcomes reach only analytics.
     */
    var listener: SamsungHealthCallback? = null
    /**
     * Runs when the dialog opened by requestPermissions closes. It checks permissions again
     * instead of reading the PermissionResult, so a partial grant counts as failure and leads to
     * disconnect(), which also cancels the periodic worker.
     */
    private val resultListener = HealthResultHolder.ResultListener<PermissionResult> {
        if (hasAllPermissions()) {
            permissionGranted = true
            listener?.onPermissionsGranted()
            syncStepsAsynchronously()
        } else {
            // 101: permissions were not granted
            listener?.onError(101)
            Analytics.reportException(RuntimeException(noPermissionsEvent))
            disconnect()
        }
    }

    /**
     * Drives the flow after connect(): each outcome of connectService arrives through one of these
     * three methods.
     */
    private val connectionListener = object : HealthDataStore.ConnectionListener {
        override fun onConnected() {
            // hasAllPermissions catches its own exceptions, so this catch handles exceptions
            // thrown by the listener callbacks or by the sync launch, and reports them as generic
            // code 100.
            try {
                if (hasAllPermissions()) {
                    syncStepsAsynchronously()
                    permissionGranted = true
                    listener?.onPermissionsGranted()
                } else {
                    // The store stays connected here, so requestPermissions can be called next on
                    // the same healthDataStore.
                    listener?.onPermissionsDenied()
                    Analytics.reportException(RuntimeException(permissionsRequestedEvent))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Analytics.reportException(ex)
                listener?.onError(100)
            }
        }

        override fun onConnectionFailed(error: HealthConnectionErrorResult?) {
            // A null error falls back to 100, the same generic code used in onConnected;
            // getErrorMessageResId maps it to the generic message.
            val errorCode = error?.errorCode ?: 100
            Analytics.reportException(RuntimeException("$connectionFailedEvent : $errorCode"))
            // onError is always called first; for example, a non-null error with code 4 and a
            // resolution produces onError(4) and then onResolutionRequired.
            listener?.onError(errorCode)
            // 2: Samsung Health is not installed
            if (error != null && errorCode != 2 && error.hasResolution()) {
                listener?.onResolutionRequired(error)
            }
            // Disconnecting here also cancels the periodic "samsung_health_worker" job.
            disconnect()
        }

        override fun onDisconnected() {
            listener?.onDisconnected()
            Analytics.reportException(RuntimeException(disconnectedEvent))
        }
    }
    /**
     * Both keys are read-only; hasAllPermissions needs each one to be granted.
     */
    private val permissionKeys = HashSet<PermissionKey>().apply {
        add(PermissionKey("com.samsung.shealth.step_daily_trend", PermissionType.READ))
        add(PermissionKey("com.samsung.health.step_count", PermissionType.READ))
    }
    /**
     * This has to stay below connectionListener, because initializers run top to bottom and moving
     * it up would pass the store a listener that is still null. Creating the store does not
     * connect it; only connect() does.
     */
    private val healthDataStore = HealthDataStore(context, connectionListener)

    companion object : LazyValue<SamsungHealthHelper, Context>({ SamsungHealthHelper(it) }) {
        fun getInstance(context: Context): SamsungHealthHelper = get(context)
    }

    /**
     * The work name must match the one in schedulePeriodicSync, or the periodic sync would keep
     * running after a disconnect.
     */
    fun disconnect() {
        healthDataStore?.disconnectService()
        WorkManager.getInstance(context).cancelUniqueWork("samsung_health_worker")
    }

    /**
     * Connects to the Samsung Health Data Service
     */
    fun connect() {
        healthDataStore?.connectService()
    }

    /**
     * Connects and reports the outcome to the given callback.
     */
    fun connect(callback: SamsungHealthCallback) {
        // The listener is stored before connecting so that connectionListener's callbacks reach
        // it.
        listener = callback
        connect()
    }

    /**
     * The filter compares day_time for equality, so time must be a day start in UTC millis, as
     * updateSteps computes it. Any exception is logged to Crashlytics and Timber and gives null.
     */
    suspend fun readStepsForDay(time: Long): HealthDataResolver.ReadResult? {

        // -2: steps combined from all sources
        val filter = HealthDataResolver.Filter.and(
            HealthDataResolver.Filter.eq(dayTimeKey, time),
            HealthDataResolver.Filter.eq(sourceTypeKey, -2)
        )

        // The data type is the same one as the first permission key.
        val request = HealthDataResolver.ReadRequest.Builder()
            .setDataType("com.samsung.shealth.step_daily_trend")
            .setFilter(filter)
            .build()

        dataResolver = HealthDataResolver(healthDataStore, null)

        return try {
            dataResolver?.read(request)?.await()
        } catch (ex: Exception) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
            timber.log.Timber.e("%s -- %s", ex.javaClass.name, ex.message)
            null
        }
    }

    fun isPermissionGranted() = permissionGranted

    /**
     * isPermissionAcquired returns a map from key to granted flag, and any false gives false. An
     * exception is recorded and also gives false, so callers never see it.
     */
    fun hasAllPermissions(): Boolean {
        try {
            val manager = HealthPermissionManager(healthDataStore)
            val granted = manager.isPermissionAcquired(permissionKeys)
            return !granted.containsValue(false)
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.recordCrashlytics(e)
        }
        return false
    }

    /**
     * This checks whether UserStore holds a plugin with this tag; it does not query the device or
     * the SDK.
     */
    fun isSamsungHealthInstalled() = UserStore.getInstance().getPluginByTag("samsung_health_android") != null

    /**
     * The activity hosts the permission dialog; the result comes back on resultListener, not to
     * this caller.
     */
    fun requestPermissions(activity: Activity) {
        val manager = HealthPermissionManager(healthDataStore)
        manager.requestPermissions(permissionKeys, activity).setResultListener(resultListener)
    }

    fun schedulePeriodicSync() {
        // With KEEP, if work under this name is already queued, the existing schedule stays and
        // this request is dropped.
        val syncRequest = PeriodicWorkRequestBuilder<SamsungHealthWorker>(1, TimeUnit.HOURS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "samsung_health_worker",
                ExistingPeriodicWorkPolicy.KEEP,
                syncRequest)
    }

    /**
     * Background entry point: with no activity to show a prompt, missing permissions are reported
     * only as an ERROR_CODE_SAMSUNG_HEALTH event.
     */
    fun syncIfPermitted() {
        try {
            if (hasAllPermissions()) {
                syncStepsAsynchronously()
            } else {
                FirebaseCrashlytics.getInstance().recordException(RuntimeException(backgroundSyncNoPermissionsEvent))
                EventBus.getInstance().post(StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.ERROR_CODE_SAMSUNG_HEALTH))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Analytics.recordCrashlytics(ex)
            EventBus.getInstance().post(StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.ERROR_CODE_SAMSUNG_HEALTH))
        }
    }

    /**
     * Fire-and-forget: updateSteps' Boolean is discarded, and the outcome reaches observers only
     * through EventBus.
     */
    fun syncStepsAsynchronously() {
        CoroutineScope(Dispatchers.IO).launch {
            updateSteps()
        }
    }

    suspend fun updateSteps(): Boolean {
        if (Looper.myLooper() == null) Looper.prepare()
        val results = ArrayList<HealthDataResolver.ReadResult>()
        // -14..0 is inclusive, so 15 days including today; for example, on 10 March in UTC, i =
        // -14 asks for 24 February at 00:00 UTC.
        for (i in -14..0) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).apply {
                add(Calendar.DAY_OF_MONTH, i)
                set(Calendar.HOUR_OF_DAY, 0)
                clear(Calendar.MINUTE)
                clear(Calendar.SECOND)
                clear(Calendar.MILLISECOND)
            }
            val timeInMillis = calendar.timeInMillis
            val result = readStepsForDay(timeInMillis)
            // Days whose read failed return null and are skipped without a trace in the upload.
            result?.let { results.add(it) }
        }
        val stepsPerDay = LinkedHashMap<LocalDate, Int>()
        results.forEach {
            // use closes each ReadResult. Only the first record of each day is taken, and its date
            // is derived in UTC so it matches the requested day. The LinkedHashMap keeps days from
            // oldest to newest, and a repeated date would overwrite the earlier count.
            it.use {
                val iterator = it.iterator()
                if (iterator != null && iterator.hasNext()) {
                    val healthData = iterator.next()
                    val dayStartTimeMillis = healthData.getLong(dayTimeKey)
                    val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(dayStartTimeMillis), ZoneId.of(timeZoneId))
                    val date = time.toLocalDate()
                    val count = healthData.getInt(countKey)
                    stepsPerDay[date] = count
                }
            }

        }
        // A null response covers an empty map, a caught IOException or a null API result; each
        // case posts ERROR_CODE_SERVER and returns false.
        val response: BaseResponse? = sendStepsToServer(stepsPerDay)
        if (response != null && response.isSuccess()) {
            EventBus.getInstance().post(StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.SYNC_SUCCESSFUL))
            return true
        } else {
            EventBus.getInstance().post(StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.ERROR_CODE_SERVER))
        }
        return false
    }

    private fun sendStepsToServer(stepsPerDay: Map<LocalDate, Int>): UpdateUserPluginResponse? {
        // No request is made when nothing was read.
        if (stepsPerDay.isEmpty()) return null
        val steps = ArrayList<Map<String, Any>>()
        stepsPerDay.forEach {
            // Days with zero steps are left out; if every day is zero, an empty list is still
            // sent.
            if (it.value > 0) {
                // The UTC-derived date is re-anchored to midnight in the device's zone; for
                // example, in a UTC+2 zone the timestamp is that date at 00:00 with offset +02:00.
                val timestamp = it.key.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val data = mapOf(
                        timestampKey to timestamp,
                        stepsKey to it.value
                )
                steps.add(data)
            }
        }
        try {
            return ApiClient.instance.updateUserPlugin(steps)
        } catch (ex: IOException) {
            ex.printStackTrace()
            Analytics.reportException(ex)
        }
        return null
    }

    /**
     * The codes come from onError: SDK connection codes, 101 from resultListener, and 100 or any
     * unlisted code, which fall to the generic message.
     */
    fun getErrorMessageResId(errorCode: Int) = when (errorCode) {
        2 -> R.string.samsung_health_not_installed
        4 -> R.string.samsung_health_outdated
        9 -> R.string.samsung_health_failed_agreement
        101 -> R.string.samsung_health_provide_permissions
        6 -> R.string.samsung_health_disabled
        7 -> R.string.samsung_health_user_password_needed
        else -> R.string.unable_to_connect_samsung_health
    }
}
