/*
 * Shows the user's gem balance and reward categories, with a claim-limit banner, an invite button
 * and an email or phone verification popup. The view model's live data drives the screen:
 * categories become child RewardCategoryFragments plus a scroll menu, the user profile drives the
 * balance and claim limit, and two flags toggle the limit banner and the verification popup.
 * Reloads come from pull-to-refresh, the empty-state button, a fetched-rewards event, a completed
 * survey, or the popup closing. Child fragments are reused by category tag across reloads, so
 * their views are hidden and shown rather than removed.
 */
package com.cyteto.main.ui.reward

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.misc.GemHistoryAppLink
import com.cyteto.main.applinks.social.InvitationsAppLink
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.fragments.DialogCallback
import com.cyteto.main.common.util.CustomTypefaceSpan
import com.cyteto.main.common.util.FontUtil
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.util.convertToTag
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.hideAllSubviews
import com.cyteto.main.common.util.setVisible
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedNumberTextView
import com.cyteto.main.common.view.EmptyStateView
import com.cyteto.main.model.Feature
import com.cyteto.main.model.event.SurveyCompletedEvent
import com.cyteto.main.model.reward.RewardCategory
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.reward.gem_history.GemHistoryFragment
import com.cyteto.main.ui.reward.category.RewardCategoryFragment
import com.cyteto.main.ui.settings.EmailVerificationFragment
import java.text.NumberFormat

class RewardsFragment : BaseFragment(), DialogCallback {

    /**
     * Bound by ButterKnife; only updateClaimsLimit writes its text.
     */
    @BindView(R.id.claim_amount)
    lateinit var claimsAmount: TextView

    private lateinit var viewModel: RewardViewModel
    /**
     * True between showVerificationDialog and the next hideDialogContainer, so closing the popup
     * triggers one reload rather than one per hide.
     */
    private var popupShowing = false

    override fun createConfig(): c<*> = b.o.a(R.layout.rewards_fragment)

    override fun getFeature() = Analytics.FEATURE.REWARDS

    override fun getScreen() = Analytics.SCREEN.LIST_VIEW

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, so it and its cached
        // data outlive view recreation.
        viewModel = ViewModelProvider(this).get(RewardViewModel::class.java)
        viewModel.rewardCategories.observe(viewLifecycleOwner, FunctionObserver(this::updateRewardCategories))
        viewModel.userProfile.observe(viewLifecycleOwner, FunctionObserver(this::updateGems))
        viewModel.inviteBannerEnabled.observe(viewLifecycleOwner, FunctionObserver(this::updateInviteBanner))
        viewModel.limitBanner.observe(viewLifecycleOwner, FunctionObserver(this::updateLimitBanner))
        viewModel.verificationRequired.observe(viewLifecycleOwner, FunctionObserver(this::updatePopupStatus))

        // A fetched-rewards response makes the view model load rewards again; the response itself
        // is not read.
        subscribeEvent(FetchUserRewardResponse::class.java) { this.onRewardsFetched(it) }
        subscribeEvent(SurveyCompletedEvent::class.java, FunctionConsumer(this::onSurveyCompleted))

        reload()

        // The claim banner starts hidden; updateLimitBanner and updateClaimsLimit decide later
        // whether it appears.
        requireView().findViewById<View>(R.id.claim_amount_layout).visibility = View.GONE

        view?.findViewById<Button>(R.id.reward_history_button)?.setOnClickListener {
            // The app link returns a fragment, which is opened inside a NavigationActivity with
            // request code 1 only when it is a GemHistoryFragment.
            val fragment = GemHistoryAppLink().launch(activity)
            if (fragment is GemHistoryFragment) {
                val intent = NavigationActivity.createIntentWithArgs(context, fragment.javaClass, fragment.arguments)
                startActivityForResult(intent, 1)
            }
        }

        view?.findViewById<AnimatedNumberTextView>(R.id.gem_balance)?.setPadding(0, 0, 0, 0)

        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            Analytics.getInstance().logRewardsPulled()
            reload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is set on the view model instance, which is retained across configuration
        // changes, so a recreated fragment sees it set.
        viewModel.analyticsPending = true
    }

    override fun onResume() {
        super.onResume()
        // Reloading the user on every resume refreshes the gem balance and claim limit through the
        // userProfile observer.
        viewModel.loadCurrentUser()
    }

    private fun onRewardsFetched(response: FetchUserRewardResponse) {
        if (!isAdded && !isVisible) return

        viewModel.loadRewards()
    }

    private fun reload() {
        // The loading indicator is dismissed in updateRewardCategories when the categories arrive.
        showLoading2()
        viewModel.loadRewards()
    }

    /**
     * Resets the screen, then shows the empty state or rebuilds the category list. Category
     * subviews are hidden rather than removed, so fragments keep their tags and are reused on the
     * next load.
     */
    private fun updateRewardCategories(categories: List<RewardCategory>?) {
        dismissProgressDelayed()
        view?.findViewById<EmptyStateView>(R.id.common_empty_view)?.hide()
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
        view?.findViewById<LinearLayout>(R.id.menu_container)?.removeAllViews()
        view?.findViewById<LinearLayout>(R.id.categories_container)?.hideAllSubviews()

        // Null and empty lists both show the empty state with a refresh button that loads rewards
        // again.
        if (categories == null || categories.isEmpty()) {
            view?.findViewById<EmptyStateView>(R.id.common_empty_view)?.setContent(
                getString(R.string.reward_empty_title),
                getString(R.string.reward_empty_message),
                2131231013
            )
            view?.findViewById<EmptyStateView>(R.id.common_empty_view)?.setButton(getString(R.string.access_refresh)) {
                viewModel.loadRewards()
            }
            view?.findViewById<EmptyStateView>(R.id.common_empty_view)?.show()
            return
        }

        for (i in categories.indices) {
            val category = categories[i]
            // Categories without reward actions get neither a fragment nor a menu item, but they
            // still count for the last-category check. If the final category is skipped, no
            // fragment is marked as last.
            if (category.rewardActions.isNullOrEmpty()) {
                continue
            }

            // A fragment found under this tag is shown again and given the new data; otherwise a
            // new one is added, so each tag maps to one child fragment.
            val fragment = childFragmentManager.findFragmentByTag(category.tag)
            if (fragment == null || fragment !is RewardCategoryFragment) {
                val fragment2 = createCategoryFragment(category, i == categories.size - 1)
                addCategoryFragment(fragment2, category.tag)
            } else {
                fragment.view?.show()
                fragment.setCategory(category, i == categories.size - 1)
            }
            // The index is the category's position in the list as passed in. The menu item scrolls
            // to the child of categories_container that holds the fragment with this tag.
            addMenuItem(category.title, category.tag, i)
        }
    }

    override fun onDialogCancelled(dialog: BaseDialogFragment) {
        super<DialogCallback>.onDialogCancelled(dialog)
        // Only cancelling the verification popup hides its container, which also reloads rewards
        // if the popup was showing.
        if (dialog is EmailVerificationFragment) {
            hideDialogContainer()
        }
    }

    /**
     * Dismissal is ignored; the popup closes through cancellation or when verificationRequired
     * turns false.
     */
    override fun onDialogDismissed(dialog: BaseDialogFragment) {
    }

    private fun updateLimitBanner(available: Boolean) {
        // Follows the flag alone; updateClaimsLimit also requires a non-empty disclaimer, so the
        // next profile update can hide the banner again.
        requireView().findViewById<View>(R.id.claim_amount_layout).setVisible(available)
    }

    private fun onSurveyCompleted(event: SurveyCompletedEvent) {
        if (!isAdded && !isVisible) return

        if (event.isCompleted) {
            viewModel.loadRewards()
        }
    }

    private fun updateGems(profile: UserProfile?) {
        // A null profile or missing gem count animates the balance to 0.
        view?.findViewById<AnimatedNumberTextView>(R.id.gem_balance)
            ?.setPointsAnimated(profile?.profileGems ?: 0)

        updateClaimsLimit()
    }

    private fun createCategoryFragment(
        category: RewardCategory,
        isLastCategory: Boolean
    ): RewardCategoryFragment {
        return RewardCategoryFragment.newInstance(category, isLastCategory)
    }

    private fun addCategoryFragment(fragment: RewardCategoryFragment, tag: String) {
        // commit() is asynchronous, so the fragment's view joins categories_container later. Menu
        // clicks look up that view only when tapped.
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.categories_container, fragment, tag)
        transaction.commit()
    }

    private fun getIconForTag(tag: String?): Int {
        // "offers" uses the same icon as the fallback
        return when (tag?.lowercase()) {
            "contests", "open_to_win" -> 2131230960
            "points" -> 2131231249
            "offers" -> 2131231230
            "charities" -> 2131230915
            "raffles" -> 2131231255
            else -> 2131231230
        }
    }

    private fun addMenuItem(title: String?, tag: String, categoryIndex: Int) {
        // Menu entries are built in code, styled by convertToTag, with the tag's icon on the left.
        val view = TextView(requireContext())
        view.convertToTag()
        view.setCompoundDrawablesWithIntrinsicBounds(getIconForTag(tag), 0, 0, 0)
        view.text = title
        view.setOnClickListener {
            // The container position is read at click time, because hidden views from earlier
            // loads mean list order does not match container order. A tag whose view is missing
            // gives -1, and the tap does nothing.
            val child = childFragmentManager.findFragmentByTag(tag)?.view
            val index = this.view?.findViewById<LinearLayout>(R.id.categories_container)?.indexOfChild(child) ?: -1
            if (index >= 0) scrollToCategory(index)
        }
        this.view?.findViewById<LinearLayout>(R.id.menu_container)?.addView(view)
    }

    private fun scrollToCategory(categoryIndex: Int) {
        // child.top is measured inside categories_container, and the scroll view scrolls to that
        // offset.
        val child = view?.findViewById<LinearLayout>(R.id.categories_container)?.getChildAt(categoryIndex)
        if (child != null) {
            view?.findViewById<NestedScrollView>(R.id.parent_scroll_view)
                ?.smoothScrollTo(0, child.top)
        }
    }

    private fun updatePopupStatus(showPopup: Boolean) {
        if (showPopup) {
            showVerificationDialog()
        } else {
            hideDialogContainer()
        }
    }

    private fun showVerificationDialog() {
        val store = UserStore.getInstance()
        // Without a cached profile the popup is not shown at all, and the container stays as it
        // was.
        val profile = store.userProfile ?: return
        val foundFragment = childFragmentManager.findFragmentByTag("rewardVerification")
        val emailVerified = profile.isEmailVerified
        // Phone counts as verified when the store does not require phone verification.
        val phoneVerified = profile.isPhoneVerified || !store.isPhoneVerificationRequired
        // The popup is created once under the tag "rewardVerification". executePendingTransactions
        // attaches it at once, so a later call finds it by tag and updates its state instead of
        // adding a duplicate.
        if (foundFragment == null) {
            val fragment = EmailVerificationFragment.newInstance(
                phoneVerified,
                emailVerified,
                viewModel.blockingPopup
            )
            fragment.setListener(this)

            childFragmentManager.beginTransaction()
                .add(R.id.fragmentDialogContainer, fragment, "rewardVerification")
                .commit()
            childFragmentManager.executePendingTransactions()
        } else if (foundFragment is EmailVerificationFragment) {
            foundFragment.updateState(
                phoneVerified,
                emailVerified,
                viewModel.blockingPopup
            )
        }

        requireView().findViewById<View>(R.id.fragmentDialogContainer).visibility = View.VISIBLE
        popupShowing = true
    }

    private fun hideDialogContainer() {
        // Hiding always runs, but only a hide that follows a shown popup reloads rewards.
        requireView().findViewById<View>(R.id.fragmentDialogContainer).visibility = View.GONE
        if (popupShowing) {
            popupShowing = false
            reload()
        }
    }

    private fun updateInviteBanner(available: Boolean) {
        if (available) {
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, requireContext().resources.displayMetrics)
            // The radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the left side is rounded by 4dp.
            val round = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
            val shape = RoundRectShape(round, null, null)
            val bg = ShapeDrawable()
            bg.shape = shape
            bg.paint.color = ContextCompat.getColor(requireContext(), R.color.color_primary)

            val friendsFeature = UserStore.getInstance().getFeatureByTag("friends")
            val rewardAmount = friendsFeature?.integerForSetting(Feature.Settings.INVITATIONPOINTS)
            // When the banner is enabled but the invitation reward is missing or not positive, the
            // button is left as it was, neither shown nor hidden.
            if (rewardAmount != null && rewardAmount > 0) {
                val typeface = FontUtil.getDoooIconTypeface()
                val string = requireContext().getString(R.string.reward_invite_button)
                val reward = SpannableStringBuilder(string)
                val formatter = NumberFormat.getNumberInstance()
                // "{gem}" becomes the icon string drawn in the icon typeface, and "{value}"
                // becomes the amount formatted for the locale, e.g. 1500 as "1,500" in US English.
                SpanTextHelper.replaceWithSpans("{gem}", requireContext().getString(R.string.icon_optimollar), listOf(CustomTypefaceSpan(typeface)), reward)
                SpanTextHelper.replaceWithSpans("{value}", formatter.format(rewardAmount), null, reward)
                view?.findViewById<MaterialButton>(R.id.reward_invite_button)?.show()
                view?.findViewById<MaterialButton>(R.id.reward_invite_button)?.text = reward
                view?.findViewById<MaterialButton>(R.id.reward_invite_button)?.background = bg
                view?.findViewById<MaterialButton>(R.id.reward_invite_button)?.setOnClickListener {
                    AppLinkFactory.track(analyticsFeature, screen, InvitationsAppLink("invite_button"))
                }
            }
        } else {
            view?.findViewById<MaterialButton>(R.id.reward_invite_button)?.hide()
        }
    }

    /**
     * Picks one claim limit to display; a setting that is null or -1 counts as no limit. Example:
     * yearly limit 50000 with 10000 claimed leaves 40000; claims limit 20000 with 5000 claimed
     * leaves 15000. Since 40000 >= 15000, the claims limit wins and the banner reads $50 of $200.
     */
    fun updateClaimsLimit() {
        val store = UserStore.getInstance()
        val profile = store.userProfile ?: return
        val claimsLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.CLAIMSLIMIT)
        val yearlyLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.YEARLYCLAIMLIMIT)
        val quarterlyLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.QUARTERLYCLAIMLIMIT)
        var claimed = 0
        var total = 0
        var disclaimer = ""
        // A yearly limit is shown unless the claims or quarterly limit leaves less room
        if (yearlyLimit != null && yearlyLimit != -1) {
            claimed = profile.yearlyClaim ?: 0
            total = yearlyLimit
            val left = total - claimed
            disclaimer = getString(R.string.rewards_yearly_limit_disclaimer)
            if (claimsLimit != null && claimsLimit != -1) {
                val limitClaimed = profile.claims ?: 0
                val limitLeft = claimsLimit - limitClaimed
                if (left >= limitLeft) {
                    claimed = limitClaimed
                    total = claimsLimit
                    disclaimer = getString(R.string.rewards_limit_disclaimer)
                }
            } else if (quarterlyLimit != null && quarterlyLimit != -1) {
                val quarterlyClaimed = profile.quarterlyClaim ?: 0
                val quarterlyLeft = quarterlyLimit - quarterlyClaimed
                if (left >= quarterlyLeft) {
                    claimed = quarterlyClaimed
                    total = quarterlyLimit
                    disclaimer = profile.quarter(getString(R.string.rewards_quarterly_limit_with_months_disclaimer))
                }
            }
        } else if (claimsLimit != null && claimsLimit != -1) {
            claimed = profile.claims ?: 0
            total = claimsLimit
            disclaimer = getString(R.string.rewards_limit_disclaimer)
        } else if (quarterlyLimit != null && quarterlyLimit != -1) {
            claimed = profile.quarterlyClaim ?: 0
            total = quarterlyLimit
            disclaimer = profile.quarter(getString(R.string.rewards_quarterly_limit_with_months_disclaimer))
        }
        // An empty disclaimer means no limit applies, and the banner then stays hidden whatever
        // limitBanner holds.
        requireView().findViewById<View>(R.id.claim_amount_layout).setVisible(disclaimer.isNotEmpty() && viewModel.limitBanner.value == true)
        if (disclaimer.isNotEmpty()) {
            claimsAmount.text = buildLimitText(disclaimer, claimed, total)
        }
    }

    private fun buildLimitText(disclaimerRaw: String, claimed: Int, total: Int): SpannableStringBuilder {
        val disclaimer = SpannableStringBuilder(disclaimerRaw)
        // Both values are divided by 100 with integer division, so 2599 shows as "$25".
        // StyleSpan(1) makes each amount bold.
        SpanTextHelper.replaceWithSpans("{cash}", "$" + (claimed / 100), listOf(StyleSpan(1)), disclaimer)
        SpanTextHelper.replaceWithSpans("{limit}", "$" + (total / 100), listOf(StyleSpan(1)), disclaimer)
        return disclaimer
    }

    companion object {
        fun create(): RewardsFragment {
            // Takes no arguments; all data comes from the view model and UserStore.
            return RewardsFragment()
        }
    }
}
