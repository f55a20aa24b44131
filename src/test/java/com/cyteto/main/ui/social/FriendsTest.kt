/*
 * Checks the friends list: a pending request is accepted, a friend is removed after a confirm
 * popup, and a friend without a photo is drawn with an avatar from the app's resources. rowWith
 * and shown are top-level helpers the other social tests use too.
 */
package com.cyteto.main.ui.social

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.popups.AlertPopupFragment
import com.cyteto.main.ui.social.friends.FriendListFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The row of a list that shows the text, as the user finds it (scrolling to it). */
fun rowWith(list: RecyclerView, text: String): View? {
    // With no adapter the range is empty and the result is null.
    for (position in 0 until (list.adapter?.itemCount ?: 0)) {
        list.scrollToPosition(position)
        // Idling runs the layout the scroll queued, so the view holder for this position can exist
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // A position with no bound view holder is skipped, not retried. The text must match in
        // full, and the list stays scrolled to the last position checked.
        val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
        if (row.views<TextView>().any { it.text.toString() == text }) return row
    }
    return null
}

/** The first fragment of the type that the screen shows (in its pager pages too). */
inline fun <reified T> shown(screen: FragmentActivity): T? =
    screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<T>().firstOrNull()

@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aRequestIsAcceptedAndAFriendRemovedAndTheBadgeCleared() {
        val main = openLink(standIn, screens, "/friends")
        val friends = await { shown<FriendListFragment>(main) }!!
        val list = friends.requireView().views<RecyclerView>().first()
        val request = friends.getString(R.string.social_friends_pending_item_title, "Sam Lee")
        await { rowWith(list, request) }!!.findViewById<Button>(R.id.cell_action_allow).performClick()
        // Accepted: the list comes again from the server, with Sam among the friends.
        assertNotNull(await { rowWith(list, "Sam Lee") })
        // The accept reaches the server as a PATCH on follower 761.
        assertTrue(standIn.server.requests().contains("PATCH app/followers/761"))

        await { rowWith(list, "Casey Morgan") }!!.findViewById<View>(R.id.cell_common_action).performClick()
        // The confirm popup is a child fragment of the friends list, so it is looked up there and
        // not in the activity's manager.
        val confirm = await { friends.childFragmentManager.fragments.filterIsInstance<AlertPopupFragment>().firstOrNull()?.view }!!
        confirm.findViewById<View>(R.id.primary_button).performClick()
        // The DELETE and the row's disappearance are awaited together, because the list comes
        // again from the server only after it answers.
        assertTrue(until { standIn.server.requests().contains("DELETE app/friends/760") && rowWith(list, "Casey Morgan") == null })
        assertNotNull(rowWith(list, "Sam Lee"))
        assertTrue(standIn.server.requests().contains("PUT app/badge"))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFriendWithoutAPhotoShowsTheDefaultAvatarOfTheirProfile() {
        val main = openLink(standIn, screens, "/friends")
        val friends = await { shown<FriendListFragment>(main) }!!
        val list = friends.requireView().views<RecyclerView>().first()
        val avatar = await { rowWith(list, "Dana Fox") }!!.views<MODraweeView>().first()
        // until holds the test until the drawee hierarchy reports an image before anything is
        // drawn.
        assertTrue(until { avatar.hierarchy.hasImage() })
        // The picture fades in over the frames that follow.
        val frame = Bitmap.createBitmap(avatar.width, avatar.height, Bitmap.Config.ARGB_8888)
        // Drawn once, then again into the same bitmap after 500 ms of looper time; only the second
        // frame's center pixel is checked.
        avatar.draw(Canvas(frame))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        avatar.draw(Canvas(frame))
        // The expected colours are the center pixel of each bitmap decoded from the six resource
        // ids in this range; the avatar passes when its center matches any one of them.
        val defaults = (0x7f080208..0x7f08020d).map { BitmapFactory.decodeResource(main.resources, it).let { p -> p.getPixel(p.width / 2, p.height / 2) } }
        assertTrue(frame.getPixel(avatar.width / 2, avatar.height / 2) in defaults)
    }
}
