/*
 * Runs as a WorkManager coroutine job that syncs step data through the shared SamsungHealthHelper
 * instance. If permission is not yet granted, it calls connect and waits one sync interval before
 * checking permissions. The job fails when permissions are missing or updateSteps returns false,
 * and succeeds otherwise. Either result carries the start time under the Lastrun key.
 */
package com.cyteto.main.common.samsung

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class SamsungHealthWorker(context : Context, workerParams: WorkerParameters): CoroutineWorker(context, workerParams){
    override suspend fun doWork(): Result = coroutineScope {
        Timber.d("samsung_health_worker Running")
        // This is captured before any work, so Lastrun records when this run began, not when it
        // ended.
        val inputData = workDataOf("Lastrun" to LocalDateTime.now().toString())
        val samsungHealthHelper = SamsungHealthHelper.getInstance(applicationContext)
        if (!samsungHealthHelper.isPermissionGranted()) {
            samsungHealthHelper.connect()
            // Waits one interval, 1000 ms, between connect and the permission check below.
            delay(getSyncInterval())
        }
        when {
            !samsungHealthHelper.hasAllPermissions() -> {
                Timber.d("samsung_health_worker Failure")
                notifyUser("\uD83D\uDEA8 Sync Failed - No Permissions")
                Result.failure(inputData)
            }
            samsungHealthHelper.updateSteps() -> {
                Timber.d("samsung_health_worker Success")
                notifyUser("\uD83C\uDF6D Sync Success")
                Result.success(inputData)
            }
            else -> {
                Timber.d("samsung_health_worker Failure")
                notifyUser("\uD83D\uDE91 Sync Failed - Cannot update steps")
                Result.failure(inputData)
            }
        }
    }

    // Does nothing; the message is not shown anywhere.
    private suspend fun notifyUser(msg: String) {
    }

    companion object {
        private const val syncIntervalMs = 1000L

        /**
         * The worker's wait after connecting reads this value.
         */
        fun getSyncInterval() = syncIntervalMs
    }
}
