/*
 * Follows a quest link to its screen and taps one of the quest's activities. It then completes
 * that activity on the screen the tap starts, and checks the quest's progress text and the
 * server's point total.
 */
package com.cyteto.main.ui.activities

import android.view.View
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.home.quests.CongratulationPointsFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DailyQuestTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /**
     * The 1000dp height gives the list room to lay out the quest's rows, and tapRow can only find
     * rows that are in the view tree.
     */
    @Test @Config(qualifiers = "h1000dp")
    fun aQuestActivityIsDoneFromTheQuestAndCountsTowardsIt() {
        val quest = openLink(standIn, screens, "/routines/190", NavigationActivity::class.java)
        val root = quest.window.decorView
        // tapRow gives false while the row isn't shown, and takeIf turns that into null. A null
        // from await ends in a failure message with the shown texts, the requests and the
        // fragments.
        await { root.tapRow("Stand up and stretch").takeIf { it } }
            ?: throw AssertionError("${root.texts()} ${standIn.server.requests()} ${quest.supportFragmentManager.fragments}")
        assertTrue(standIn.server.requests().contains("GET app/routines/daily-quest"))
        // The tap starts an intent rather than a screen, so the intent is taken from the quest's
        // shadow and started through Screens.
        val next = await { shadowOf(quest).nextStartedActivity }!!
        val screen = screens.start(MicroActivityActivity::class.java, next)
        await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
        val done = await { screen.supportFragmentManager.fragments.filterIsInstance<CongratulationPointsFragment>().firstOrNull()?.view }
            ?: throw AssertionError("${screen.window.decorView.texts()} ${standIn.server.requests()}")
        // the first of the quest's three activities
        assertEquals("You completed 1 of 3 activities", done.findViewById<TextView>(R.id.congratulations_completed_amount).text.toString())
        assertEquals("2 more activities to finish today's quest.", done.findViewById<TextView>(R.id.congratulations_description).text.toString())
        // The award must also reach the profile the server reports, not just the congratulation
        // screen.
        assertEquals(130, serverProfile()!!.profilePoints)
    }
}
