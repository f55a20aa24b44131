/*
 * Opens the pathway link with id 150 in a tall (1000dp) screen and waits until the first week's
 * section shows. It then checks that the screen fetched the pathway's sections from the server,
 * and that only a row in an open week starts the activity screen, carrying that activity's id.
 * Last, it checks that the toolbar's settings action brings up the pack fragment with the pack's
 * description. The StandIn rule keeps the default order and Screens has order 1, so JUnit sets
 * StandIn up before Screens starts the screen, and ends the screen before StandIn is torn down.
 */
package com.cyteto.main.ui.activities

import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.ui.activities.pathway.PathwayFragment
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PathwayTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test @Config(qualifiers = "h1000dp")
    fun aPathwaysSectionsOpenTheirActivitiesAndItsSettingsThePack() {
        val course = openLink(standIn, screens, "/pathways/150", NavigationActivity::class.java)
        val root = course.window.decorView
        // The row text must match whole, count included. On a timeout the error carries the shown
        // texts, the fragments and the list's item count, so a failure shows how far loading got.
        await { root.findText("Week 1: wind down (0/2)") } ?: throw AssertionError("${root.texts()} ${course.supportFragmentManager.fragments} ${course.supportFragmentManager.fragments.filterIsInstance<PathwayFragment>().firstOrNull()?.adapter?.itemCount}")
        assertTrue(standIn.server.requests().contains("GET app/categories/150/sections"))
        // the second week stays locked until the first is done
        assertFalse(root.tapRow("Plank as long as you can") && shadowOf(course).peekNextStartedActivity() != null)
        assertTrue(root.tapRow("Stand up and stretch"))
        // The line above only peeks at the queue of started screens, so a screen started by the
        // locked row would still be at its head. nextStartedActivity takes the intent out of that
        // queue.
        val activity = await { shadowOf(course).nextStartedActivity }!!
        assertEquals(MicroActivityActivity::class.java.name, activity.component!!.className)
        // The id travels as a string extra under the DataModelActivity key, so it is compared as
        // the text "1".
        assertEquals("1", activity.getStringExtra("com.cyteto.main.common.app.DataModelActivity.modelId"))

        val pathway = course.supportFragmentManager.fragments.filterIsInstance<PathwayFragment>()[0]
        // the settings item of the menu in the screen's toolbar
        pathway.G0()!!.menu.performIdentifierAction(R.id.item_setting, 0)
        await { course.supportFragmentManager.fragments.filterIsInstance<ActivityPackFragment>().firstOrNull() }!!
        await { root.findText("A two-week course for better nights.") } ?: throw AssertionError("${root.texts()}")
    }
}
