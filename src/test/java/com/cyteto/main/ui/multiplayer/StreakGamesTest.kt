/*
 * Checks the step streak screens: the multiplayer hub, a streak's own screen, invitation summaries
 * and the invitation list. Each test signs in as a user known to standIn's server and opens an app
 * link to the screen it needs. It then waits for texts, taps rows and buttons, and checks the
 * requests in the server's log. Tests that change something reopen the hub as the same user and
 * check it shows the new state.
 */
package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.graphics.Rect
import android.view.View
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.multiplayer.game.FriendStreakItem
import com.cyteto.main.ui.multiplayer.game.GameActivity
import com.cyteto.main.ui.multiplayer.game.GameCreationActivity
import com.cyteto.main.ui.multiplayer.game.GameCreationFriendList
import com.cyteto.main.ui.multiplayer.game.GameCreationSummaryFragment
import com.cyteto.main.ui.multiplayer.game.GameInviteSummary
import com.cyteto.main.ui.multiplayer.game.InvitationsFragment
import com.cyteto.main.ui.multiplayer.game.StepStreakFragment
import com.myhealthsphere.challenger.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class StreakGamesTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /**
     * Signs in and opens the first hub, returning its fragment once it has a view.
     */
    private fun hub(user: String): MultiplayerHubFragment {
        val main = openLink(standIn, screens, user, "/multiplayer", MainActivity::class.java)
        return shown({ main.supportFragmentManager }, MultiplayerHubFragment::class.java)
    }

    /**
     * A view counts as on screen only if it exists, is shown, has a nonzero height and has some
     * part inside the window; getGlobalVisibleRect returns false when the view is fully clipped.
     */
    private fun onScreen(view: View?): Boolean =
        view != null && view.isShown && view.height > 0 && view.getGlobalVisibleRect(Rect())

    @Test
    fun theHubShowsTheStreaksInvitationsAndCompetitionsOfTheServer() {
        val hub = hub("alex@example.com")
        // Only the first text is awaited; once it shows, the hub has loaded and the other lookups
        // need no wait.
        assertNotNull(await { hub.requireView().findText("Alex and Dana's step streak") })
        // The invitation count line uses the plural form for one invitation.
        assertNotNull(hub.requireView().findText(hub.resources.getQuantityString(R.plurals.streaks_have_invites, 1, 1)))
        assertNotNull(hub.requireView().findText("Acme step challenge"))
        assertTrue(standIn.server.requests().contains("GET app/multiplayer"))
    }

    @Test
    fun aStreakShowsItsProgressAndAPendingOneCanBeCancelled() {
        // Game 500 is a running streak shared by Alex and Dana.
        val game = openLink(standIn, screens, "alex@example.com", "/games/500", GameActivity::class.java)
        val streak = shown({ game.supportFragmentManager }, StepStreakFragment::class.java)
        // The count is awaited, because the fragment may show before the game has loaded.
        await { streak.view?.findViewById<android.widget.TextView>(R.id.streak_count)?.text?.toString()?.takeIf { it == "3" } }!!
        assertEquals("Alex and Dana's step streak", streak.requireView().findViewById<android.widget.TextView>(R.id.streak_title).text.toString())
        // The friend's steps and the cancel button are laid out on the screen, not squeezed to nothing.
        val friendSteps = await { streak.requireView().findText("4,100")?.takeIf { it.height > 0 } }
        assertTrue(onScreen(friendSteps))
        assertTrue(onScreen(streak.requireView().findViewById(R.id.streaks_header_action)))

        // Dana opens game 501, still pending, where the header action cancels it.
        val pending = openLink(standIn, screens, "dana@example.com", "/games/501", GameActivity::class.java)
        val invite = shown({ pending.supportFragmentManager }, StepStreakFragment::class.java)
        // The action is awaited until VISIBLE, since a pending game shows it only after loading.
        await { invite.view?.findViewById<View>(R.id.streaks_header_action)?.takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        // confirm presses the positive button of the dialog fragment shown under the streak
        // fragment.
        confirm(invite.childFragmentManager)
        await { pending.isFinishing.takeIf { it } }!!
        // Cancelling deletes the game on the server, and the screen then finishes.
        assertTrue(standIn.server.requests().contains("DELETE app/games/501"))
    }

    @Test
    fun anInvitationIsAccepted() {
        // An invitation link lands on the main screen with the invitation summary shown inside it.
        val main = openLink(standIn, screens, "alex@example.com", "/game_invites/5012", MainActivity::class.java)
        val summary = shown({ main.supportFragmentManager }, GameInviteSummary::class.java)
        await { summary.requireView().findText(summary.getString(R.string.streaks_receive_invitation_title, "Dana F.")) }!!
        summary.requireView().findViewById<View>(R.id.common_medium_button).performClick()
        // Accepting patches Alex's player record for this invitation.
        await { standIn.server.requests().firstOrNull { it == "PATCH app/game_players/5012" } }!!
        // The hub now shows the streak Alex joined.
        val hub = hub("alex@example.com")
        // The reopened hub shows the joined streak under its own title.
        assertNotNull(await { hub.requireView().findText("Dana's step streak") })
    }

    @Test
    fun theInvitationListOpensTheChosenInvitationAndTheOtherStaysWaiting() {
        val main = openLink(standIn, screens, "robin@example.com", "/multiplayer", MainActivity::class.java)
        // The tour preference is set off after sign-in and before the hub is looked up.
        UserStore.getInstance().userPreferences.setShowStreakTour(false)
        val hub = shown({ main.supportFragmentManager }, MultiplayerHubFragment::class.java)
        // Robin starts with two invitations, from Alex and from Dana.
        hub.requireView().awaitText(hub.resources.getQuantityString(R.plurals.streaks_have_invites, 2, 2))
        // The pending invitations row is found by its adapter item type.
        hub.requireView().list()!!.tapRow { (hub.requireView().list()!!.adapter as FlexibleAdapter<*>).getItem(it) is MultiplayerPendingInviteItem }
        val invites = follow(screens, main) as NavigationActivity
        val list = shown({ invites.supportFragmentManager }, InvitationsFragment::class.java)
        list.requireView().awaitText("Alex Rivera")
        // Alex's row is awaited first, so the list has loaded before Dana's row is tapped.
        list.requireView().tapRowWith("Dana Fox")
        val summary = shown({ invites.supportFragmentManager }, GameInviteSummary::class.java)
        await { summary.requireView().findText(summary.getString(R.string.streaks_receive_invitation_title, "Dana F.")) }!!
        summary.requireView().findViewById<View>(R.id.common_medium_button).performClick()
        await { invites.isFinishing.takeIf { it } }!!
        // Only Dana's invitation is accepted; Alex's stays untouched.
        assertTrue(standIn.server.requests().contains("PATCH app/game_players/5052"))
        // The hub shows the streak Robin joined, and Alex's invitation still waits.
        val again = hub("robin@example.com")
        again.requireView().awaitText("Dana and Robin's step streak")
        // The count drops from two to one, leaving Alex's invitation waiting.
        again.requireView().awaitText(again.resources.getQuantityString(R.plurals.streaks_have_invites, 1, 1))
    }
}
