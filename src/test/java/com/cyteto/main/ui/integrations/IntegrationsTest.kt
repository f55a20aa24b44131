package com.cyteto.main.ui.integrations

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.network.HeaderInterceptor
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.menu.openMain
import com.myhealthsphere.challenger.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class IntegrationsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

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

    @Test @Config(qualifiers = "h2000dp")
    fun aWebSyncedDeviceConnectsOnItsPartnerPageAndIsRemovedAgain() {
        val main = openMain(standIn, screens, "/connections")
        val intent = await { shadowOf(main).nextStartedActivity }!!
        assertEquals(IntegrationsActivity::class.java.name, intent.component!!.className)
        val screen = screens.start(IntegrationsActivity::class.java, intent)
        await { row(screen, "Polar") } ?: error(standIn.server.requests().toString() + texts(screen.window.decorView))
        assertTrue(row(screen, "Samsung Health") != null && row(screen, "Google Calendar") != null)
        assertTrue(!connected(screen, "Polar"))

        // Polar connects on its own site, in the web view.
        row(screen, "Polar")!!.performClick()
        // (the queue of screens started for a result is the app's: the main screen's start of this one comes first)
        val started = await { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == IntegrationsWebviewActivity::class.java.name } }!!
        val web = screens.start(IntegrationsWebviewActivity::class.java, started.intent)
        val webView = web.findViewById<WebView>(R.id.webview)
        // The partner page, visited as the web view would, goes on to the complete page.
        val page = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).followRedirects(false).build()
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
}
