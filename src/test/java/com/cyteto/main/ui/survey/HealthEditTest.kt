/*
 * Edits a health answer starting from the profile: the test opens the app on its profile, taps the
 * row showing 7.4 to reach health editing, and taps the sleep question's row. It then starts the
 * SurveyEditActivity that tap asked for, answers 11 and waits for that screen to finish. It
 * expects an activity post and the question's row to show 11 on return.
 */
package com.cyteto.main.ui.survey

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.settings.openApp
import com.cyteto.main.ui.settings.shown
import com.cyteto.main.ui.survey.common.SurveyBaseFragment
import com.cyteto.main.ui.userprofile.healthediting.HealthEditingFragment
import com.cyteto.main.ui.userprofile.profile.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The list row that holds this view. */
private fun row(view: View): View = if (view.parent is RecyclerView) view else row(view.parent as View)

/**
 * The h2000dp qualifier gives every list 2000dp of height, so rows far down are laid out and can
 * be found by text without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HealthEditTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aHealthAnswerEditedFromTheProfileIsPostedAndShownOnReturn() {
        val main = screens.openApp(standIn, "alex@example.com", "/profile")
        await { main.shown<UserProfileFragment>() }!!
        // row climbs to the list item, so the tap lands on the item rather than on the text view
        // inside it.
        tap(row(await { main.window.decorView.findText("7.4") }!!))
        val health = await { main.shown<HealthEditingFragment>() } ?: error("no health editing; ${standIn.server.requests()}")
        val question = "How many hours do you sleep a night?"
        tap(row(await { health.view?.findText(question) } ?: error("no pages; ${standIn.server.requests()}")))

        // The shadow hands back the intent the main activity started, so the test launches the
        // edit screen itself.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SurveyEditActivity::class.java.name, intent.component!!.className)
        val edit = screens.start(SurveyEditActivity::class.java, intent)
        val fragment = await { edit.supportFragmentManager.findFragmentByTag("tagFragment") as? SurveyBaseFragment }!!
        answer(fragment, "11")
        assertNotNull("edit closed; ${standIn.server.requests()}", await { edit.isFinishing.takeIf { it } })
        assertTrue(standIn.server.requests().contains("POST app/activities"))

        // The question's row is looked up again on each try, so a row rebuilt on return is still
        // found.
        val shown = await { health.view?.findText(question)?.let { row(it).findText("11") } }
        assertNotNull("the new answer on return", shown)
    }
}
