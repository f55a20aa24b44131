package com.cyteto.main.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.cyteto.main.StandIn
import com.cyteto.main.core.Installation
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.StagingSelectionFragment
import com.cyteto.main.ui.home.MergeHomeFragment
import com.cyteto.main.ui.menu.MenuFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val standIn = StandIn()
    /**
     * Holds the controllers of all activities opened through open, in the order they were opened.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts a screen as Android would; it is closed after the test (the event bus outlives it). */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    @After
    fun closeScreens() {
        // runCatching lets one failing teardown leave the rest to run; pause, stop and destroy
        // follow the lifecycle order.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * Each round moves the main looper's clock on 100 ms and runs what is due, then sleeps 50 ms
     * of real time so background threads can post results. The default condition is always false,
     * so a bare settle() runs all 60 rounds: 6 s of looper time and about 3 s of real sleep. It
     * returns quietly if the condition never holds, so callers assert afterwards.
     */
    private fun settle(until: () -> Boolean = { false }) {
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun signIn() {
        // Stores a session the server issued for alex; idle() runs anything the store posted to
        // the main looper.
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher's splash with a stored session, followed to the main screen it starts. */
    private fun mainScreen(): MainActivity {
        signIn()
        val splash = open(DeeplinkActivity::class.java)
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue when read, so the predicate keeps
        // it in next.
        settle { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // Opens MainActivity with the splash's own intent, so whatever extras the splash added
        // reach it.
        val main = open(MainActivity::class.java, next)
        // The bottom navigation is filled only once the tabs arrive, so an empty menu means the
        // screen isn't ready.
        settle { main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size() > 0 }
        return main
    }

    @Test
    fun theServersTabsMakeTheBottomNavigationAndATapOpensItsLink() {
        val main = mainScreen()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // /home, /categories, /rewards, /feed, /drawer
        assertEquals(listOf(R.id.tab_item_home, R.id.tab_item_my_goals, R.id.tab_item_rewards, R.id.tab_item_social, R.id.tab_more),
            (0 until tabs.menu.size()).map { tabs.menu.getItem(it).itemId })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is MergeHomeFragment)
        tabs.findViewById<View>(R.id.tab_more).performClick()
        settle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is MenuFragment)
    }

    @Test
    fun comingToTheForegroundRefreshesTheSession() {
        signIn()
        assertEquals(null, UserStore.getInstance().userProfile2)
        // The process goes to the background and comes back, as ProcessLifecycleOwner reports it.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Moving down to CREATED and back to STARTED sends the start event that a return from the
        // background would send.
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.STARTED
        settle { UserStore.getInstance().userProfile2 != null }
        assertTrue(standIn.server.requests().contains("GET app/users/me"))
        assertEquals("Alex Rivera", UserStore.getInstance().userProfile2?.fullName)
    }

    @Test
    fun aCustomServerChosenInTheStagingSelectionTakesTheLaterCalls() {
        // A second server, which is stopped in finally even when an assertion fails.
        val other = StandInServer()
        val otherUrl = other.start()
        try {
            val main = mainScreen()
            // The device id is taken before the switch and later builds the expected DELETE path.
            val device = Installation.getInstance()!!.id
            // Waits until the installation is linked to a profile, so that there is an account to
            // take the device off.
            settle { Installation.getInstance()!!.userProfileId != null }
            val selection = StagingSelectionFragment()
            selection.show(main.supportFragmentManager, null)
            settle()
            selection.requireView().findViewById<EditText>(R.id.fragment_server_selection_custom_server_edittext).setText(otherUrl)
            selection.requireView().findViewById<View>(R.id.fragment_server_selection_custom_button).performClick()
            var next: Intent? = null
            // The custom server button starts a new activity from main; its intent is then opened
            // as the splash.
            settle { shadowOf(main).nextStartedActivity?.also { next = it } != null }
            open(DeeplinkActivity::class.java, next)
            settle { other.requests().isNotEmpty() }
            assertTrue(other.requests().any { it.startsWith("GET app/profiles/me") })
            // the device is taken off the former user's account
            val removal = "DELETE app/installations/$device"
            // The removal may reach either server, so the logs of both are searched.
            settle { (standIn.server.requests() + other.requests()).contains(removal) }
            assertTrue((standIn.server.requests() + other.requests()).contains(removal))
        } finally {
            other.stop()
        }
    }
}
