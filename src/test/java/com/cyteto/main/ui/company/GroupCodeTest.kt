/*
 * Holds helpers that the other screen tests import: await idles Robolectric's main looper until a
 * condition gives a value, Screens starts activities and ends them after each test, and findText
 * finds a TextView by its whole text. The tests drive NoCompanyActivity for a signed-in user with
 * no group. A wrong code is refused and starts no screen, and a right one leads through
 * DeeplinkActivity to MainActivity. They also check that a register link prefills the code or, for
 * a user in a group, opens the link's target. Last, they join from the invitations list, or leave
 * it and are signed out.
 */
package com.cyteto.main.ui.company

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.EventBus
import com.cyteto.main.core.Installation
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.ui.PreAuthActivity
import com.cyteto.main.ui.settings.GroupCodeSelectionFragment
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.NoCompanyActivity
import com.cyteto.main.ui.social.friends.FriendListFragment
import com.cyteto.main.ui.social.openLink
import com.cyteto.main.ui.social.shown
import com.cyteto.main.ui.activities.tapRow
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.profile

/** Idles the main looper (letting OkHttp threads answer) until the block gives a value. */
fun <T> await(tries: Int = 100, block: () -> T?): T? {
    // Worst case, with the default 100 tries: the looper advances 100 × 100 ms = 10 s of its
    // clock, and the thread sleeps 20 × 30 ms + 80 × 100 ms = 8.6 s of real time.
    for (i in 0 until tries) {
        // idleFor moves the paused main looper's clock forward by 100 ms and runs every task due
        // by then, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The block runs after idling, so it sees what the main thread did with answers. Any
        // non-null value ends the wait, false included, which is why callers wrap Boolean checks
        // in takeIf.
        block()?.let { return it }
        // the stand-in server answers on its own thread: a loaded machine gets more real time
        Thread.sleep(if (i < 20) 30 else 100)
    }
    // Null means the tries ran out; callers turn it into a failure with !! or a thrown error.
    return null
}

/** Starts the app's screens for one test and ends them with it, so none answers a later test's events. */
class Screens : ExternalResource() {
    /**
     * Controllers are kept in start order, and after() ends them in that order.
     */
    private val started = ArrayList<ActivityController<*>>()

    /**
     * setup() drives the activity through create, start, post-create, resume and visible before it
     * is returned. With a null intent, Robolectric builds a default one for the class.
     */
    fun <A : Activity> start(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).setup().also { started.add(it) }.get()

    /** The last tap's re-enabling of taps (a static of ButterKnife's listener) runs before the screens end. */
    override fun after() {
        // Idling first runs pending main-thread tasks while the screens still exist. runCatching
        // keeps a failing task from stopping the teardown.
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        // Each controller is wrapped on its own, so one that throws, for example one already
        // finished, does not keep the rest from being destroyed.
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }
}

/**
 * Searches depth first, a view before its children and children in index order, and returns the
 * first match. Buttons are TextViews, so a button's label finds the button itself.
 */
fun View.findText(text: String): TextView? = when {
    this is TextView && this.text.toString() == text -> this
    // The sequence is lazy, so the search stops at the first child whose subtree holds a match.
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class GroupCodeTest {
    @get:Rule val standIn = StandIn()
    /**
     * Order 1 puts Screens inside StandIn, so the screens end before StandIn's teardown.
     */
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aGroupCodeIsCheckedByTheServerAndARightOneLeadsToTheMainScreen() {
        // The session comes straight from the server, so the app is signed in without going
        // through the sign-in screen.
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("sam@example.com"))
        // The idle runs any main-thread work posted while the token is stored before the screen
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = screens.start(NoCompanyActivity::class.java,
            NoCompanyActivity.createIntent(RuntimeEnvironment.getApplication(), false))
        // Two children means the countries have been added to the list.
        val countries = await { screen.findViewById<ViewGroup>(R.id.countries_layout)?.takeIf { it.childCount == 2 } }!!
        countries.getChildAt(0).performClick()
        val code = screen.findViewById<TextView>(R.id.code_edittext)
        val join = screen.findViewById<Button>(R.id.invite_code_button)

        // The server refuses this code: the refusal text shows, and no screen is started.
        code.text = "WRONG1"
        join.performClick()
        val refusal = screen.getString(R.string.error_failed_to_join_company)
        assertNotNull(await { screen.window.decorView.findText(refusal) })
        assertNull(shadowOf(screen).nextStartedActivity)

        code.text = "acme2024"
        join.performClick()
        val next = await { shadowOf(screen).nextStartedActivity }!!
        assertEquals(DeeplinkActivity::class.java.name, next.component!!.className)
        // Robolectric does not start the next screen itself. The test starts DeeplinkActivity from
        // the captured intent to see where that leads.
        val splash = screens.start(DeeplinkActivity::class.java, next)
        assertEquals(MainActivity::class.java.name, await { shadowOf(splash).nextStartedActivity }?.component?.className)
    }

    @Test
    fun aRegisterLinkPrefillsTheCodeOfASignedInUserWithNoGroup() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("sam@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        // A register link with a companyCode, opened by a user with a session but no group, leads
        // to NoCompanyActivity.
        val splash = screens.start(DeeplinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://register?companyCode=ACME2024")))
        val next = await { shadowOf(splash).nextStartedActivity }!!
        assertEquals(NoCompanyActivity::class.java.name, next.component!!.className)
        val screen = screens.start(NoCompanyActivity::class.java, next)
        // the server's countries, in its order, once the organizations arrive
        val countries = await { screen.findViewById<ViewGroup>(R.id.countries_layout)
            ?.takeIf { it.childCount == 2 && (it.getChildAt(0) as Button).text == "United States" } }!!
        countries.getChildAt(0).performClick()
        // The code is prefilled exactly as in the link.
        assertEquals("ACME2024", screen.findViewById<TextView>(R.id.code_edittext).text.toString())
        screen.findViewById<Button>(R.id.invite_code_button).performClick()
        assertEquals(DeeplinkActivity::class.java.name, await { shadowOf(screen).nextStartedActivity }?.component?.className)
    }

    @Test
    fun aRegisterLinkOpensWhereItLeadsForAUserInAGroup() {
        val main = openLink(standIn, screens, "/register?companyCode=ACME2024&url=exampleapp%3A%2F%2Ffriends")
        assertNotNull(await { shown<FriendListFragment>(main) })
        assertTrue(standIn.server.requests().contains("POST app/links"))
    }

    /** Signs in as jo, invited to Globex Wellness and in no group yet, and shows the invitations. */
    private fun invitations(): NoCompanyActivity {
        // The session token is stored as the sign-in screen stores it.
        val signIn = EventBus.getInstance().listen(AuthenticationResponse::class.java)
            .subscribe { UserStore.getInstance().setSessionToken(it.authenticatedUser.sessionToken) }
        // The answer arrives on the EventBus as an AuthenticationResponse, and the listener above
        // stores its token.
        ApiClient.accountService.loginWithEmail("jo@example.com", "password1")
        // Ready once the store is signed in and holds the user's profile.
        await { UserStore.getInstance().takeIf { it.isLoggedIn && it.userProfile2 != null } }!!
        // Disposed so that the listener stops acting on later sign-in answers.
        signIn.dispose()
        val screen = screens.start(NoCompanyActivity::class.java,
            NoCompanyActivity.createIntent(RuntimeEnvironment.getApplication(), false))
        await { screen.window.decorView.findText("Globex Wellness") }!!
        // Kotlin's assert checks only when the JVM runs with assertions enabled.
        assert(screen.visibleFragment is GroupCodeSelectionFragment)
        return screen
    }

    @Test @Config(qualifiers = "h1000dp")
    fun joiningFromTheInvitationsLeadsToTheMainScreen() {
        val screen = invitations()
        screen.window.decorView.tapRow("Globex Wellness")
        val next = await { shadowOf(screen).nextStartedActivity }!!
        assertEquals(DeeplinkActivity::class.java.name, next.component!!.className)
        val splash = screens.start(DeeplinkActivity::class.java, next)
        assertEquals(MainActivity::class.java.name, await { shadowOf(splash).nextStartedActivity }?.component?.className)
        // The server's copy of the profile now names the joined group's company.
        assertEquals("Globex Wellness", standIn.server.profile("jo@example.com").getAsJsonObject("company").get("name").asString)
    }

    @Test @Config(qualifiers = "h1000dp")
    fun leavingTheInvitationsSignsOut() {
        val screen = invitations()
        // The installation id is read before leaving, to compare with the one after sign-out.
        val device = Installation.getInstance()!!.id

        screen.onBackPressed()
        assertEquals(PreAuthActivity::class.java.name, await { shadowOf(screen).nextStartedActivity }?.component?.className)
        assertNotNull(await { standIn.server.requests().takeIf { "DELETE app/logout" in it } })
        // Signing out replaces the device's installation id.
        assertNotEquals(device, Installation.getInstance()!!.id)
    }
}
