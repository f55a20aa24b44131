/*
 * Follows the home dialogs that links and buttons open. A bonus code redeemed on the bonus screen
 * shows its gems in a child dialog that confirming closes. On the reward screen, a reward costing
 * more gems than the user has leads to the invite dialog, which sends a ShareAppLink. A reward the
 * user can afford is claimed and leads to the success dialog. The helper dialogOf waits for the
 * reward to load, taps its button and returns the view of the dialog of the given type.
 */
package com.cyteto.main.ui.menu

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.applinks.social.ShareAppLink
import com.cyteto.main.core.EventBus
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.home.InviteFriendsDialogFragment
import com.cyteto.main.ui.home.RewardSuccessDialogFragment
import com.cyteto.main.ui.reward.action.RewardActionActivity
import com.cyteto.main.ui.reward.action.RewardActionFragment
import com.cyteto.main.ui.bonus.RedeemCodeFragment
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.home.GemRedemptionDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aRedeemedBonusCodeShowsTheGemsItEarnedInTheGemDialog() {
        val main = openMain(standIn, screens, "/bonus")
        // The link opens the bonus screen asynchronously, so this waits for the fragment and its
        // view.
        val screen = await { (main.shown() as? RedeemCodeFragment)?.takeIf { it.view != null } }!!
        screen.requireView().findViewById<TextInputEditText>(R.id.redeem_code_edittext).setText("WELCOME10")
        screen.requireView().findViewById<View>(R.id.primary_button).performClick()
        // The dialog lives in the redeem screen's child fragment manager and has a view only once
        // shown.
        val dialog = await { screen.childFragmentManager.fragments.filterIsInstance<GemRedemptionDialogFragment>().firstOrNull()?.view }!!
        assertEquals("You earned 10 gems", dialog.findViewById<TextView>(R.id.gem_textview).text.toString())
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        // takeIf gives null while a dialog remains, so await keeps polling until it is gone.
        await { screen.childFragmentManager.fragments.filterIsInstance<GemRedemptionDialogFragment>().takeIf { it.isEmpty() } }!!
    }

    @Test
    fun aRewardTooDearOpensTheInviteDialogAndAClaimedOneTheSuccessDialog() {
        // 35 gems: the spa day (500) can't be had, and the invite dialog leads on to sharing.
        val main = openMain(standIn, screens, "/reward_action/906")
        // The reward link makes main start RewardActionActivity, which is opened from that intent.
        val tracker = screens.start(RewardActionActivity::class.java, await { shadowOf(main).nextStartedActivity }!!)
        val shared = mutableListOf<ShareAppLink>()
        // Registered before the tap so that the share event is caught; disposed once it has fired.
        val listener = EventBus.getInstance().listen(ShareAppLink::class.java).subscribe { shared.add(it) }
        val invite = dialogOf<InviteFriendsDialogFragment>(tracker, "Spa day voucher")
        invite.findViewById<View>(R.id.confirm_button).performClick()
        listener.dispose()
        assertEquals(1, shared.size)

        // The gift card (30) can: the server takes the gems, and the success dialog closes the screen.
        val voucher = screens.start(RewardActionActivity::class.java, RewardActionActivity.createIntent(main, "902"))
        dialogOf<RewardSuccessDialogFragment>(voucher, "$5 coffee card").findViewById<View>(R.id.confirm_button).performClick()
        await { voucher.takeIf { it.isFinishing } }!!
        // 35 gems minus the card's 30 leaves 5.
        assertEquals(5, UserStore.getInstance().userProfile!!.profileGems)
    }

    /** Taps the reward screen's button once the action is shown, and returns the dialog's view that it opens. */
    private inline fun <reified D : Fragment> dialogOf(screen: RewardActionActivity, title: String): View {
        // Waits for a reward fragment whose view shows the title, meaning the reward has loaded.
        val fragment = await { screen.supportFragmentManager.fragments.filterIsInstance<RewardActionFragment>().firstOrNull()?.takeIf { it.view?.findText(title) != null } }!!
        fragment.requireView().findViewById<View>(R.id.primary_button).performClick()
        // The reified type lets filterIsInstance pick the expected dialog out of the child
        // fragments.
        return await { fragment.childFragmentManager.fragments.filterIsInstance<D>().firstOrNull()?.view }!!
    }
}
