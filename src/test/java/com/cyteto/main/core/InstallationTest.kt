/*
 * Checks that once the splash screen has led a signed-in user to MainActivity, the server holds an
 * installation for this device linked to the user's profile. It also checks that a new push token
 * given to the messaging service reaches that same installation.
 */
package com.cyteto.main.core

import android.os.Looper
import com.cyteto.main.StandIn
import com.cyteto.main.pushnotification.service.OptimityFirebaseMessagingService
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallationTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun theDeviceIsRegisteredForTheSignedInUserWithItsPushToken() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        // Runs the main-looper work queued by storing the token before the splash starts.
        shadowOf(Looper.getMainLooper()).idle()
        val splash = screens.start(DeeplinkActivity::class.java)
        assertEquals(MainActivity::class.java.name, await { shadowOf(splash).nextStartedActivity }?.component?.className)
        val device = Installation.getInstance()!!.id
        val profileId = UserStore.getInstance().userProfile2.profileID
        // The block yields null until the server's installation record names this profile, so the
        // wait covers a registration that happens asynchronously. The !! fails the test if that
        // never happens.
        await { standIn.server.installation(device)?.get("userProfileId")?.asLong?.takeIf { it == profileId } }!!

        Robolectric.buildService(OptimityFirebaseMessagingService::class.java).create().get().onNewToken("push-1")
        await { standIn.server.installation(device)?.get("pushToken")?.asString?.takeIf { it == "push-1" } }!!
    }
}
