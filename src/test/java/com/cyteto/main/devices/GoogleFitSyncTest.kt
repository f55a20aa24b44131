/*
 * Follows steps put into HistoryClient to the server by two paths. Opening the main screen on
 * /home syncs the steps and shows them on the home fragment, and a later GoogleFitWorker run sends
 * the steps added since. Order matters: the plugin is added on the server, the Google account is
 * signed in with the app's options and the permission is granted before the main screen opens.
 * leaveGoogleFit signs the account out and clears the steps, so the next test starts without
 * either.
 */
package com.cyteto.main.devices

import android.Manifest
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.google.GoogleFitHelper
import com.cyteto.main.common.google.GoogleFitWorker
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.home.MergeHomeFragment
import com.cyteto.main.ui.menu.openMain
import com.cyteto.main.ui.menu.shown
import com.cyteto.main.ui.multiplayer.signIn
import com.google.android.gms.fitness.HistoryClient
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.account

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServices::class])
class GoogleFitSyncTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @After
    fun leaveGoogleFit() {
        googleSignOut()
        HistoryClient.clear()
    }

    /** The steps the server has for alex today. */
    private fun today() = standIn.server.account("alex@example.com").getAsJsonObject("steps").get(LocalDate.now().toString()).asInt

    @Test
    fun theMainScreensStartSendsGoogleFitsStepsForTheHomeAndTheHourlyWorkSendsNewOnes() {
        val app = RuntimeEnvironment.getApplication()
        // Alex connected Google Fit earlier, is signed in to Google and allowed the activity permission.
        signIn(standIn, "alex@example.com")
        ApiClient.instance.addPlugin("google_fit_android")
        // The block stays null until the server has logged the request that adds the connection.
        await { standIn.server.requests().takeIf { "POST app/connections/google_fit_android/add" in it } }!!
        googleSignIn(options = GoogleFitHelper.signInOptions)
        // The permission is granted on the shadow application, so the app's permission check
        // passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        HistoryClient.putSteps(System.currentTimeMillis(), 8642)

        val main = openMain(standIn, screens, "/home")
        val home = await { main.shown() as? MergeHomeFragment }!!
        // The count is shown with a grouping separator. If it never appears, the server's request
        // log becomes the failure message.
        await { home.view?.findText("8,642") } ?: error(standIn.server.requests().toString())
        // the pinned steps card counts the same steps
        assertNotNull(await { home.view?.findText("8,642 / 10,000") })
        assertEquals(8642, today())

        // After that sync the app schedules the hourly work; run as WorkManager's test driver runs it, it sends the new steps.
        val work = await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("googleFitSync").get().singleOrNull() }!!
        assertTrue(GoogleFitWorker::class.java.name in work.tags)
        HistoryClient.putSteps(System.currentTimeMillis(), 1000)
        // The worker is built and started directly, not through WorkManager. With 1000 more steps
        // put in, the server's total for the day must reach 8642 + 1000 = 9642.
        val run = GoogleFitWorker(app, workerParameters()).startWork()
        // The future's result is read only once it is done, so get() does not block. await(150)
        // gives the worker a longer wait.
        assertTrue(await(150) { run.takeIf { it.isDone }?.get() } is ListenableWorker.Result.Success)
        assertEquals(9642, today())
    }
}
