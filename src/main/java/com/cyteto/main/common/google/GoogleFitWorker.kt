/*
 * Runs one Google Fit sync as a WorkManager job and turns its Boolean outcome into a work Result.
 * doWork starts the sync as a child coroutine so the syncing flag can be reset when it ends, then
 * returns whatever Result that child produced.
 */
package com.cyteto.main.common.google

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.threeten.bp.LocalDateTime

class GoogleFitWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        val job = async {
            syncGoogleFit()
        }
        // Clear the syncing flag however the sync job ends
        job.invokeOnCompletion {
            GoogleFitPluginHelper.setSyncing(false)
        }
        job.await()
    }

    private suspend fun syncGoogleFit(): Result = coroutineScope {
        timber.log.Timber.d("GoogleFitWorker Running")
        // The timestamp is taken before the sync runs and is attached to both the success and the
        // failure result.
        val outputData: Data = Data.Builder().putString(
            "Lastrun",
            LocalDateTime.now().toString()
        )
            .build()

        val success: Boolean = GoogleFitPluginHelper.syncGoogleFit()

        return@coroutineScope if (success) {
            timber.log.Timber.d("GoogleFitWorker Success")
            Result.success(outputData)
        } else {
            timber.log.Timber.d("GoogleFitWorker Failure")
            Result.failure(outputData)
        }
    }
}
