/*
 * Checks where external links and web pages open. With no Custom Tabs browser installed, a url
 * link loads in NavigationActivity's web view. Once the shadow package manager lists a browser
 * with a Custom Tabs service, the same link goes to that browser instead. The second test loads an
 * HTML WebModel into WebModelActivity and passes a tap on an app link to the view's web client,
 * listening on the event bus for the app link it sends.
 */
package com.cyteto.main.ui.menu

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import androidx.browser.customtabs.CustomTabsService
import com.cyteto.main.StandIn
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.misc.RatingAppLink
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.view.WebModelView
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.generic.WebModel
import com.cyteto.main.ui.activities.webModel.WebModelActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalUrlTest {
    @get:Rule val standIn = StandIn()
    /**
     * order = 1 makes Screens the inner rule, so screens are set up after the server and torn down
     * before it.
     */
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun anExternalLinkOpensInTheAppsWebViewOrInACustomTabWhenABrowserOffersThem() {
        // No browser on the device offers Custom Tabs: the page opens in the app's web view.
        val main = openMain(standIn, screens, "/url?url=https%3A%2F%2Fexample.com%2Fhelp")
        val next = await { shadowOf(main).nextStartedActivity }!!
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)
        val web = screens.start(NavigationActivity::class.java, next)
        val view = await { web.findViewById<WebView>(R.id.fragment_webview) }!!
        assertEquals("https://example.com/help", shadowOf(view).lastLoadedUrl)

        // A browser that offers them: the same link opens in its Custom Tab.
        val browser = "com.example.browser"
        val packages = shadowOf(main.packageManager)
        // A package that resolves a VIEW of a plain http URI counts as a browser. The service with
        // a CUSTOM_TABS_CONNECTION filter marks it as offering Custom Tabs, which is how the
        // androidx browser library finds such browsers.
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = browser; name = "Browser" } })
        packages.addServiceIfNotPresent(ComponentName(browser, "$browser.Tabs"))
        packages.addIntentFilterForService(ComponentName(browser, "$browser.Tabs"),
            IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        // Dispatches the link straight through the app link factory while main is still the
        // current screen.
        AppLinkFactory.dispatch(AppLinkFactory.fromUri(Uri.parse("exampleapp://url?url=https%3A%2F%2Fexample.com%2Fhelp")))
        val tab = await { shadowOf(main).nextStartedActivity }!!
        // The tab's intent names the browser's package and carries the decoded URL.
        assertEquals(browser, tab.`package`)
        assertEquals("https://example.com/help", tab.data.toString())
    }

    @Test
    fun theWebModelScreenShowsItsPageAndAnAppLinkInItClosesTheScreenAndOpensTheLink() {
        val page = WebModel(null, "<p>Walk more</p><a href=\"exampleapp://rating\">Rate us</a>", 0, null, null)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebModelActivity::class.java)
            .putExtra("ACTIVITY_WEB_MODEL", page)
        val screen = screens.start(WebModelActivity::class.java, intent)
        val view = screen.findViewById<WebModelView>(R.id.web_model_view)
        assertTrue(shadowOf(view).lastLoadDataWithBaseURL.data.contains("<p>Walk more</p>"))

        val opened = mutableListOf<Any>()
        // Subscribing before the tap catches the RatingAppLink; the listener is disposed after the
        // tap because the bus outlives the screen.
        val listener = EventBus.getInstance().listen(RatingAppLink::class.java).subscribe { opened.add(it) }
        // A minimal request that stands for a user's tap on the link in the main frame.
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("exampleapp://rating")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the client handled the link itself rather than letting the web view load it.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, tap))
        listener.dispose()
        assertTrue(screen.isFinishing)
        assertEquals(1, opened.size)
    }
}
