package com.cyteto.main.core

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.AlertDialogFragment2
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.PreAuthActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server compares the build the app sends (2773) with its minimum and latest builds. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    private fun updateDialog(screen: NavigationActivity, tries: Int = 100): AlertDialogFragment2? {
        ApiClient.accountService.fetchVersion()
        return await(tries) { screen.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment2>().firstOrNull() }
    }

    @Test
    fun aNewerBuildIsOfferedOnce() {
        standIn.server.setAppBuilds(2700, 2800)
        val screen = screens.start(PreAuthActivity::class.java)
        assertTrue(updateDialog(screen)!!.isCancelable)
        screen.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment2>().forEach { it.dismiss() }
        assertNull(updateDialog(screen, 20))
    }

    @Test
    fun aBuildBelowTheMinimumMustUpdate() {
        standIn.server.setAppBuilds(2800, 2800)
        val screen = screens.start(PreAuthActivity::class.java)
        val dialog = updateDialog(screen)!!
        assertFalse(dialog.isCancelable)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("market://"))

        // A signed-in user is signed out instead.
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        val other = screens.start(NavigationActivity::class.java)
        assertNull(updateDialog(other, 20))
        assertFalse(UserStore.getInstance().isLoggedIn)
    }
}
