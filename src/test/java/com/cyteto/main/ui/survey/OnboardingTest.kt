package com.cyteto.main.ui.survey

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aNewAccountsOnboardingSavesItsNameAndSubscribesTheGoalsItsAnswersSuggest() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("new@example.com"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var screen: android.app.Activity = screens.start(DeeplinkActivity::class.java)
        while (screen !is OnboardingActivity) {
            val next: Intent = await { shadowOf(screen).nextStartedActivity } ?: error("no onboarding; ${screen.javaClass}")
            screen = screens.start(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next)
        }
        val name = await { screen.surveyPage(30001) }!!
        name.requireView().findViewById<EditText>(R.id.edit_first_name).setText("Nicola")
        tap(name.requireView().findViewById(R.id.common_medium_button))
        answer(await { screen.surveyPage(30002) } ?: error("after the name: ${standIn.server.requests()}"), "Feeling calmer")
        // the server makes the personality and the goals from the answer
        val personality = await { screen.surveyPage(30003)?.takeIf { it.continueButton.isEnabled } } ?: error("personality: ${standIn.server.requests()}")
        tap(personality.requireView().findViewById(R.id.common_medium_button))
        val goals = await { screen.surveyPage(30004)?.takeIf { it.view?.findText("Mindfulness") != null } }!!
        tap(goals.requireView().findViewById(R.id.common_medium_button))
        assertNotNull(await { screen.surveyPage(30005) })
        assertEquals("Nicola", UserStore.getInstance().userProfile2.profileFirstName)
        assertTrue(standIn.server.requests().containsAll(listOf("PUT app/profiles/me", "POST app/categories")))
    }
}

fun android.view.View.findTextContaining(text: String): Boolean = findTextMatching(Regex("(?s).*" + Regex.escape(text) + ".*")) != null
