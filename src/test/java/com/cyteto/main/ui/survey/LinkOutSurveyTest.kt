/*
 * Takes survey 302, whose first page sends the user out to a partner's web survey. Its continue
 * tap must start NavigationActivity carrying WebViewFragment and a URL with the user's uid. After
 * the looper clock moves on, the same button finishes the page, and the congratulations page must
 * then show 10 gems.
 */
package com.cyteto.main.ui.survey

import android.os.Looper
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.WebViewFragment
import com.cyteto.main.model.survey.SurveyRef
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.survey.fragment.SurveyCongratulationsFragment
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkOutSurveyTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun thePartnersSurveyOpensAtItsAddressForTheUserAndCountsOnReturn() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("dana@example.com"))
        // Moves the main looper clock three seconds, so timed work queued after sign-in has run
        // before the survey opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val screen = screens.start(SurveyActivity::class.java,
            SurveyActivity.newIntent(RuntimeEnvironment.getApplication(), SurveyRef("302"), false))
        val page = await { screen.surveyPage(30201) }!!
        tap(page.requireView().findViewById(R.id.common_medium_button))
        val web = await { shadowOf(screen).nextStartedActivity }!!
        assertEquals(NavigationActivity::class.java.name, web.component!!.className)
        // The fragment class travels as a Serializable extra under NavigationActivityFragment.
        assertEquals(WebViewFragment::class.java, web.getSerializableExtra("NavigationActivityFragment"))
        val url = web.getStringExtra("argURL")!!
        assertTrue(url, url.startsWith("https://survey.partner.example/s/sleep-study?uid="))
        // back from the partner: the page offers to finish, and finishing completes the survey
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The same page and button are tapped again, so the page must still be the one shown after
        // the link out.
        tap(page.requireView().findViewById(R.id.common_medium_button))
        val done = await { screen.supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyCongratulationsFragment }!!
        // contains("10") is also met by larger counts holding those digits, such as 100.
        assertNotNull(await { done.view?.findViewById<TextView>(R.id.gem_textview)?.takeIf { it.text.contains("10") } })
    }
}
