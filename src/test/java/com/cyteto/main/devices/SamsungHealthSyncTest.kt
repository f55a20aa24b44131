/*
 * Checks Samsung Health step syncing. SamsungHealthWorker must send each day HealthDataStore holds
 * to the server. SamsungHealthHelper.updateSteps with no data must report failure, post one
 * server-error status and send no data. The EventBus subscription is made as each test instance is
 * built, so it records every StepSyncStatusChangedEvent from the start; removeSamsungHealth
 * disposes it and uninstalls the store. workerParameters, used here and by GoogleFitSyncTest,
 * supplies what a worker is built with.
 */
package com.cyteto.main.devices

import standin.account
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cyteto.main.StandIn
import com.cyteto.main.common.samsung.SamsungHealthHelper
import com.cyteto.main.common.samsung.SamsungHealthWorker
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.await
import com.samsung.android.sdk.healthdata.HealthDataStore
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The parameters that WorkManager's test driver builds a worker with. */
fun workerParameters(): WorkerParameters {
    // A single-thread executor runs the worker's background work and also backs its task executor.
    // The parameters describe a first attempt (1) with no input and no tags. Progress and
    // foreground updaters return futures that nothing completes.
    val executor = Executors.newSingleThreadExecutor()
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1,
        executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> SettableFuture.create<Void>() }, ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>() })
}

@RunWith(RobolectricTestRunner::class)
class SamsungHealthSyncTest {
    @get:Rule val standIn = StandIn()
    private val events = ArrayList<Int>()
    /**
     * Events can be posted from other threads, so both adding to events and reading it synchronize
     * on the list.
     */
    private val listening = EventBus.getInstance().listen(StepSyncStatusChangedEvent::class.java)
        .subscribe { synchronized(events) { events.add(it.statusCode) } }

    @After
    fun removeSamsungHealth() {
        listening.dispose()
        HealthDataStore.uninstall()
    }

    /**
     * Dates are taken in UTC on both sides: putDailySteps gets a UTC midnight and the server keys
     * are read with the same UTC date.
     */
    private fun day(daysBack: Long): LocalDate = LocalDate.now(ZoneOffset.UTC).minusDays(daysBack)

    private fun signIn() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theWorkerSendsSamsungHealthsDailyStepsToTheUser() {
        signIn()
        // Today and two days back get steps and the day between gets none. The server must end
        // with exactly these two dates.
        HealthDataStore.putDailySteps(day(0).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), 4200)
        HealthDataStore.putDailySteps(day(2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), 6100)
        val run = SamsungHealthWorker(RuntimeEnvironment.getApplication(), workerParameters()).startWork()
        assertTrue(await(150) { run.takeIf { it.isDone }?.get() } is ListenableWorker.Result.Success)
        val steps = standIn.server.account("alex@example.com").getAsJsonObject("steps")
        assertEquals(4200, steps.get(day(0).toString()).asInt)
        assertEquals(6100, steps.get(day(2).toString()).asInt)
        // A size of 2 shows that no day without data, such as day(1), was sent.
        assertEquals(2, steps.size())
        // The connection made by the worker also syncs once by itself (its results come on the main thread).
        shadowOf(Looper.getMainLooper()).idle()
        // At least one status must have arrived, and every one must be SYNC_SUCCESSFUL.
        assertTrue(synchronized(events) { events.isNotEmpty() && events.all { it == StepSyncStatusChangedEvent.SYNC_SUCCESSFUL } })
    }

    @Test
    fun aSyncWithNoStepsSendsNothing() {
        signIn()
        // The store is installed but holds no steps, so updateSteps has nothing to send.
        HealthDataStore.install()
        // runBlocking waits for the suspend call; false means the sync did not succeed.
        assertFalse(runBlocking { SamsungHealthHelper.getInstance(RuntimeEnvironment.getApplication()).updateSteps() })
        // Exactly one status is posted, and it is ERROR_CODE_SERVER.
        assertEquals(listOf(StepSyncStatusChangedEvent.ERROR_CODE_SERVER), synchronized(events) { events.toList() })
        // No step-data request may reach the server.
        assertFalse(standIn.server.requests().contains("POST app/connections/-/data"))
    }
}
