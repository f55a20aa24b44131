/*
 * Every test starts from the @Before: a user is signed in, survey 303 opens in SurveyActivity, and
 * its first page gets answer's default while the second gets No. The first test follows the
 * follow-up, declines the consent, and checks the page posts, the single activity post at the end
 * and the gem count. The second test checks that the follow-up's continue button shows only for a
 * non-blank answer.
 */
package com.cyteto.main.ui.survey

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.model.survey.SurveyRef
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.survey.fragment.SurveyCongratulationsFragment
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The presenter's paging of the sleep check-in (survey 303): follow-ups and the end chosen by the answers. */
@RunWith(RobolectricTestRunner::class)
class SurveyPresenterTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()
    private lateinit var screen: SurveyActivity

    @Before
    fun openTheCheckIn() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("casey@example.com"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        screen = screens.start(SurveyActivity::class.java,
            SurveyActivity.newIntent(RuntimeEnvironment.getApplication(), SurveyRef("303"), false))
        // With no choice, answer enters its default for the page's type, if that type has one, and
        // then taps continue.
        answer(await { screen.surveyPage(30301) }!!)
        answer(await { screen.surveyPage(30302) }!!, "No")
    }

    @Test
    fun anAnswerBringsItsFollowUpADeclinedConsentNoneAndTheLastPageCompletes() {
        // "No" is followed by its own question, asked before the consent
        answer(await { screen.surveyPage(30311) }!!, "Too much coffee")
        answer(await { screen.surveyPage(30303) }!!, "I decline")
        // declined: the research question of the consent is not asked
        val last = await { screen.surveyPage(30304) }
        assertNotNull("the last page follows the declined consent", last)
        // Both page posts must be logged by now, with no activity post yet before the last page is
        // answered.
        assertTrue(standIn.server.requests().containsAll(listOf(
            "POST app/surveys/303/pages/30302/pages", "POST app/surveys/303/pages/30303/pages")))
        assertFalse(standIn.server.requests().contains("POST app/activities"))
        answer(last!!)
        val done = await { screen.supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyCongratulationsFragment }!!
        // two answered questions earn a gem each; the declined consent earns none
        val gems = await { done.view?.findViewById<TextView>(R.id.gem_textview)?.takeIf { it.text.contains("2") } }
        assertNotNull(gems)
        // Exactly one activity post is logged once the last page has been answered.
        assertEquals(1, standIn.server.requests().count { it == "POST app/activities" })
    }

    @Test
    fun aRequiredAnswerLeftEmptyCanNotBeSent() {
        val page = await { screen.surveyPage(30311) }!!
        val go = page.requireView().findViewById<View>(R.id.common_medium_button)
        // tap would refuse a hidden button, so isShown is the check that counts here.
        assertFalse("no way on with an empty answer", go.isShown)
        page.requireView().editText().setText("   ".trim())
        assertFalse(go.isShown)
        page.requireView().editText().setText("Noise")
        assertTrue(go.isShown)
        tap(go)
        assertNotNull(await { screen.surveyPage(30303) })
    }
}
