/*
 * Opens the activity link with id 50 in a tall screen and checks that the step tracker shows the
 * step counts the server holds. It checks both the current total and a recent day's count in the
 * trend, and that the challenge was fetched from the server.
 */
package com.cyteto.main.ui.activities

import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StepTrackerTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test @Config(qualifiers = "h1000dp")
    fun theStepTrackerShowsTheServersStepHistory() {
        val screen = openLink(standIn, screens, "/activities/50", MicroActivityActivity::class.java)
        val root = screen.window.decorView
        // Both the grouped and the plain form of the number are accepted, and a text only has to
        // contain it. takeIf turns a miss into null, so await keeps idling until a text holds the
        // number.
        await { root.texts().takeIf { t -> t.any { it.contains("4,200") || it.contains("4200") } } }
            ?: throw AssertionError("${root.texts()} ${standIn.server.requests()} ${screen.supportFragmentManager.fragments}")
        // This is checked only once the count shows, because the request is made before its answer
        // is drawn.
        assertTrue(standIn.server.requests().any { it == "GET app/challenges/50" })
        // yesterday's steps in the trend's recent days
        await { root.texts().takeIf { t -> t.any { it.contains("8,120") || it.contains("8120") } } }
            ?: throw AssertionError("${root.texts()}")
    }
}
