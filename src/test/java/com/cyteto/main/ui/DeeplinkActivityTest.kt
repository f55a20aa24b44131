/*
 * Starts the launcher's splash activity and checks which screen it starts next: sign-in with no
 * session, or the main screen with a stored one.
 */
package com.cyteto.main.ui

import android.os.Looper
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.await
import com.cyteto.main.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeeplinkActivityTest {
    @get:Rule val standIn = StandIn()

    /** The launcher's splash, then the screen that the user's state routes to. */
    private fun nextScreen(): String? {
        // setup() takes the splash through create, start and resume; nextStartedActivity stays
        // null until the splash starts a screen.
        val splash = Robolectric.buildActivity(DeeplinkActivity::class.java).setup().get()
        return await { shadowOf(splash).nextStartedActivity }?.component?.className
    }

    @Test
    fun aFreshStartLeadsToSignIn() {
        assertEquals(PreAuthActivity::class.java.name, nextScreen())
    }

    @Test
    fun aStoredSessionLeadsToTheMainScreen() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        // Runs the main-looper work queued so far, so the stored token is in place before the
        // splash is built.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, nextScreen())
        // The stored-session path must also fetch the profile from the server.
        assert(standIn.server.requests().any { it.startsWith("GET app/profiles/me") })
    }
}
