/*
 * Runs the rewards, wallet, bonus-code, ad and premium screens the way the app is entered from a
 * link. open logs in through ApiClient, waits until UserStore holds a session and a profile, then
 * starts DeeplinkActivity on the route. After that it follows every activity that gets started,
 * through the Screens rule. Gem balances are read back from the server's profile, under the
 * "resources" key. The tests compare them before and after each claim, which pins down each
 * reward's cost. Tests that change the server profile do so before open, or before the button
 * press they check.
 */
package com.cyteto.main.ui.reward

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.EventBus
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.settings.EmailVerificationFragment
import com.cyteto.main.ui.wallet.AddProviderFragment
import com.google.android.gms.ads.rewarded.RewardedAd
import com.myhealthsphere.challenger.R
import com.skydoves.powerspinner.PowerSpinnerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import standin.account
import standin.profile
import standin.sureDraw

/**
 * Depth-first search for the first TextView whose text contains the string. Only the TextView's
 * own visibility is checked, not its parents'. A match inside a hidden layout can therefore still
 * be found, unlike with AuthenticationTest's shownText.
 */
fun View.findTextContaining(text: String): TextView? = when {
    this is TextView && visibility == View.VISIBLE && this.text.toString().contains(text) -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findTextContaining(text) }.firstOrNull()
    else -> null
}

/**
 * The h1200dp qualifier lays every screen out 1200dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RewardsTest {
    /**
     * JUnit runs rules in ascending order, so this rule, left at the default order, wraps Screens.
     * It is set up before Screens and torn down after it.
     */
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()
    private val alex = "alex@example.com"
    /** An intent the app sent out of itself (a browser tab), if any. */
    private var outside: Intent? = null

    /** The program's start: signed in, the launcher gets the app link, and the screens it starts follow. */
    private fun open(route: String, user: String = alex): Activity {
        // Signed in as the sign-in screen does: the session token and the profile are stored.
        val signIn = EventBus.getInstance().listen(AuthenticationResponse::class.java)
            .subscribe { UserStore.getInstance().setSessionToken(it.authenticatedUser.sessionToken) }
        // The login response arrives on EventBus and the subscription above stores its token.
        // UserStore's profile is loaded separately, so the wait below needs both.
        ApiClient.accountService.loginWithEmail(user, standIn.server.password(user))
        await { UserStore.getInstance().takeIf { it.isLoggedIn && it.userProfile2 != null } }!!
        // Disposed once the session is set, so later AuthenticationResponse events in the test
        // aren't handled by this subscription.
        signIn.dispose()
        val app = RuntimeEnvironment.getApplication()
        var screen: Activity = screens.start(DeeplinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/$route")).setClass(app, DeeplinkActivity::class.java))
        while (true) {
            // Each activity started by the current screen is started in turn. The loop ends when
            // await(40) finds none, and the last screen is returned.
            val next = await(40) { shadowOf(app).nextStartedActivity } ?: return screen
            // An intent without a component, such as a browser view, cannot be started through
            // Screens. It is kept in outside and ends the walk.
            if (next.component == null) {
                outside = next
                return screen
            }
            @Suppress("UNCHECKED_CAST")
            screen = screens.start(Class.forName(next.component!!.className) as Class<Activity>, next)
        }
    }

    /**
     * Reads the balance from the server's copy of the profile, not the app's, so it shows what a
     * claim really spent.
     */
    private fun gems(user: String = alex) = standIn.server.profile(user).get("resources").asInt

    private fun Activity.text(text: String) = await { window.decorView.findTextContaining(text) }

    @Test
    fun theCatalogueShowsTheGemsTheCategoriesAndTheClaimLimit() {
        val main = open("/rewards")
        assertNotNull(main.text("Raffles"))
        assertNotNull(main.text("Charities"))
        assertNotNull(main.text("Coffee gift card"))
        // The default user starts with 35 gems. The later tests count down from that number.
        assertEquals("35", main.findViewById<TextView>(R.id.gem_balance).text.toString())
        assertTrue(main.findViewById<View>(R.id.claim_amount_layout).isShown)
        assertTrue(standIn.server.requests().contains("GET app/rewards/v2/reward_categories"))
    }

    @Test
    fun anUnverifiedEmailHoldsTheUserBackAndResendAsksTheServer() {
        standIn.server.profile("casey@example.com").addProperty("emailVerified", false)
        val main = open("/rewards", "casey@example.com") as FragmentActivity
        val gate = await {
            // The verification fragment is a child of one of the activity's fragments, so a search
            // one level down is needed to find it.
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it is EmailVerificationFragment }
        }!!
        assertTrue(main.findViewById<View>(R.id.fragmentDialogContainer).isShown)
        gate.requireView().findViewById<View>(R.id.email_action).performClick()
        await { standIn.server.verificationMails("casey@example.com").takeIf { it > 0 } }!!
        assertTrue(standIn.server.requests().contains("PUT app/profiles/me"))
        // Resending only sends another mail. The server still has the address unverified.
        assertFalse(standIn.server.profile("casey@example.com").get("emailVerified").asBoolean)
    }

    @Test
    fun anOrganizationThatRequiresAVerifiedPhoneHoldsTheUserBackUntilThePhoneIsVerified() {
        // Jo joins Globex Wellness, whose rewards need a verified phone number, with its group code.
        standIn.post("jo@example.com", "app/profiles/me/company", "{\"company\": {\"code\": \"GLOBEX\"}}")
        val main = open("/rewards", "jo@example.com") as FragmentActivity
        val gate = await {
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it is EmailVerificationFragment }?.view
        }!!
        // The same fragment is reused. Its action button reads the add-phone label instead of the
        // email action.
        assertEquals(main.getString(R.string.phone_add_label), gate.findViewById<TextView>(R.id.email_action).text.toString())
    }

    @Test
    fun aRewardTheUserCantAffordOffersTheGemsOfAnInvitation() {
        val screen = open("/reward_action/906")
        assertTrue(screen.text("Invite a friend and earn")!!.text.endsWith("50"))
    }

    @Test
    fun claimingARewardActionSpendsTheGemsOnTheServer() {
        val screen = open("/reward_action/902")
        screen.text("$5 coffee card")!!
        screen.findViewById<View>(R.id.primary_button).performClick()
        // await gives the server time to apply the claim. The assertion after it reports the
        // actual balance if the claim never arrives. For example, 35 − 5 means this reward costs
        // 30 gems.
        await { gems().takeIf { it == 5 } }
        assertEquals(5, gems())
        // UserStore's cached profile has to catch up with the server too.
        assertEquals(5, await { UserStore.getInstance().userProfile2?.profileGems?.takeIf { it == 5 } })
    }

    @Test
    fun theRewardSuccessDialogSaysTheRewardWasClaimed() {
        val screen = open("/reward_action/902")
        screen.text("$5 coffee card")!!
        screen.findViewById<View>(R.id.primary_button).performClick()
        // The newest dialog that has a confirm button is taken to be the success dialog.
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.confirm_button) != null } }!!
        assertNotNull(dialog.window!!.decorView.findTextContaining(screen.getString(R.string.reward_claim_success_toast_message)))
    }

    @Test
    fun aGiftCardIsClaimedAtTheValueChosenInTheDropdown() {
        val screen = open("/reward_action/907")
        screen.text("Book gift card")!!
        val dropdown = screen.text("Worth 5")!! as PowerSpinnerView
        dropdown.performClick()
        // Picks adapter position 1, the second value in the dropdown. The label then has to start
        // with "Worth 10".
        await { dropdown.getSpinnerRecyclerView().findViewHolderForAdapterPosition(1) }!!.itemView.performClick()
        assertTrue(dropdown.text.startsWith("Worth 10"))
        screen.findViewById<View>(R.id.primary_button).performClick()
        // At that value the claim costs 20 gems: 35 − 20 = 15.
        await { gems().takeIf { it == 15 } }
        assertEquals(15, gems())
        // A second open starts a new screen chain, and the order history shows the chosen value.
        assertNotNull(open("/rewards-history").text("$10.00"))
    }

    @Test
    fun theServerRefusesAClaimWithTooFewGems() {
        val screen = open("/reward_action/902")
        screen.text("$5 coffee card")!!
        // Gems were spent elsewhere since the screen loaded.
        standIn.server.profile(alex).addProperty("resources", 10)
        screen.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(screen.text("You don't have enough gems for this reward."))
        assertEquals(10, gems())
    }

    @Test
    fun aLoyaltyRewardWithoutItsCardLeadsToAddingTheCard() {
        val screen = open("/reward_action/904")
        screen.text("500 Grocer points")!!
        screen.findViewById<View>(R.id.primary_button).performClick()
        val next = await { shadowOf(screen).nextStartedActivity }!!
        // Rather than claiming, the screen starts an activity whose "NavigationActivityFragment"
        // extra is the card-adding fragment, and no gems are spent.
        assertEquals(AddProviderFragment::class.java, next.getSerializableExtra("NavigationActivityFragment"))
        assertEquals(35, gems())
    }

    @Test
    fun aReferralSharesTheServersInvitation() {
        val screen = open("/reward_action/905")
        await { screen.findViewById<View>(R.id.share_button) }!!.performClick()
        val chooser = await { shadowOf(screen).nextStartedActivity }!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT, and its text is the
        // invitation built from the server's data.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Join me and help plant trees: use my code INV100-905.", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSweepstakesEntrySpendsOneGemAndADrawWithoutAPrizeShowsTheLoss() {
        standIn.server.sureDraw("grand-sweepstakes", 917)
        val screen = open("/reward_action/903")
        screen.text(screen.getString(R.string.twelve_days_of_optimity_title))!!
        screen.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(screen.text(screen.getString(R.string.reward_vrs_lose_title)))
        assertNull(screen.window.decorView.findTextContaining(screen.getString(R.string.reward_vrs_win_title)))
        // One entry costs one gem: 35 → 34.
        assertEquals(34, gems())
    }

    @Test
    fun aLegacyRewardIsRedeemedAndListedInTheHistory() {
        val screen = open("/rewards/920")
        screen.text("A $10 voucher for any book.")!!
        // Legacy reward screens use common_medium_button rather than primary_button.
        screen.findViewById<View>(R.id.common_medium_button).performClick()
        // This reward costs 25 gems: 35 → 10.
        await { gems().takeIf { it == 10 } }
        assertEquals(10, gems())
        val history = open("/rewards-history")
        assertNotNull(history.text("Page Turner"))
        assertTrue(standIn.server.requests().contains("GET app/orders"))
    }

    @Test
    fun aLegacyRewardIsRedeemedNoMoreThanItsMostPerUser() {
        // 100 gems leaves enough for a second redemption, so the refusal that follows can only
        // come from the per-user limit.
        standIn.server.profile(alex).addProperty("resources", 100)
        val screen = open("/rewards/921")
        screen.text("One drop-in yoga class.")!!
        screen.findViewById<View>(R.id.common_medium_button).performClick()
        // One redemption costs 40: 100 → 60. The second attempt leaves 60.
        await { gems().takeIf { it == 60 } }
        val again = open("/rewards/921")
        again.text("One drop-in yoga class.")!!
        again.findViewById<View>(R.id.common_medium_button).performClick()
        assertNotNull(again.text("You have already redeemed this reward as often as you can."))
        assertEquals(60, gems())
    }

    @Test
    fun theGemHistoryIsPaged() {
        val screen = open("/transaction-history")
        assertNotNull(screen.text("Weekly survey"))
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.common_recycler_view)
        // Each retry scrolls 2000px further, until the server has seen a second "GET
        // app/transactions" request, meaning the list asked for the next page.
        await { list.scrollBy(0, 2000); standIn.server.requests().count { it == "GET app/transactions" }.takeIf { it >= 2 } }!!
        // Keeps scrolling until an entry from a later page is laid out.
        assertNotNull(await { list.scrollBy(0, 2000); screen.window.decorView.findTextContaining("Movie night raffle") })
    }

    @Test
    fun aBonusCodeAddsItsGemsOnceAndAnUnknownOneIsRefused() {
        val screen = open("/bonus")
        val code = await { screen.findViewById<EditText>(R.id.redeem_code_edittext) }!!
        code.setText("nope")
        screen.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(screen.text("This code is not valid."))
        // An unknown code leaves the balance at 35.
        assertEquals(35, gems())
        code.setText("welcome10")
        screen.findViewById<View>(R.id.primary_button).performClick()
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<TextView>(R.id.gem_textview) != null } }!!
        // Only the digits of the dialog's text are compared, so any label around the number
        // doesn't matter. 35 + 10 = 45.
        assertEquals("10", dialog.findViewById<TextView>(R.id.gem_textview).text.toString().filter { it.isDigit() })
        assertEquals(45, gems())
    }

    @Test
    fun aCardIsAddedToTheWalletAndRemoved() {
        val wallet = open("/wallet")
        // the card's picture shows its provider's colour, "#2E7D32", opaque
        val picture = (wallet.text("Grocer")!!.parent as View).findViewById<View>(R.id.cell_wallet_item_imageview)
        // The background has to be a ColorDrawable, or the cast fails. 0xFF is the alpha byte.
        assertEquals(0xFF2E7D32.toInt(), (picture.background as android.graphics.drawable.ColorDrawable).color)
        wallet.text("Grocer")!!.let { (it.parent as View).performClick() }
        val add = await { shadowOf(wallet).nextStartedActivity }!!
        // The add-card activity is started by hand through Screens, so the test can reach its
        // form.
        val form = screens.start(Class.forName(add.component!!.className) as Class<Activity>, add)
        await { form.findViewById<EditText>(R.id.card_number_edit_text) }!!.setText("1234 5678")
        form.findViewById<View>(R.id.continue_button).performClick()
        await { standIn.server.requests().firstOrNull { it == "POST app/providers/1000" } }!!
        // The wallet is opened again to pick up the newly added card.
        val again = open("/wallet")
        again.text("Grocer")!!.let { (it.parent as View).performClick() }
        await { again.findViewById<View>(R.id.remove_card_button) }!!.performClick()
        val confirm = await { ShadowDialog.getLatestDialog() }!!
        // the popup's title asks first; its primary button says Remove
        val remove = confirm.window!!.decorView.findViewById<android.widget.Button>(R.id.primary_button)
        assertEquals(again.getString(R.string.common_remove), remove.text.toString())
        remove.performClick()
        await { standIn.server.requests().firstOrNull { it == "DELETE app/providers/1000" } }!!
    }

    @Test
    fun theWalletFormRefusesAnEmptyAccountNumber() {
        val wallet = open("/wallet")
        wallet.text("Fuel Club")!!.let { (it.parent as View).performClick() }
        val add = await { shadowOf(wallet).nextStartedActivity }!!
        val form = screens.start(Class.forName(add.component!!.className) as Class<Activity>, add)
        // An empty account number must fail validation in the form. No "POST app/providers" call
        // is recorded.
        await { form.findViewById<EditText>(R.id.card_number_edit_text) }!!.setText("")
        form.findViewById<View>(R.id.continue_button).performClick()
        assertNotNull(form.text(form.getString(R.string.wallet_validation_failed_toast_message)))
        assertFalse(standIn.server.requests().any { it.startsWith("POST app/providers") })
    }

    @Test
    fun aWatchedAdEarnsTheServersBonusGems() {
        // A returning user: the ad unit came with an earlier session's settings.
        UserStore.getInstance().setGoogleAdUnitId("rewarded-video")
        // A static flag that stays set for the whole JVM. The finally block turns it off again, so
        // later tests don't see an ad.
        RewardedAd.fill = true
        try {
            open("/ads/950")
            // The watched ad adds 5 gems: 35 → 40.
            await { gems().takeIf { it == 40 } }
            assertEquals(40, gems())
        } finally {
            RewardedAd.fill = false
        }
    }

    @Test
    fun thePremiumOfferShowsThePlansAndCheckoutOpensTheServersPageWithoutMakingTheUserPaid() {
        val offer = open("/premium")
        assertNotNull(offer.text("Twice the gems for every survey you finish"))
        assertNotNull(offer.text("Bonus gems without watching videos"))
        assertNotNull(offer.text("Get Premium: $4.99 a month"))
        // Checkout opens a browser intent, which open stores in outside. The user's profile must
        // not gain offeringType.
        open("/premium-actions/checkout/premium-monthly")
        // standIn.url is the server's base URL, so the checkout page has to be served from that
        // same server.
        assertTrue(outside!!.dataString!!.startsWith(standIn.url + "payments/checkout?plan=premium-monthly"))
        assertFalse(standIn.server.profile(alex).has("offeringType"))
    }

    @Test
    fun aPaidUserManagesTheSubscription() {
        // Only a test makes a user paid.
        standIn.server.profile(alex).addProperty("offeringType", 1)
        // Setting offeringType on the server makes the app treat the user as paid. "manage" then
        // opens the server's payments portal outside the app.
        open("/premium-actions/manage")
        assertTrue(outside!!.dataString!!.startsWith(standIn.url + "payments/portal"))
    }
}
