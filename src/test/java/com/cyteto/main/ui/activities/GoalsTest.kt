/*
 * Walks an activity pack through its life. It is chosen from the objectives, subscribed with its
 * switch, and has its reminder moved in the time picker; it is then found under My Goals and
 * unsubscribed. A second test opens the pack list from the add row on My Goals. Each step waits
 * for the screen or for the server request that the step before it caused, so the steps only work
 * in this order.
 */
package com.cyteto.main.ui.activities

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Switch
import android.widget.TextView
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment
import com.cyteto.main.StandIn
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.goalmanager.GoalTabsFragment
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackSettingActivity
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GoalsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test @Config(qualifiers = "h1000dp")
    fun aPackChosenFromTheObjectivesIsSubscribedGetsAReminderSetInItsPickerAndShowsInMyGoals() {
        val settings = openLink(standIn, screens, "/objectives", ActivityPackSettingActivity::class.java)
        val root = settings.window.decorView
        // The objective comes first, then the pack inside it; each await gets null while the row
        // is not yet on screen.
        await { root.tapRow("Feel calmer").takeIf { it } } ?: throw AssertionError("${root.texts()}")
        await { root.tapRow("Mindful minutes").takeIf { it } } ?: throw AssertionError("${root.texts()} ${standIn.server.requests()}")
        // The fragment is taken only once its view exists, since the next lines read from
        // requireView().
        val pack = await { settings.supportFragmentManager.fragments.filterIsInstance<ActivityPackFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        val active = pack.requireView().findViewById<Switch>(R.id.fragment_goal_setting_active_switch)
        // Waiting for the pack's description means its data has loaded, so the switch's off state
        // comes from the server and not from the layout.
        await { root.findText("Small pauses that calm the mind.") }!!
        assertEquals(false, active.isChecked)

        // Setting isChecked fires the switch's change listener as a tap would, and that is what
        // sends the subscribe request.
        active.isChecked = true
        // Level 1 shows once the subscription has been answered.
        await { pack.requireView().findViewById<TextView>(R.id.fragment_goal_setting_level_textview).takeIf { it.text == "1" } }!!
        assertTrue(standIn.server.requests().contains("POST app/categories/102"))
        assertTrue(active.isChecked)

        // the reminder row shows the goal's reminder time (20:00), and its picker opens at it
        val reminder = await { pack.requireView().findViewById<TextView>(R.id.fragment_goal_setting_notification_textview)
            .takeIf { it.isShown && it.text.contains("8:00") } }!!
        reminder.performClick()
        val picker = await { pack.childFragmentManager.fragments.filterIsInstance<RadialTimePickerDialogFragment>().firstOrNull()?.view }!!
        // On the picker's 12-hour face, 20:00 reads as hour 8.
        assertEquals("8", picker.findViewById<TextView>(R.id.hours).text.toString())
        // the next hour (the picker's accessibility action, which gives 9 AM), PM, then set
        picker.findViewById<View>(R.id.time_picker).performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null)
        // The AM/PM tap turns 9 AM into 9 PM, which is the time that later reads back as 21 * 60 =
        // 1260 minutes.
        picker.findViewById<View>(R.id.ampm_hitspace).performClick()
        picker.findViewById<View>(R.id.done_button).performClick()
        // Done must send the new time to the pack's notifications endpoint before the row is
        // checked.
        await { standIn.server.requests().takeIf { it.contains("PATCH app/categories/102/notifications") } }!!
        // The row shows 9:00 for 21:00, just as it showed 8:00 for 20:00.
        await { reminder.takeIf { it.text.contains("9:00") } } ?: throw AssertionError(reminder.text.toString())

        // The same signed-in state then opens My Goals by its own link, which starts a fresh chain
        // of screens.
        val main = openLink(standIn, screens, "/categories", MainActivity::class.java)
        await { main.supportFragmentManager.fragments.filterIsInstance<GoalTabsFragment>().firstOrNull() }!!
        assertNotNull(await { main.window.decorView.findText("Mindful minutes") })
        main.window.decorView.tapRow("Mindful minutes")
        // The tap starts an intent rather than a screen; the next started activity is taken and
        // started through Screens.
        val next = await { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }!!
        val again = screens.start(ActivityPackSettingActivity::class.java, next)
        val pack2 = await { again.supportFragmentManager.fragments.filterIsInstance<ActivityPackFragment>().firstOrNull()?.view }!!
        // The reopened pack keeps its reminder as minutes since midnight: 21 * 60 = 1260 for 9 PM.
        assertEquals(21 * 60, again.supportFragmentManager.fragments.filterIsInstance<ActivityPackFragment>()[0].dataModel!!.notification.time)
        pack2.findViewById<Switch>(R.id.fragment_goal_setting_active_switch).isChecked = false
        // Unsubscribing posts to the same endpoint as subscribing, so the count goes from 1 to 2.
        await { standIn.server.requests().count { it == "POST app/categories/102" }.takeIf { it == 2 } }!!
    }

    @Test
    fun myGoalsShowsTheAddRowThatOpensThePacksToChooseFrom() {
        val main = openLink(standIn, screens, "/categories", MainActivity::class.java)
        // The add row must be shown, not just present in the view tree.
        await { main.window.decorView.findText("Add an activity pack")?.takeIf { it.isShown } }!!
        main.window.decorView.tapRow("Add an activity pack")
        val next = await { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }!!
        val settings = screens.start(ActivityPackSettingActivity::class.java, next)
        // Opened this way, the pack settings start at the objectives list, just as the /objectives
        // link does.
        await { settings.window.decorView.findText("Feel calmer") } ?: throw AssertionError("${settings.window.decorView.texts()}")
    }
}
