package com.cyteto.main.ui.integrations

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.cyteto.main.StandIn
import com.cyteto.main.common.google.GoogleFitHelper
import com.cyteto.main.common.google.GoogleFitPluginHelper
import com.cyteto.main.devices.PlayServices
import com.cyteto.main.devices.googleSignIn
import com.cyteto.main.devices.googleSignOut
import com.cyteto.main.ui.connect_devices.ConnectDevicesActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.menu.openMain
import com.cyteto.main.ui.multiplayer.confirm
import com.cyteto.main.ui.multiplayer.signIn
import com.google.android.gms.fitness.HistoryClient
import com.samsung.android.sdk.healthdata.HealthDataStore
import java.time.LocalDate
import com.myhealthsphere.challenger.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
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
class IntegrationsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @After
    fun leaveTheDevices() {
        googleSignOut()
        HistoryClient.clear()
        HealthDataStore.uninstall()
    }

    /** The list row that shows the tracker's name. */
    private fun row(screen: Activity, name: String): View? {
        var view: View = screen.window.decorView.findText(name) ?: return null
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun connected(screen: Activity, name: String) =
        row(screen, name)?.findViewById<View>(R.id.cell_integrations_check)?.visibility == View.VISIBLE

    private fun texts(v: View): String = when (v) {
        is android.widget.TextView -> v.text.toString() + "|"
        is android.view.ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** The list, opened from the main screen's /connections link (WorkManager as Android starts it). */
    private fun integrations(): IntegrationsActivity {
        signIn(standIn, "alex@example.com")
        val main = openMain(standIn, screens, "/connections")
        val intent = await { shadowOf(main).nextStartedActivity }!!
        assertEquals(IntegrationsActivity::class.java.name, intent.component!!.className)
        val screen = screens.start(IntegrationsActivity::class.java, intent)
        await { row(screen, "Polar") } ?: error(standIn.server.requests().toString() + texts(screen.window.decorView))
        return screen
    }

    /** Google's sign-in screen, started by the list, answers. */
    private fun answerGoogleSignIn(screen: Activity, answer: Intent) {
        val started = await { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.action.orEmpty().startsWith("com.google.android.gms.auth") } }!!
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, answer)
    }

    @Test @Config(qualifiers = "h2000dp")
    fun aWebSyncedDeviceConnectsOnItsPartnerPageAndIsRemovedAgain() {
        val screen = integrations()
        assertTrue(row(screen, "Samsung Health") != null && row(screen, "Google Calendar") != null)
        assertTrue(!connected(screen, "Polar"))

        // Polar connects on its own site, in the web view.
        row(screen, "Polar")!!.performClick()
        // (the queue of screens started for a result is the app's: the main screen's start of this one comes first)
        val started = await { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == IntegrationsWebviewActivity::class.java.name } }!!
        val web = screens.start(IntegrationsWebviewActivity::class.java, started.intent)
        val webView = web.findViewById<WebView>(R.id.webview)
        // The partner page, visited as the web view would (without the app's session), goes on to the complete URL.
        val page = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute()
        val complete = page.header("Location")!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, complete))
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null)
        await { connected(screen, "Polar").takeIf { it } }!!

        // A second tap removes it through its unsync page.
        row(screen, "Polar")!!.performClick()
        await { (!connected(screen, "Polar")).takeIf { it && standIn.server.requests().contains("GET app/connections/6/partner/disconnect") } }!!
    }

    @Test @Config(qualifiers = "h2000dp")
    fun fitbitConnectsInTheBrowserAndItsReturnLinkShowsItConnected() {
        val screen = integrations()
        row(screen, "Fitbit")!!.performClick()
        val started = await { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == ConnectDevicesActivity::class.java.name } }!!
        val connect = screens.start(ConnectDevicesActivity::class.java, started.intent)
        // The browser's tab shows the partner page (without the app's session), which goes on to the complete URL.
        val tab = await { shadowOf(connect).nextStartedActivity }!!
        val page = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(tab.dataString!!).build()).execute()
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(page.header("Location"))).addCategory(Intent.CATEGORY_BROWSABLE)
        // Android hands the link to the screen that opened the tab, still on top of the app's task.
        val target = screen.packageManager.resolveActivity(back, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(ConnectDevicesActivity::class.java.name, target.name)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, target.launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(connect, back)
        assertTrue(connect.isFinishing)
        await { connected(screen, "Fitbit").takeIf { it } } ?: error(standIn.server.requests().toString())
    }

    @Test @Config(qualifiers = "h2000dp")
    fun samsungHealthAndGoogleCalendarConnectInTheAppAndSamsungHealthIsRemovedAgain() {
        HealthDataStore.install()
        val screen = integrations()
        // Samsung Health, once installed, grants the step permissions and the server adds it.
        row(screen, "Samsung Health")!!.performClick()
        await { connected(screen, "Samsung Health").takeIf { it } } ?: error(standIn.server.requests().toString())
        assertTrue("POST app/connections/2/add" in standIn.server.requests())

        // Google Calendar: Google's sign-in gives the code that the server takes.
        row(screen, "Google Calendar")!!.performClick()
        answerGoogleSignIn(screen, googleSignIn(idToken = "calendar-code-1"))
        await { connected(screen, "Google Calendar").takeIf { it } } ?: error(standIn.server.requests().toString())

        row(screen, "Samsung Health")!!.performClick()
        await { (!connected(screen, "Samsung Health")).takeIf { it } }!!
        assertTrue("DELETE app/connections/2/remove" in standIn.server.requests())
        assertTrue(connected(screen, "Google Calendar"))
    }

    @Test @Config(qualifiers = "h2000dp", shadows = [PlayServices::class])
    fun googleFitConnectsWithTheGoogleAccountSendsItsStepsAndIsRemovedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        HistoryClient.putSteps(System.currentTimeMillis(), 5310)
        val screen = integrations()
        // With Play services on the phone the list offers Google Fit; the app asks to sign in to Google.
        row(screen, "Google Fit")!!.performClick()
        confirm(screen.supportFragmentManager)
        answerGoogleSignIn(screen, googleSignIn(options = GoogleFitHelper.signInOptions))
        await { connected(screen, "Google Fit").takeIf { it } } ?: error(standIn.server.requests().toString())
        assertTrue("POST app/connections/google_fit_android/add" in standIn.server.requests())
        // Once connected, the steps that Google Fit holds go to the server.
        val steps = await { standIn.server.account("alex@example.com").getAsJsonObject("steps")?.get(LocalDate.now().toString()) }
        assertEquals(5310, steps?.asInt)

        await { GoogleFitPluginHelper.isSyncing().takeIf { !it } }!!
        row(screen, "Google Fit")!!.performClick()
        await { (!connected(screen, "Google Fit")).takeIf { it } }!!
        assertTrue("DELETE app/connections/1/remove" in standIn.server.requests())
    }
}
