/*
 * Runs the app's start-up version check against builds seeded on the server, with one Application
 * subclass per case chosen by @Config. firstScreen waits for the splash to start the next screen
 * and for Application.versionAnswer, then opens that screen. updateDialog then looks there for an
 * AlertDialogFragment2. The tests cover an update that can be declined, a forced update that opens
 * the store, and a signed-in user who is signed out with no dialog shown.
 */
package com.cyteto.main.core

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.AlertDialogFragment2
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.PreAuthActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * The application checks its build (2773) with the server as it starts, while only the launcher's
 * splash is up; the screen the splash leads to answers it. The stand-in's minimum and latest
 * builds are set before the app starts.
 */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    /**
     * With 2700 and 2800, the app's build 2773 is at or above the first value and below the
     * second. The test therefore expects an update offer that can be cancelled.
     */
    class NewerBuild : StandIn.Host() {
        override fun seed(server: StandInServer) = server.setAppBuilds(2700, 2800)
    }

    /**
     * With both values at 2800, build 2773 is below the first value, so the update dialog cannot
     * be dismissed.
     */
    class BelowMinimum : StandIn.Host() {
        override fun seed(server: StandInServer) = server.setAppBuilds(2800, 2800)
    }

    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** The screen the launcher's splash leads to, started once the check has been answered. */
    private fun <A : NavigationActivity> firstScreen(type: Class<A>): A {
        val splash = screens.start(DeeplinkActivity::class.java)
        // The splash's next intent must name the expected screen. The screen is then started from
        // that same intent, so any extras the splash added carry over.
        val next = await { shadowOf(splash).nextStartedActivity }!!
        assertEquals(type.name, next.component!!.className)
        // Waiting for versionAnswer ensures the check has its reply before the screen opens.
        assertNotNull(await { Application.versionAnswer })
        return screens.start(type, next)
    }

    private fun updateDialog(screen: NavigationActivity): AlertDialogFragment2? =
        await { screen.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment2>().firstOrNull() }

    @Test
    @Config(application = NewerBuild::class)
    fun aNewerBuildIsOffered() {
        val screen = firstScreen(PreAuthActivity::class.java)
        val dialog = updateDialog(screen)!!
        assertTrue(dialog.isCancelable)
        assertNotNull(dialog.dialog!!.window!!.decorView.findText(screen.getString(R.string.common_cancel)))
    }

    @Test
    @Config(application = BelowMinimum::class)
    fun aBuildBelowTheMinimumMustUpdate() {
        val screen = firstScreen(PreAuthActivity::class.java)
        val dialog = updateDialog(screen)!!
        // Pressing the positive button of the non-cancellable dialog must start an ACTION_VIEW
        // intent whose URI uses the market scheme.
        assertFalse(dialog.isCancelable)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("market://"))
    }

    @Test
    @Config(application = BelowMinimum::class)
    fun aSignedInUserBelowTheMinimumIsSignedOut() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = firstScreen(MainActivity::class.java)
        assertFalse(UserStore.getInstance().isLoggedIn)
        // The block must still return null after await(20): a user signed out for being below the
        // minimum build sees no update dialog.
        assertNull(await(20) { screen.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment2>().firstOrNull() })
    }
}
