/*
 * Checks the invitation screens reached from the friends list's invite button: sharing the invite
 * message through a chooser, asking a fellow member to be a friend from the members tab, and
 * adding a friend by code. A second try of each ask must come back refused with the server's
 * message. sharedText unwraps the text a chooser intent carries.
 */
package com.cyteto.main.ui.social

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.social.friends.FriendListFragment
import com.cyteto.main.ui.social.invite.InvitationCodeFragment
import com.cyteto.main.ui.social.invite.InvitationsMembersListFragment
import com.cyteto.main.ui.social.invite.InvitationsShareFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    private fun sharedText(chooser: Intent): String {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; a missing wrapper or text fails the
        // test with a null pointer exception.
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun theInvitationsShareTheMessageAndAskAMemberToBeAFriend() {
        // Jo, not yet Alex's friend, joins Acme Health with its group code, as the group code screen does.
        standIn.post("jo@example.com", "app/profiles/me/company", "{\"company\": {\"code\": \"ACME2024\"}}")
        // The way to the invitations: the friends screen's invite button.
        val main = openLink(standIn, screens, "/friends")
        // The button is awaited until it is actually shown, not just inflated, before it is
        // tapped.
        await { shown<FriendListFragment>(main)?.view?.findViewById<View>(R.id.friend_invite_secondary)?.takeIf { it.isShown } }!!.performClick()
        // The invite screen is the NavigationActivity that main starts, taken from main's shadow.
        val invite = follow(screens, main, NavigationActivity::class.java)
        val share = await { shown<InvitationsShareFragment>(invite)?.view }!!
        share.findViewById<View>(R.id.invite_share_button).performClick()
        val text = sharedText(await { shadowOf(invite).nextStartedActivity }!!)
        // The message must hold "code ALEX" followed by digits; on failure the shared text itself
        // is the message.
        assertTrue(text, Regex("code ALEX\\d+").containsMatchIn(text))
        // The share is expected to POST Alex's invitation to the server.
        assertTrue(standIn.server.requests().contains("POST app/profiles/me/invitation"))

        // The tabs: share, contacts, members.
        val pager = invite.window.decorView.views<ViewPager>().first()
        assertEquals(3, pager.adapter!!.count)
        // Index 2 is the third tab, members.
        pager.currentItem = 2
        val members = await { shown<InvitationsMembersListFragment>(invite)?.view }!!
        val list = members.views<androidx.recyclerview.widget.RecyclerView>().first()
        // Jo is listed because the post at the start of the test put Jo in Acme Health.
        await { rowWith(list, "Jo Park") }!!.performClick()
        assertNotNull(await { invite.window.decorView.findText(invite.getString(R.string.invite_friends_code_success)) })
        assertTrue(standIn.server.requests().contains("POST app/friends"))
        // The server keeps the request: asking again, past the list's 250 ms between taps, is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        rowWith(list, "Jo Park")!!.performClick()
        assertNotNull(await { invite.window.decorView.findText("A friend request is already waiting.") })
    }

    @Test
    fun aFriendIsAddedByCodeFromTheShareTabAndMyInviteIsShared() {
        val friends = openLink(standIn, screens, "/friends")
        await { shown<FriendListFragment>(friends)?.view?.findViewById<View>(R.id.friend_invite_secondary)?.takeIf { it.isShown } }!!.performClick()
        val screen = follow(screens, friends, NavigationActivity::class.java)
        await { shown<InvitationsShareFragment>(screen)?.view }!!.findViewById<View>(R.id.invite_enter_code_button).performClick()
        val form = await { shown<InvitationCodeFragment>(screen)?.view }!!
        // The same code is sent twice: first it adds the friend, then the server must answer that
        // they are already friends.
        form.findViewById<EditText>(R.id.invite_code_edittext).setText("JOPARK1")
        form.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(await { screen.window.decorView.findText(screen.getString(R.string.invite_friends_code_success)) })
        form.findViewById<EditText>(R.id.invite_code_edittext).setText("JOPARK1")
        form.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(await { screen.window.decorView.findText("You are already friends.") })

        // A second openLink in the same test: /share starts the share chooser straight from the
        // main screen, without the invite screens.
        val main = openLink(standIn, screens, "/share")
        val text = sharedText(await { shadowOf(main).nextStartedActivity }!!)
        assertTrue(text, Regex("code ALEX\\d+").containsMatchIn(text))
    }
}
