/*
 * Checks announcements reached by app link: the list shows the seeded posts and opening one marks
 * it seen on the server. Its button then either completes the linked activity for points and gems
 * or opens the news feed pager. openLink, shown, rowWith and until are the top-level helpers of
 * the other tests in this package.
 */
package com.cyteto.main.ui.social

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.social.feeds.NewsFeedPagerFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnouncementsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun anAnnouncementIsSeenAndItsActivityDoneForItsReward() {
        val main = openLink(standIn, screens, "/announcements")
        val announcements = await { shown<AnnouncementListFragment>(main)?.view }!!
        val list = announcements.views<RecyclerView>().first()
        assertNotNull(await { rowWith(list, "Welcome to the community") })
        // Not awaited: the row is looked up only after the await above has found a row in the
        // loaded list.
        rowWith(list, "Take a stretch break")!!.performClick()
        val detail = await { shown<AnnouncementDetailFragment>(main)?.view }!!
        // Opening the detail marks announcement 801 as seen with a PATCH on Alex's recipient
        // entry.
        assertTrue(until { standIn.server.requests().contains("PATCH app/announcements/801/recipients/me") })

        val button = detail.findViewById<Button>(R.id.common_medium_button)
        assertEquals(main.getString(R.string.news_feed_announcements_complete_button), button.text.toString())
        button.performClick()
        // The expected snack text is formatted with 10 points and 2 gems, the reward this test
        // expects for the activity.
        val reward = main.getString(R.string.timeline_snack_getting_points_and_gems_message, 10, 2)
        assertNotNull(await { main.window.decorView.findText(reward) })
        assertEquals(main.getString(R.string.news_feed_announcements_completed_button), button.text.toString())
        assertFalse(button.isEnabled)
        assertTrue(standIn.server.requests().contains("POST app/activities"))
    }

    @Test
    fun anAnnouncementsActionOpensItsLink() {
        // The link names announcement 800, so the detail opens directly; the await holds until
        // that post's title is shown, not just until the fragment exists.
        val main = openLink(standIn, screens, "/announcements/800")
        val detail = await { shown<AnnouncementDetailFragment>(main)?.view?.takeIf { it.findText("Step month starts Monday") != null } }!!
        assertTrue(until { standIn.server.requests().contains("PATCH app/announcements/800/recipients/me") })
        detail.findViewById<View>(R.id.common_medium_button).performClick()
        assertNotNull(await { shown<NewsFeedPagerFragment>(main) })
    }
}
