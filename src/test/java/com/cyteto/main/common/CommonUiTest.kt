/*
 * Drives Settings, the invitations members list and the web-view screen inside NavigationActivity
 * against the StandIn server, and checks the NameFormatter and isWebUrl helpers. Each screen test
 * signs alex in by storing a server-issued session and a parsed profile. It then opens a screen
 * with open, which records the controller so closeScreens can close it after the test, and lets
 * queued work run with settle. Assertions read both the views and the server's request log, so a
 * test checks what a screen showed and which calls it made.
 */
package com.cyteto.main.common

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.common.fragments.WebViewFragment
import com.cyteto.main.common.util.NameFormatter
import com.cyteto.main.common.util.isWebUrl
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.settings.SettingsFragment
import com.cyteto.main.ui.social.invite.InvitationsMembersListFragment
import com.google.gson.Gson
import com.myhealthsphere.challenger.R
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommonUiTest {
    @get:Rule val standIn = StandIn()

    /**
     * Each round runs the main-looper tasks due within 100 ms of fake time, then sleeps 30 ms of
     * real time so replies from other threads can be posted back. The default 20 rounds give 2 s
     * of fake time and about 0.6 s of real time.
     */
    private fun settle(rounds: Int = 20) {
        for (i in 0 until rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    /** Signs alex in, as a stored session with the profile the server holds. */
    private fun signIn() {
        // The token is one the server issued for alex, so the requests the screens send are
        // accepted as alex's.
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        val profile = """{"id":1,"email":"alex@example.com","firstName":"Alex","lastName":"Rivera","emailVerified":true,"company":{"id":1,"name":"Acme Health"}}"""
        // The profile is stored directly, so screens that read the user and company find them
        // without waiting for a profile fetch.
        UserStore.getInstance().setUserProfile2(Gson().fromJson(profile, UserProfile::class.java))
    }

    private fun open(fragment: Class<out androidx.fragment.app.Fragment>, intent: Intent? = null): NavigationActivity {
        // An intent passed in, such as one a screen started, is used instead of building one for
        // the fragment class.
        val start = intent ?: NavigationActivity.createIntent(RuntimeEnvironment.getApplication(), fragment)
        // setup() takes the activity through create, start and resume. The settle that follows
        // lets its first requests be answered.
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, start).setup()
        opened.add(controller)
        settle()
        return controller.get()
    }

    /**
     * Holds every controller that open created, so closeScreens can close each one after the test.
     */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** Screens end with the test, so none of them answers the next test's events. */
    @org.junit.After
    fun closeScreens() {
        opened.forEach { it.close() }
    }

    private fun NavigationActivity.list(): RecyclerView = findViewById(R.id.common_recycler_view)

    /**
     * RecyclerView only binds rows that are on screen, so the method scrolls to each position in
     * turn and skips positions that have no holder yet. findViewsWithText matches views whose text
     * contains the string, ignoring case. The first row with such a view is clicked. If no row
     * matches, the method throws an AssertionError.
     */
    private fun NavigationActivity.clickRow(text: String) {
        val list = list()
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            settle(1)
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            val texts = ArrayList<android.view.View>()
            row.findViewsWithText(texts, text, android.view.View.FIND_VIEWS_WITH_TEXT)
            if (texts.isNotEmpty()) {
                row.performClick()
                settle(3)
                return
            }
        }
        throw AssertionError("no row $text")
    }

    /** Teammates join alex's organization through the server's own sign-up and group-code calls. */
    private fun addTeammates(count: Int) {
        // Each teammate signs up and then joins the company by code. Numbering starts at 1, so
        // count 11 creates mate1 to mate11.
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        for (i in 1..count) {
            val body = """{"username":"mate$i@example.com","password":"secret$i","firstName":"mate","lastName":"number $i"}"""
            val reply = http.newCall(Request.Builder().url(standIn.url + "app/register").post(body.toRequestBody(json)).build()).execute()
            // The session token in the sign-up reply makes the following join request run as that
            // teammate. Its reply is closed without being read.
            val token = JSONObject(reply.body!!.string()).getJSONObject("user").getString("sessionToken")
            http.newCall(Request.Builder().url(standIn.url + "app/profiles/me/company")
                .header("X-Optimity-Session-Token", token)
                .post("""{"company":{"code":"ACME2024"}}""".toRequestBody(json)).build()).execute().close()
        }
    }

    @Test
    fun theMembersListPagesUntilTheLastPage() {
        addTeammates(11)   // and the seed's casey and dana
        signIn()
        val activity = open(InvitationsMembersListFragment::class.java)
        // The cast relies on the screen's fragment carrying the tag "fragment"; if no fragment has
        // that tag, the cast fails.
        val fragment = activity.supportFragmentManager.findFragmentByTag("fragment") as OptimityRecyclerFragment<*>
        // Scrolling to the last row four times, with a settle after each, gives endless scrolling
        // the chance to ask for more pages. The count of requests checked below shows that scrolls
        // past the last page send nothing more.
        for (i in 0 until 4) {
            activity.list().scrollToPosition(activity.list().adapter!!.itemCount - 1)
            settle(5)
        }
        // 13 is the 11 added teammates plus the two from the seed. Two GET app/members requests
        // mean the list came in two pages, and endless scrolling is off once the last one arrived.
        assertEquals(13, fragment.adapter.mainItemCount)
        assertEquals(2, standIn.server.requests().count { it == "GET app/members" })
        assertFalse(fragment.adapter.isEndlessScrollEnabled)
    }

    @Test
    fun settingsBuildsItsToolbarAndLogsOutThroughTheAlertDialog() {
        signIn()
        val activity = open(SettingsFragment::class.java)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar must carry the settings_title string, which shows the fragment set up the
        // activity's toolbar.
        assertEquals(activity.getString(R.string.settings_title), toolbar.title.toString())
        activity.clickRow(activity.getString(R.string.settings_logout))
        // Clicking the logout row must show an AlertDialog; ShadowDialog returns the latest dialog
        // shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming must both clear the stored session and send DELETE app/logout, as the next
        // assertions check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(UserStore.getInstance().isLoggedIn)
        assertTrue(standIn.server.requests().contains("DELETE app/logout"))
    }

    @Test
    fun withoutABrowserTheTermsOpenInTheAppsWebView() {
        signIn()
        val settings = open(SettingsFragment::class.java)
        // No browser is registered in the test's package manager, so the terms row is expected to
        // start NavigationActivity rather than a browser.
        settings.clickRow(settings.getString(R.string.settings_terms_of_use))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)
        // The started intent is opened as a new activity, so the web view loads the URL the
        // settings row put into that intent.
        val web = open(WebViewFragment::class.java, next)
        val webView = web.findViewById<WebView>(R.id.fragment_webview)
        assertEquals("https://www.company.example/terms", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun namesAndWebUrls() {
        // Expected formatting: surrounding spaces are trimmed and the first letter is capitalised
        // while the rest stays as given ("mcDonald" → "McDonald"). A blank string gives an empty
        // string, and null stays null.
        assertEquals("Jane", NameFormatter.format("  jane "))
        assertEquals("McDonald", NameFormatter.format("mcDonald"))
        assertEquals("", NameFormatter.format("   "))
        assertNull(NameFormatter.format(null))
        assertTrue("https://example.com".isWebUrl())
        assertTrue("http://example.com/a".isWebUrl())
        assertFalse("example.com".isWebUrl())
        assertFalse("".isWebUrl())
    }
}
