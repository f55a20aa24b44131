/*
 * Holds the helpers the survey tests share, and tests survey taking in SurveyActivity. surveyPage
 * and page find the shown page fragment and read its page model from the fragment arguments. tap
 * clicks as a user would and lets the looper run, and answer picks an input by page type before
 * tapping continue. findTextMatching and editText search the view tree. The tests take survey 301
 * through its pages in a set order, check that a page asking to be saved is posted on its answer,
 * and check that a rewarded video doubles the gems at the end.
 */
package com.cyteto.main.ui.survey

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyteto.main.StandIn
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.model.survey.SurveyPageType
import com.cyteto.main.model.survey.SurveyRef
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.survey.common.SurveyBaseFragment
import com.cyteto.main.ui.survey.fragment.SurveyCongratulationsFragment
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.slider.Slider
import com.google.gson.JsonParser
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
import org.robolectric.shadows.ShadowDialog
import standin.account
import standin.profile

/** The page shown by a survey screen, once its view is up and it is the page with this id. */
fun FragmentActivity.surveyPage(id: Int): SurveyBaseFragment? =
    (supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyBaseFragment)
        ?.takeIf { it.view != null && page(it).questionID == id }

/**
 * The page model travels in the fragment arguments under keyQuestion; the !! and the cast throw if
 * a fragment has no arguments or holds something else there.
 */
fun page(fragment: SurveyBaseFragment): SurveyPageModel = fragment.arguments!!.getSerializable("keyQuestion") as SurveyPageModel

/** Taps a view as a user can: only when it is on the screen and enabled. */
fun tap(view: View) {
    // A hidden or disabled view fails the test instead of being clicked, because performClick
    // alone would call the listener either way.
    assertTrue("${view.javaClass.simpleName} can't be tapped", view.isShown && view.isEnabled)
    view.performClick()
    // After the click, the looper clock moves 100 ms, so work the click posts, short delays
    // included, runs before the next step.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Answers the page as a user would: the option labelled [choice], a typed value, a date, or nothing; then goes on. */
fun answer(fragment: SurveyBaseFragment, choice: String? = null) {
    val view = fragment.requireView()
    val type = page(fragment).surveyPageType
    // Returning here skips the continue tap at the end, which a single-choice page does not need.
    if (type == SurveyPageType.MULTIPLE_CHOICE_SINGLE) {
        tap(view.findText(choice!!)!!) // a single choice goes on by itself
        return
    }
    when (type) {
        // Choices come comma-separated, so "Walking,Cycling" taps Walking and then Cycling; a
        // consent takes the same path with one label. choice!! throws if no choice is given.
        SurveyPageType.MULTIPLE_CHOICE_MULTIPLE, SurveyPageType.GENERAL_CONSENT -> choice!!.split(",").forEach { tap(view.findText(it)!!) }
        SurveyPageType.TEXT_INPUT, SurveyPageType.MULTI_LINE_TEXT_INPUT -> view.editText().setText(choice ?: "Walk to work")
        SurveyPageType.NUMBER, SurveyPageType.CURRENCY_INPUT, SurveyPageType.PERCENT_INPUT, SurveyPageType.ZIP_CODE -> view.editText().setText(choice ?: "7")
        // The date is set by opening the picker and pressing its positive button, which keeps the
        // date the picker opened with.
        SurveyPageType.DATE -> {
            tap(view.findViewById(R.id.fragment_survey_date_selection_date_text))
            tap((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        }
        else -> {}
    }
    // Every type that did not return above ends with this tap, so pages with no input of their own
    // are simply passed.
    tap(view.findViewById(R.id.common_medium_button))
}

/**
 * Depth-first: a TextView whose whole text matches is returned first; otherwise children are
 * searched in order, and the sequence stops at the first hit.
 */
fun View.findTextMatching(text: Regex): TextView? = when {
    this is TextView && text.matches(this.text) -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findTextMatching(text) }.firstOrNull()
    else -> null
}

fun View.editText(): EditText = editTexts().firstOrNull() ?: error("no text field on the page")

/**
 * flatMap over a lazy Sequence walks the tree, depth-first in child order, only as far as
 * firstOrNull needs.
 */
private fun View.editTexts(): Sequence<EditText> = when (this) {
    is EditText -> sequenceOf(this)
    is ViewGroup -> (0 until childCount).asSequence().flatMap { getChildAt(it).editTexts() }
    else -> emptySequence()
}

@RunWith(RobolectricTestRunner::class)
class TakeSurveyTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun everyPageTypeTakesItsAnswerAndTheEndShowsTheGemsEarned() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val screen = screens.start(SurveyActivity::class.java,
            SurveyActivity.newIntent(RuntimeEnvironment.getApplication(), SurveyRef("301"), false))
        // Keys are page ids; pages missing from the map are answered with answer's defaults for
        // their type.
        val choices = mapOf(30103 to "Yes", 30104 to "Walking,Cycling", 30119 to "I agree", 30122 to "Yes", 30123 to "02134")
        // the follow-up pages of "Yes" (30121) and of the consent (30122) come in after their questions
        val order = listOf(30101, 30102, 30103, 30121, 30104, 30105, 30106, 30107, 30108, 30109, 30110, 30111,
            30112, 30113, 30114, 30115, 30116, 30117, 30118, 30123, 30124, 30119, 30122, 30120)
        val types = mutableSetOf<SurveyPageType>()
        for (id in order) {
            // Pages must come up in exactly this order; a page that does not fails the test with
            // the request log.
            val fragment = await { screen.surveyPage(id) } ?: error("page $id not shown; requests ${standIn.server.requests()}")
            when (id) {
                30102 -> await { fragment.view?.findText("How it works") }!! // loaded from its uri
                30124 -> assertNotNull(fragment.requireView().findText("Almost done! Thanks for your answers so far."))
                30120 -> await { fragment.view?.findTextMatching(Regex("Your body mass index is \\d+\\.\\d\\.")) }!! // computed by the server from the answers
                30114 -> { // the slider spans the page's range, 0 to 10: a tap at four fifths of its track chooses 8
                    val slider = fragment.requireView().findViewById<Slider>(R.id.survey_slider)
                    // x is in the slider's own coordinates, with the track starting after
                    // trackSidePadding: a padding of 24 px and a track width of 500 px give x = 24
                    // + 400 = 424. y is the slider's vertical middle.
                    val x = slider.trackSidePadding + slider.trackWidth * 0.8f
                    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
                    }
                }
            }
            // The set counts each page type once, so the 24 pages must cover 21 distinct types.
            types.add(page(fragment).surveyPageType)
            answer(fragment, choices[id])
        }
        assertEquals(21, types.size)
        assertEquals("02134", standIn.server.profile("alex@example.com").get("postalCode").asString) // the ZIP code the server took
        val congratulations = await { screen.supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyCongratulationsFragment }!!
        assertTrue(standIn.server.requests().contains("POST app/activities"))
        val answers = standIn.server.account("alex@example.com").getAsJsonObject("surveyAnswers").getAsJsonObject("301")
        assertEquals(8, answers.getAsJsonObject("30114").get("data").asInt)
        // The range answer's data is itself a JSON string, so it is parsed a second time; the
        // range slider was left untouched, so its preset bounds were sent.
        val range = JsonParser.parseString(answers.getAsJsonObject("30115").get("data").asString).asJsonObject
        assertEquals(listOf(22, 24), listOf(range["min"].asInt, range["max"].asInt)) // the range slider's default range
        val gems = await { congratulations.view?.findViewById<android.widget.TextView>(R.id.gem_textview)?.takeIf { it.text.contains("23") } }
        assertTrue("gems shown", gems != null)
        tap(congratulations.requireView().findViewById(R.id.common_medium_button))
        await { screen.isFinishing.takeIf { it } }
        // The button closes the screen with RESULT_OK as its result for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aFirstPageThatAsksToBeSavedIsSavedOnItsAnswer() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val screen = screens.start(SurveyActivity::class.java,
            SurveyActivity.newIntent(RuntimeEnvironment.getApplication(), SurveyRef("310"), false))
        answer(await { screen.surveyPage(31001) }!!, "I agree")
        assertNotNull(await { screen.surveyPage(31002) })
        // The save shows as a POST to the first page's pages path, checked once the second page is
        // up.
        assertTrue(standIn.server.requests().contains("POST app/surveys/310/pages/31001/pages"))
    }

    @Test
    fun aVideoWatchedAtTheEndDoublesTheGems() {
        // A returning user: the ad unit came with an earlier session's settings; the ad network has a video.
        UserStore.getInstance().setGoogleAdUnitId("rewarded-video")
        // fill is set before the screen opens and reset in finally, even when an assertion fails,
        // so later tests see no filled ad.
        RewardedAd.fill = true
        try {
            UserStore.getInstance().setSessionToken(standIn.server.sessionFor("casey@example.com"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val screen = screens.start(SurveyActivity::class.java,
                SurveyActivity.newIntent(RuntimeEnvironment.getApplication(), SurveyRef("303"), false))
            answer(await { screen.surveyPage(30301) }!!)
            answer(await { screen.surveyPage(30302) }!!, "Yes")
            answer(await { screen.surveyPage(30303) }!!, "I agree")
            answer(await { screen.surveyPage(30312) }!!)
            answer(await { screen.surveyPage(30304) }!!)
            val done = await { screen.supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyCongratulationsFragment }!!
            val gems = { done.view?.findViewById<TextView>(R.id.gem_textview)?.text?.toString() }
            // Five gems are awaited first; after the video, the text must reach 10 and the button
            // must read the earned label formatted with "2".
            assertNotNull(await { gems()?.takeIf { it.contains("5") } })
            val video = done.requireView().findViewById<TextView>(R.id.ad_button)
            tap(video)
            assertNotNull(await { gems()?.takeIf { it.contains("10") } })
            assertEquals(screen.getString(R.string.ad_earned_button_label, "2"), video.text.toString())
        } finally {
            RewardedAd.fill = false
        }
    }
}
