/*
 * Gives a data-only RemoteMessage to the messaging service for a signed-in user and checks the
 * notification built from its title and body. It then starts MainActivity from the intent inside
 * the notification's content PendingIntent. One test checks that a known route opens its screen
 * (MenuFragment for /drawer); the other checks that an unknown route falls back to
 * MergeHomeFragment.
 */
package com.cyteto.main.devices

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.cyteto.main.StandIn
import com.cyteto.main.pushnotification.service.OptimityFirebaseMessagingService
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.home.MergeHomeFragment
import com.cyteto.main.ui.menu.MenuFragment
import com.google.firebase.messaging.RemoteMessage
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** A push with a data map becomes a notification; its tap opens the main screen on the link. */
    private fun pushAndTap(route: String): MainActivity {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        // Runs the work queued by storing the session before the push arrives.
        shadowOf(Looper.getMainLooper()).idle()
        val message = RemoteMessage.Builder("app@fcm").addData("title", "Hello").addData("body", "Open me").addData("route", route).build()
        Robolectric.buildService(OptimityFirebaseMessagingService::class.java).create().get().onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Hello", shadowOf(notification).contentTitle.toString())
        assertEquals("Open me", shadowOf(notification).contentText.toString())
        // savedIntent is the intent wrapped in the PendingIntent, so starting it below behaves as
        // a tap on the notification would, with the route carried in it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        return screens.start(MainActivity::class.java, tap)
    }

    @Test
    fun aPushOpensItsLinkWhenTapped() {
        val main = pushAndTap("/drawer")
        assertNotNull(await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MenuFragment })
    }

    @Test
    fun aPushWithAnUnknownLinkOpensTheMainScreen() {
        val main = pushAndTap("/no-such-screen")
        // An unknown route must still leave MergeHomeFragment in fragmentContainer instead of
        // failing to open a screen.
        assertNotNull(await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MergeHomeFragment })
    }
}
