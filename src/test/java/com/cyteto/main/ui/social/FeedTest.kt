package com.cyteto.main.ui.social

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.common.fragments.SharedImageFragment
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.social.feeds.CommunityListItem
import com.cyteto.main.ui.social.feeds.NewsFeedFragment
import com.cyteto.main.ui.social.feeds.PersonalNewsFeedFragment
import com.cyteto.main.ui.social.feeds.ReportReasonEditTextFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signs in as the user and opens an app link as the launcher gets it; returns the main screen it leads to. */
fun openLink(standIn: StandIn, screens: Screens, link: String, user: String = "alex@example.com"): MainActivity {
    UserStore.getInstance().setSessionToken(standIn.server.sessionFor(user))
    shadowOf(Looper.getMainLooper()).idle()
    val splash = screens.start(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/$link")))
    // Only one hop is followed: the splash's next started intent is started as MainActivity just
    // as it is.
    val next = await { shadowOf(splash).nextStartedActivity }!!
    return screens.start(MainActivity::class.java, next)
}

/** The screen the activity that this one starts shows. */
fun <A : Activity> follow(screens: Screens, from: Activity, type: Class<A>): A =
    screens.start(type, await { shadowOf(from).nextStartedActivity }!!)

/** Waits until the condition holds; false when it never does. */
fun until(condition: () -> Boolean): Boolean = await { condition().takeIf { it } } ?: false

/**
 * Depth-first, each view before its children, so the first match of views<T>() is the outermost
 * one in layout order.
 */
fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

inline fun <reified T : View> View.views(): List<T> = allViews().filterIsInstance<T>()

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    private fun companyFeed(main: MainActivity): NewsFeedFragment = await {
        // Feeds sit in the child managers of top-level fragments; the personal feed is skipped. A
        // feed counts only once its adapter holds a main item, with a null adapter taken as zero,
        // so the await also waits for the first page.
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<NewsFeedFragment>().firstOrNull { it !is PersonalNewsFeedFragment && it.adapter?.mainItemCount ?: 0 > 0 }
    }!!

    private fun row(feed: NewsFeedFragment, postId: Long): View {
        val list = feed.requireView().views<RecyclerView>().first()
        // first throws when the post is not among the loaded items, so the page that holds it must
        // already be loaded.
        val item = feed.adapter.currentItems.filterIsInstance<CommunityListItem>().first { it.feedItem.id == postId }
        val position = feed.adapter.getGlobalPositionOf(item)
        list.scrollToPosition(position)
        // Scrolling only queues a layout; the await retries until a view holder is bound at that
        // position.
        return await { list.findViewHolderForAdapterPosition(position)?.itemView }!!
    }

    private fun likes(feed: NewsFeedFragment, count: Int) =
        feed.resources.getQuantityString(R.plurals.news_feed_num_like, count, count)

    @Test
    fun aLikeChangesTheCountAndAnImageOpensFullScreen() {
        val main = openLink(standIn, screens, "/feed")
        val feed = companyFeed(main)
        row(feed, 700).findViewById<Button>(R.id.feed_like_button).performClick()
        // The row is fetched anew on each try, so a rebound view holder is still found; two likes
        // are expected after Alex's tap.
        assertNotNull(await { row(feed, 700).findText(likes(feed, 2)) })
        assertNotNull(await { standIn.server.requests().find { it == "POST app/actions/700/reaction" } })

        // The server kept the like: a fresh page shows it as the user's own.
        feed.onRefresh()
        // Two GETs means the refresh's own request has run; the item count then waits for the new
        // page to fill the adapter.
        assertTrue(until { standIn.server.requests().count { it == "GET app/feeds/company" } == 2 && feed.adapter.mainItemCount > 0 })
        assertNotNull(row(feed, 700).findText(feed.getString(R.string.news_feed_liked)))
        row(feed, 700).findViewById<Button>(R.id.feed_like_button).performClick()
        assertNotNull(await { row(feed, 700).findText(likes(feed, 1)) })
        assertNotNull(await { standIn.server.requests().find { it == "DELETE app/actions/700/reaction" } })

        val photo = row(feed, 701).findViewById<LinearLayout>(R.id.feed_content_layout).views<FieldView>()
            .first { it.imageView != null }
        photo.imageView.performClick()
        assertNotNull(await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? SharedImageFragment })

        // A tap on the like that can't reach the server is taken back.
        main.supportFragmentManager.popBackStackImmediate()
        // The checks below read fields of this captured item object, so they follow changes made
        // to it in place.
        val post = feed.adapter.currentItems.filterIsInstance<CommunityListItem>().first { it.feedItem.id == 701L }.feedItem
        val (count, liked) = post.reactionCount to (post.feedActionReaction != null)
        // With the server stopped the like request fails: the flag must flip at once on the tap,
        // then count and flag must return to what they were.
        standIn.server.stop()
        row(feed, 701).findViewById<Button>(R.id.feed_like_button).performClick()
        assertEquals(liked, post.feedActionReaction == null)
        assertTrue(until { post.reactionCount == count && (post.feedActionReaction != null) == liked })
    }

    @Test
    fun theFeedPagesToItsEnd() {
        val feed = companyFeed(openLink(standIn, screens, "/feed"))
        val list = feed.requireView().views<RecyclerView>().first()
        // 23 posts of Acme Health's members, 10 a page: the third page is the last.
        for (page in 0 until 5) {
            list.scrollToPosition(feed.adapter.itemCount - 1)
            // Round n waits for more than 10*(n+1) items. With 23 posts, 10 and 20 are passed, but
            // 30 is never reached, so the last three rounds spend their 20 tries and the null
            // result is dropped.
            await(20) { feed.adapter.mainItemCount.takeIf { it > 10 * (page + 1) } }
        }
        assertEquals(23, feed.adapter.mainItemCount)
        // Exactly three GETs: the scrolls made after the last page must not request a fourth.
        assertEquals(3, standIn.server.requests().count { it == "GET app/feeds/company" })
        val last = feed.adapter.currentItems.filterIsInstance<CommunityListItem>().last()
        assertEquals(722L, last.feedItem.id)
    }

    /** Opens the report screen of a colleague's post from its "more" button. */
    private fun reportScreen(feed: NewsFeedFragment, main: MainActivity, postId: Long): Activity {
        row(feed, postId).findViewById<View>(R.id.feed_more_actions).performClick()
        val options = await { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        // Position 0 of the options dialog opens the report form, which runs in a
        // NavigationActivity that main starts.
        options.listView.performItemClick(null, 0, 0)
        return follow(screens, main, com.cyteto.main.common.app.NavigationActivity::class.java)
    }

    private fun tapRow(screen: Activity, text: String) {
        var view: View = await { screen.window.decorView.findText(text) }!!
        // Climbs to the list's direct child, or to the root when the text is in no list; unlike
        // the settings tapRow, it taps without first waiting 250 ms.
        while (view.parent is View && view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    @Test
    fun aReportWithAReasonIsSentAndThePostCanNoLongerBeReported() {
        val main = openLink(standIn, screens, "/feed")
        val feed = companyFeed(main)
        val report = reportScreen(feed, main, 700)
        tapRow(report, "Spam")
        // The report screen finishing shows the reason was taken; the request and the OK result
        // are checked after it.
        assertTrue(until { report.isFinishing })
        assertTrue(standIn.server.requests().contains("POST app/actions/700/report"))
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)

        // The server keeps the report: the post comes back reported, without its "more" button.
        feed.onRefresh()
        assertTrue(until { standIn.server.requests().count { it == "GET app/feeds/company" } == 2 && feed.adapter.mainItemCount > 0 })
        assertNotNull(await { row(feed, 700).findViewById<View>(R.id.feed_more_actions).takeIf { it.visibility == View.GONE } })
    }

    @Test
    fun anEmptyOtherReasonIsRefusedAndAWrittenOneIsSent() {
        val main = openLink(standIn, screens, "/feed")
        val feed = companyFeed(main)
        val report = reportScreen(feed, main, 701)
        tapRow(report, report.getString(R.string.report_reason_other))
        val other = await { (report as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.fragmentContainer) as? ReportReasonEditTextFragment }!!
        val save = other.requireView().findViewById<Button>(R.id.fragment_report_comment_save_button)
        save.performClick()
        // Idling lets any request the empty save might start go out before the log is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(standIn.server.requests().any { it.endsWith("/report") })
        assertFalse(report.isFinishing)

        other.requireView().findViewById<EditText>(R.id.fragment_report_comment_edittext).setText("Not about health")
        save.performClick()
        assertTrue(until { report.isFinishing })
        assertTrue(standIn.server.requests().contains("POST app/actions/701/report"))
    }
}
