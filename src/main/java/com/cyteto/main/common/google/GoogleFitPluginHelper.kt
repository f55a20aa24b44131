/*
 * Reads ten days of Google Fit data for the signed-in account, with one aggregate read and one
 * session read per day, and sends the results to the server through ApiClient. A shared volatile
 * flag lets only one sync run at a time. syncGoogleFit first checks the flag under a lock, then
 * checks permission, integration and account, and each failed check stores a failed status and
 * returns false. While the blocking reads run, a one-shot timer posts a delay event if the flag is
 * still set. The outcome is stored in UserStore and posted on EventBus, and each return after the
 * flag is set clears it again.
 */
package com.cyteto.main.common.google

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.tasks.Tasks
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.Application
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.GoogleFitDelayEvent
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.store.UserStore
import f.d.a.c.a.c
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class GoogleFitPluginHelper {
    companion object {
        /**
         * Volatile so that a value written on an IO coroutine thread is seen by the timer thread
         * and by any caller of isSyncing.
         */
        @Volatile
        private var syncing = false
        /**
         * Holds at most one pending delay timer, because startSyncTimer cancels any old one before
         * it makes a new one.
         */
        private var syncTimer: Timer? = null

        /**
         * The getter builds a new lambda on each access. Cancelling the unique work named
         * "googleFitSync" stops a queued or running WorkManager sync before the status is set to
         * failed.
         */
        private val cancelSyncAndResetStatus: (Context) -> Unit
            get() = { context: Context ->
                WorkManager.getInstance(context).cancelUniqueWork("googleFitSync")
                val userStore = UserStore.getInstance()
                // 2 marks a failed sync, 1 a completed one
                userStore.setGoogleFitSyncStatus(2)
            }

        private val cancelSyncTimer: () -> Unit
            get() = {
                syncTimer?.cancel()
                syncTimer = null
            }

        /**
         * Describes the derived "estimated_steps" stream owned by the Play services package;
         * readDailySteps uses it as the aggregate input.
         */
        private val buildEstimatedStepsSource: () -> DataSource
            get() = {
                DataSource.Builder()
                    .setDataType(DataType.e)
                    .setType(DataSource.TYPE_DERIVED)
                    .setStreamName("estimated_steps")
                    .setAppPackageName("com.google.android.gms")
                    .build()
            }

        /**
         * Tasks.await blocks the calling thread and throws if called on the main thread, so this
         * must run off it. Any failure, including the 30-second timeout, is reported and becomes
         * null, so a failed day shows up as a null entry in the caller's list.
         */
        private fun readDailySteps(
            account: GoogleSignInAccount,
            day: LocalDateTime,
        ): com.google.android.gms.fitness.result.a? {
            try {
                val startTime = day.toLocalDate()
                    .atStartOfDay()
                    .atZone(ZoneId.systemDefault())
                // LocalTime.MAX is 23:59:59.999999999, and toEpochMilli truncates it to the day's
                // last millisecond, so the window covers the whole local day.
                val endTime = day.toLocalDate()
                    .atTime(LocalTime.MAX)
                    .atZone(ZoneId.systemDefault())

                val readRequest: DataReadRequest =
                    DataReadRequest.Builder().run {
                        aggregate(buildEstimatedStepsSource())
                        // A one-day bucket over a one-day window yields a single bucket per
                        // request.
                        bucketByTime(1, TimeUnit.DAYS)
                        setTimeRange(
                            startTime.toInstant().toEpochMilli(),
                            endTime.toInstant().toEpochMilli(),
                            TimeUnit.MILLISECONDS,
                        )
                        // Lets the read include data held on the Google Fit server, not just data
                        // on the device.
                        enableServerQueries()
                        build()
                    }
                val res =
                    c.b(Application.instanceOrNull.applicationContext, account)
                        .t(readRequest)
                return Tasks.await(res, 30, TimeUnit.SECONDS)
            } catch (e: Exception) {
                Analytics.reportException(e)
            }
            return null
        }

        /**
         * Uses the same local-day window and 30-second blocking wait as readDailySteps; any
         * exception is reported and gives null.
         */
        private fun readSessions(
            account: GoogleSignInAccount,
            day: LocalDateTime,
        ): com.google.android.gms.fitness.result.b? {
            try {
                val startTime = day.toLocalDate().atStartOfDay().atZone(ZoneId.systemDefault())
                val endTime =
                    day.toLocalDate().atTime(LocalTime.MAX).atZone(ZoneId.systemDefault())

                val readRequest: SessionReadRequest
                readRequest =
                    SessionReadRequest.Builder().run {
                        read(DataType.f)
                        read(DataType.g)
                        read(DataType.r)
                        d()
                        b()
                        setTimeInterval(
                            startTime.toInstant().toEpochMilli(),
                            endTime.toInstant().toEpochMilli(),
                            TimeUnit.MILLISECONDS,
                        )
                        build()
                    }
                val res =
                    c.d(Application.instanceOrNull.applicationContext, account)
                        .t(readRequest)
                return Tasks.await(res, 30, TimeUnit.SECONDS)
            } catch (e: Exception) {
                Analytics.reportException(e)
            }
            return null
        }

        /**
         * A java.util.Timer runs the task once, 30000 ms later, on its own thread. Because the
         * task checks isSyncing first, a sync that has already finished produces no delay event.
         */
        private val startSyncTimer: () -> Unit
            get() =
                {
                    syncTimer?.cancel()
                    syncTimer = Timer()
                    syncTimer?.schedule(
                        object : TimerTask() {
                            override fun run() {
                                if (isSyncing()) {
                                    Analytics.recordCrashlytics(
                                        RuntimeException("google_fit_executing_after_delay"),
                                    )
                                    EventBus.getInstance().post(GoogleFitDelayEvent())
                                }
                            }
                        },
                        30000,
                    )
                }

        /**
         * Blocks on the WorkManager future. An empty list, an ExecutionException or an
         * InterruptedException all give false.
         */
        fun isSyncWorkRunning(): Boolean {
            val context = Application.instanceOrNull.applicationContext
            val workManager = WorkManager.getInstance(context)
            try {
                val statuses = workManager.getWorkInfosForUniqueWork("googleFitSync").get()
                // the result follows the state of the last listed work
                var running = false
                for (workStatus in statuses) {
                    running = workStatus.state == WorkInfo.State.RUNNING
                }
                return running
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            return false
        }

        fun isSyncing() = syncing

        /**
         * Writes the flag without taking the lock; setting it true makes syncGoogleFit skip until
         * the flag is cleared.
         */
        fun setSyncing(value: Boolean) {
            syncing = value
        }

        /**
         * Returns at once and drops the Boolean result. Each call makes a new scope that is not
         * tied to any lifecycle.
         */
        fun syncGoogleFitInBackground() {
            CoroutineScope(Dispatchers.IO).launch { syncGoogleFit() }
        }

        suspend fun syncGoogleFit(): Boolean {
            // The check and the set happen under the companion's lock, so two concurrent callers
            // cannot both get past this point.
            synchronized(this) {
                if (isSyncing()) {
                    Analytics.recordCrashlytics(RuntimeException("google_fit_sync_skipped"))
                    return false
                }
                syncing = true
            }
            var context = Application.instanceOrNull.applicationContext
            // Activity recognition is only a runtime permission from API 29 on, so older devices
            // skip this check.
            if (Build.VERSION.SDK_INT >= 29) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        "android.permission.ACTIVITY_RECOGNITION",
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Analytics.recordCrashlytics(
                        RuntimeException("google_fit_android_10_no_permission"),
                    )
                    cancelSyncAndResetStatus(context)
                    syncing = false
                    return false
                }
            }
            Analytics.log("google_fit_permission_available")
            if (!GoogleFitHelper.isGoogleFitAvailable()) {
                Analytics.recordCrashlytics(
                    RuntimeException("google_fit_sync_without_integration"),
                )
                cancelSyncAndResetStatus(context)
                syncing = false
                return false
            }
            Analytics.log("google_fit_integration_complete")
            val account = GoogleFitHelper.getSignedInAccount(context)
            // Unlike the two checks above, this path sets the failed status without cancelling the
            // unique work.
            if (account == null) {
                Analytics.recordCrashlytics(RuntimeException("google_fit_account_not_found"))
                UserStore.getInstance()
                    .setGoogleFitSyncStatus(2)
                syncing = false
                return false
            }
            Analytics.log("google_fit_account_available")
            Analytics.log("google_fit_requesting_data")
            // The timer starts only after all checks pass, so it measures just the data reads
            // below.
            startSyncTimer()
            var bucketList = kotlin.collections.ArrayList<com.google.android.gms.fitness.result.a?>()
            val sessionsList = kotlin.collections.ArrayList<com.google.android.gms.fitness.result.b?>()
            // i runs from 0 to 9, which covers today and the nine days before it. That makes 20
            // sequential blocking reads, each allowed up to 30 seconds.
            for (i in 0..9) {
                val date: LocalDate = LocalDate.now(ZoneId.systemDefault()).minusDays(i.toLong())
                bucketList.add(
                    readDailySteps(account, date.atStartOfDay()),
                )
                sessionsList.add(
                    readSessions(account, date.atStartOfDay()),
                )
            }
            // Cancelled before the results are examined, so a delay event can only fire while
            // reads are still in progress.
            cancelSyncTimer()
            // Nothing is sent only when all 20 reads returned null; in that case no status is
            // stored and no event is posted. A single non-null read is enough to go on.
            if (bucketList.all { it == null } && sessionsList.all { it == null }) {
                syncing = false
                return false
            }
            try {
                val fitnessSessionCollector = FitnessSessionCollector()
                if (bucketList.isNotEmpty()) {
                    fitnessSessionCollector.addStepsFromBuckets(bucketList)
                }
                if (sessionsList.isNotEmpty()) {
                    fitnessSessionCollector.addSessionsFromResults(sessionsList)
                }
                val stepEntries = fitnessSessionCollector.stepsByDate
                // Logs true if any per-date value is null or non-zero, and false when the map
                // itself is null.
                Analytics.log("google_fit_records_available : " + (stepEntries?.values?.any { it == null || it != 0 } ?: false))
                Analytics.log("google_fit_sync_records_with_server")
                val response =
                    ApiClient.getGoogleFitService()
                        .syncFitnessData("google_fit_android", fitnessSessionCollector)
                // A null response is treated as a network failure, while a non-null response is
                // judged by isSuccess.
                if (response != null) {
                    if (response.isSuccess) {
                        UserStore.getInstance().setGoogleFitSyncStatus(1)
                        EventBus.getInstance().post(
                            StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.SYNC_SUCCESSFUL),
                        )
                        Analytics.log("google_fit_sync_success")
                    } else {
                        UserStore.getInstance().setGoogleFitSyncStatus(2)
                        if (response.error != null) {
                            val errorCode = "google_fit_server_code:" + response.error.code
                            Analytics.recordCrashlytics(RuntimeException(errorCode))
                        } else {
                            Analytics.recordCrashlytics(RuntimeException("google_fit_unknown_error"))
                        }
                        // The event carries the server's error code when one is present, and
                        // ERROR_CODE_SERVER otherwise.
                        EventBus.getInstance()
                            .post(StepSyncStatusChangedEvent(response.error?.code ?: StepSyncStatusChangedEvent.ERROR_CODE_SERVER))
                    }
                } else {
                    UserStore.getInstance().setGoogleFitSyncStatus(2)
                    Analytics.recordCrashlytics(RuntimeException("google_fit_network_error"))
                    EventBus.getInstance().post(
                        StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.ERROR_CODE_SERVER),
                    )
                }
                syncing = false
                // Returns true only for a non-null, successful response; the failure branches have
                // already stored status and posted events.
                return response != null && response.isSuccess
            } catch (exception: Exception) {
                exception.printStackTrace()
                Analytics.recordCrashlytics(
                    RuntimeException("google_fit_exception:" + exception.localizedMessage),
                )
                Analytics.recordCrashlytics(exception)
                syncing = false
                EventBus.getInstance()
                    .post(
                        StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.ERROR_CODE_GOOGLE_FIT),
                    )
                UserStore.getInstance()
                    .setGoogleFitSyncStatus(2)
                return false
            }
        }
    }
}
