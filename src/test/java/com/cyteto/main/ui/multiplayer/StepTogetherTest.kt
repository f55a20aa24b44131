/*
 * Covers the Step Together challenges through their screens: the first hub reached by
 * /step-together and the second by /multiplayer-v2, the invitation list, the start flow and a
 * single game opened by id. Each test signs in as a user known to standIn's server, opens an app
 * link and follows the started activities and shown fragments. It taps rows, buttons and alert
 * popups, then waits for the expected request in the server's log or for the screen to finish.
 * Some tests then check the server's own state with another user's session, or check what later
 * screens show. The popup helper finds the first resumed AlertPopupFragment under a fragment and
 * presses one of its buttons.
 */
package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.model.multiplayer.game.GameTypeV2Model
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.multiplayer_challenge.cells.StepTogetherPendingItem
import com.cyteto.main.ui.multiplayer_challenge.invites.StepTogetherInvitesFragment
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherCompleteFragment
import com.cyteto.main.ui.popups.AlertPopupFragment
import com.cyteto.main.ui.social.invite.InviteFragment
import com.cyteto.main.ui.stepTogetherIntro.StepTogetherIntroFragment
import com.cyteto.main.ui.steptogether.ChallengeEndedFragment
import com.cyteto.main.ui.steptogether.OldStepTogetherFriendItem
import com.cyteto.main.ui.steptogether.ShareChallengeFragment
import com.cyteto.main.ui.steptogether.StepTogetherFragment
import com.cyteto.main.ui.steptogether.StepTogetherFragment2
import com.cyteto.main.ui.steptogether.StepTogetherFriendItem
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment as ChallengeScreen

/**
 * The h1600dp qualifier gives a tall screen, so more list rows are laid out without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class StepTogetherTest {
    /**
     * standIn keeps the default order and so wraps screens: the server starts before any screen
     * and stops after them.
     */
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** Taps a button of the alert popup that the fragment shows. */
    private fun popup(fragments: FragmentManager, button: Int) {
        // Only a resumed popup is taken, so one still being added or already leaving is skipped
        // until await finds a live one.
        val popup = await { fragments.fragments.filterIsInstance<AlertPopupFragment>().firstOrNull { it.isResumed } }!!
        (popup.view ?: popup.dialog!!.window!!.decorView).findViewById<View>(button).performClick()
        // Idling the main looper runs whatever the click posted, such as the popup's dismissal or
        // the request it starts, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFriendIsChallengedTheChallengeCancelledAndAFriendsChallengeAccepted() {
        // Alex opens the first hub, whose list holds friend rows by display name.
        val main = openLink(standIn, screens, "alex@example.com", "/step-together", MainActivity::class.java)
        val hub = shown({ main.supportFragmentManager }, StepTogetherFragment::class.java)
        hub.requireView().awaitText("Casey M.")
        // The row is chosen by the friend's display name in the adapter item; items of other types
        // give null and are skipped.
        hub.requireView().list()!!.tapRow { (hub.adapter.getItem(it) as? OldStepTogetherFriendItem)?.friend?.toProfile?.displayName == "Casey M." }
        // The primary button sends the challenge; the test then waits for its POST before
        // expecting a new screen.
        popup(hub.childFragmentManager, R.id.primary_button)
        await { standIn.server.requests().firstOrNull { it == "POST app/games" } }!!
        val sent = follow(screens, main)
        // The sent screen's primary button closes it at once, so isFinishing is already true
        // without waiting.
        sent.findViewById<View>(R.id.primary_button).performClick()
        assertTrue(sent.isFinishing)

        // Back on the list: the challenge waits for Casey, and Alex cancels it.
        backTo(main)
        // The cancel button lives in the hub's list, so each await try scrolls to the last item
        // and idles to bind it; isShown filters out a button that is bound but hidden.
        val list = hub.requireView().list()!!
        val cancel = await {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            hub.view?.findViewById<View>(R.id.cancel_button)?.takeIf { it.isShown }
        } ?: throw AssertionError("no cancel button; the screen shows ${hub.requireView().texts()}")
        // the week's chart is headed by the friend's name
        assertEquals("Casey M.", hub.requireView().findViewById<TextView>(R.id.friend_header_Title).text.toString())
        cancel.performClick()
        // In this popup the secondary button confirms the cancellation, which the DELETE awaited
        // next bears out.
        popup(hub.childFragmentManager, R.id.secondary_button)
        // Only the prefix is matched, because the id of the game just created is not known to the
        // test.
        await { standIn.server.requests().firstOrNull { it.startsWith("DELETE app/games/") } }!!

        // Dana's challenge is accepted.
        hub.requireView().awaitText(hub.getString(R.string.step_together_challenge_request, "Dana F."))
        // Dana's pending request row is tapped and opens the screen that accepts it.
        hub.requireView().list()!!.tapRow { (hub.adapter.getItem(it) as? OldStepTogetherFriendItem)?.friend?.toProfile?.displayName == "Dana F." }
        val challenge = follow(screens, main)
        challenge.findViewById<View>(R.id.primary_button).performClick()
        // Accepting patches Dana's game player record; the screen then closes with RESULT_OK.
        await { standIn.server.requests().firstOrNull { it == "PATCH app/game_players/5022" } }!!
        await { challenge.isFinishing.takeIf { it } }!!
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).resultCode)
    }

    @Test
    fun theSecondHubShowsInvitationsRunningChallengesAndCompetitions() {
        // The second hub is reached by its own link and loads from GET app/multiplayer/v2.
        val main = openLink(standIn, screens, "alex@example.com", "/multiplayer-v2", MainActivity::class.java)
        val hub = shown({ main.supportFragmentManager }, MultiplayerFragment::class.java)
        // awaitText scrolls the list when needed, so sections far down the hub are found as well.
        hub.requireView().awaitText("Competitions")
        hub.requireView().awaitText("Step Together")
        hub.requireView().awaitText("Challenge invitations")
        // Both a succeeded and a failed challenge must be listed for these two status texts to
        // show.
        hub.requireView().awaitText(hub.getString(R.string.multiplayer_challenge_completed_successfully))
        hub.requireView().awaitText(hub.getString(R.string.multiplayer_challenge_end_fail))
        assertTrue(standIn.server.requests().contains("GET app/multiplayer/v2"))
    }

    @Test
    fun aChallengeIsStartedWithAFriend() {
        val main = openLink(standIn, screens, "alex@example.com", "/multiplayer-v2", MainActivity::class.java)
        val hub = shown({ main.supportFragmentManager }, MultiplayerFragment::class.java)
        // The start row's text is the string followed by a space and a right arrow.
        hub.requireView().tapRowWith(String.format("%s \u2192", hub.getString(R.string.multiplayer_start_another_challenge)))
        val intro = follow(screens, main) as NavigationActivity
        val start = shown({ intro.supportFragmentManager }, StepTogetherIntroFragment::class.java)
        // The button is awaited until shown, because the intro fragment can have a view before the
        // button is visible.
        await { start.view?.findViewById<View>(R.id.primary_button)?.takeIf { it.isShown } }!!.performClick()
        val friends = shown({ intro.supportFragmentManager }, StepTogetherFragment2::class.java)
        friends.requireView().awaitText("Dana F.")
        friends.requireView().list()!!.tapRow { (friends.adapter.getItem(it) as? StepTogetherFriendItem)?.friend?.toProfile?.displayName == "Dana F." }
        // The popup's primary button sends the invitation and leads on to the game screen.
        popup(friends.childFragmentManager, R.id.primary_button)
        val game = follow(screens, intro) as NavigationActivity
        val challenge = shown({ game.supportFragmentManager }, ChallengeScreen::class.java)
        // The participant line reads as a pending invitation to Dana until Dana accepts.
        await { challenge.view?.findViewById<android.widget.TextView>(R.id.participant_textview)?.text?.toString()
            ?.takeIf { it == challenge.getString(R.string.streaks_pending_invitation).format("Dana F.") } }!!
        assertTrue(standIn.server.requests().contains("POST app/step_together/v2/games"))
    }

    @Test
    fun withNoFriendsTheStartLeadsToTheInvitations() {
        // Sam, who has no friends, joins Acme Health with its group code, as the group code screen does.
        standIn.post("sam@example.com", "app/profiles/me/company", "{\"company\": {\"code\": \"ACME2024\"}}")
        // Sam has no friends, so the hub's start row leads to an intro whose button invites
        // instead of choosing a friend.
        val main = openLink(standIn, screens, "sam@example.com", "/multiplayer-v2", MainActivity::class.java)
        val hub = shown({ main.supportFragmentManager }, MultiplayerFragment::class.java)
        hub.requireView().tapRowWith("Walk 70,000 steps together in a week")
        val intro = follow(screens, main) as NavigationActivity
        val start = shown({ intro.supportFragmentManager }, StepTogetherIntroFragment::class.java)
        val button = await { start.view?.findViewById<android.widget.Button>(R.id.primary_button)?.takeIf { it.isShown } }!!
        // The button's label shows it invites rather than starting a challenge.
        assertEquals(start.getString(R.string.step_together_invite_modal_invite_button), button.text.toString())
        button.performClick()
        shown({ intro.supportFragmentManager }, InviteFragment::class.java)
        // The friend list never opened: the button went straight to the invite screen.
        assertTrue(intro.supportFragmentManager.fragments.none { it is StepTogetherFragment2 })
    }

    @Test
    fun anInvitationIsAcceptedAndTheChallengeShown() {
        // The invitation list opens in a NavigationActivity, not the main screen.
        val invites = openLink(standIn, screens, "alex@example.com", "/steptogether-v2", NavigationActivity::class.java)
        val list = shown({ invites.supportFragmentManager }, StepTogetherInvitesFragment::class.java)
        // The first pending item is tapped, whichever friend it is from.
        list.requireView().list()!!.tapRow { list.adapter.getItem(it) is StepTogetherPendingItem }
        val intro = follow(screens, invites) as NavigationActivity
        val invitation = shown({ intro.supportFragmentManager }, StepTogetherIntroFragment::class.java)
        // The intro shows Dana's request title before the invitation is accepted.
        await { invitation.requireView().findText(invitation.getString(R.string.step_together_challenged_view_request_title).format("Dana F.")) }!!
        invitation.requireView().findViewById<View>(R.id.primary_button).performClick()
        val game = follow(screens, intro) as NavigationActivity
        val challenge = shown({ game.supportFragmentManager }, ChallengeScreen::class.java)
        await { challenge.view?.findViewById<android.widget.TextView>(R.id.participant_textview)?.text?.toString()
            ?.takeIf { it == challenge.getString(R.string.multiplayer_challenge_game_start_status_tomorrow) } }!!
        // Accepting patches the invitation and does not create a game.
        assertTrue(standIn.server.requests().contains("PATCH app/step_together/v2/invitations/5212"))
    }

    @Test
    fun aChallengeLeftEndsOnTheServerAndTheScreenCloses() {
        // Game 520 is opened directly by its id in the link.
        val game = openLink(standIn, screens, "alex@example.com", "/steptogether-v2/520", NavigationActivity::class.java)
        val challenge = shown({ game.supportFragmentManager }, ChallengeScreen::class.java)
        await { challenge.view?.findViewById<View>(R.id.cancel_button)?.takeIf { it.isShown } }!!.performClick()
        // The secondary button confirms leaving; the screen then finishes.
        popup(challenge.childFragmentManager, R.id.secondary_button)
        await { game.isFinishing.takeIf { it } }!!
        // Casey, the friend, sees the challenge ended.
        val casey = okhttp3.Request.Builder().url(standIn.url + "app/step_together/v2/games/520")
            .header("X-Optimity-Session-Token", standIn.server.sessionFor("casey@example.com")).build()
        // Casey's session reads the same game from the server, and the raw body must contain the
        // state with no space after the colon.
        okhttp3.OkHttpClient().newCall(casey).execute().use { assertTrue(it.body!!.string().contains("\"stateName\":\"cancelled\"")) }
    }

    /**
     * NATIVE graphics mode makes Robolectric really draw, so the shared picture has actual pixels
     * to check.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSucceededChallengeEndsWithItsResultToShare() {
        val game = openLink(standIn, screens, "alex@example.com", "/steptogether-v2/522", NavigationActivity::class.java)
        val challenge = shown({ game.supportFragmentManager }, ChallengeScreen::class.java)
        // The result fragment is a child of the game fragment, so it is looked up in that
        // fragment's manager.
        val result = shown({ challenge.childFragmentManager }, StepTogetherCompleteFragment::class.java)
        assertNotNull(result.requireView().findText(result.getString(R.string.multiplayer_challenge_complete_popup_title)))
        // This PATCH is sent just because the result is shown, before any button is tapped.
        await { standIn.server.requests().firstOrNull { it == "PATCH app/step_together/v2/players/5222" } }!!
        result.requireView().findViewById<View>(R.id.primary_button).performClick()
        val sharing = follow(screens, game)
        val share = shown({ (sharing as NavigationActivity).supportFragmentManager }, ShareChallengeFragment::class.java)
        share.requireView().findViewById<View>(R.id.primary_button).performClick()
        // Sharing starts a chooser, which the test reads as the next started intent instead of
        // opening it.
        val chooser = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // Only the image/ prefix is checked, so any image type passes.
        assertTrue(sent.type!!.startsWith("image/"))
        // the picture shows its texts: not one colour
        val jpeg = java.io.File(RuntimeEnvironment.getApplication().externalCacheDir, "step_together_share_screenshot.jpg").readBytes()
        val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // A blank picture has one colour in every pixel; two or more colours mean something was
        // drawn on it.
        assertTrue(pixels.distinct().size > 1)
    }

    @Test
    fun aFailedChallengeEndsWithItsFailure() {
        // Game 523 has failed, so it shows the failure modal rather than the success one.
        val game = openLink(standIn, screens, "alex@example.com", "/steptogether-v2/523", NavigationActivity::class.java)
        val challenge = shown({ game.supportFragmentManager }, ChallengeScreen::class.java)
        val result = shown({ challenge.childFragmentManager }, StepTogetherCompleteFragment::class.java)
        assertNotNull(result.requireView().findText(result.getString(R.string.step_together_challenge_modal_fail_title)))
        assertEquals(challenge.getString(R.string.multiplayer_challenge_failed_title),
            challenge.requireView().findViewById<android.widget.TextView>(R.id.participant_textview).text.toString())
        // After a failure the primary button offers to start another challenge.
        assertEquals(challenge.getString(R.string.multiplayer_start_another_challenge),
            challenge.requireView().findViewById<android.widget.Button>(R.id.primary_button).text.toString())
    }

    @Test
    fun aFinishedChallengeOpensItsResultOnce() {
        // Robin has a finished challenge whose result is not yet seen, so the /step-together link
        // also starts the result screen.
        val main = openLink(standIn, screens, "robin@example.com", "/step-together", MainActivity::class.java)
        val ended = follow(screens, main) as NavigationActivity
        val result = shown({ ended.supportFragmentManager }, ChallengeEndedFragment::class.java)
        result.requireView().awaitText(result.getString(R.string.step_together_challenge_modal_success_body, "Dana F."))
        result.requireView().findViewById<View>(R.id.primary_button).performClick()
        // Tapping the primary button closes the result screen.
        await { ended.isFinishing.takeIf { it } }!!
        // The result is recorded as seen with a notification-recipient POST.
        assertTrue(standIn.server.requests().contains("POST app/game_notification_recipients"))
        // Seen once: the challenges show again with Dana to challenge anew, and no result opens.
        val again = openLink(standIn, screens, "robin@example.com", "/step-together", MainActivity::class.java)
        val hub = shown({ again.supportFragmentManager }, StepTogetherFragment::class.java)
        hub.requireView().awaitText("Dana F.")
        // Dana is listed again and available for a new challenge.
        assertTrue(hub.adapter.currentItems.any { (it as? OldStepTogetherFriendItem)?.friend?.let { f -> f.toProfile?.displayName == "Dana F." && f.isAvailable } == true })
        // No further activity started: openLink stopped at MainActivity and nothing else was
        // queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
