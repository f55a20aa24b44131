/*
 * Drives the reward claim screen. loadRewardAction stores a RewardAction, selects its first
 * option, picks a DROPDOWN, STEPPER or OFFER view type and publishes title, cost, terms and a
 * progress or gems-needed state through LiveData. The stepper methods recompute total cost,
 * canRedeem and stepperError from the multiplier, the user's gems in UserStore and the remaining
 * progress goal. claimReward posts the selected option and multiplier, then updates claimed, the
 * errors, the stored user profile and, for charity actions, refetches the action to redraw
 * donation progress. loadRewardAction must run first; before it most methods return false, null or
 * do nothing.
 */
package com.cyteto.main.ui.reward.action

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.Feature
import com.cyteto.main.model.generic.AssetModel
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardModel
import com.cyteto.main.model.reward.RewardOption
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchRewardActionResponse
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.reward.ProgressInfo
import com.cyteto.main.ui.reward.enums.ProgressPosition
import com.cyteto.main.ui.reward.enums.RewardActionViewType
import java.text.NumberFormat
import kotlin.math.max
import kotlin.math.min

class RewardClaimViewModel : ViewModel() {

    val title = MutableLiveData<String>()
    val brand = MutableLiveData<String?>()
    /**
     * Replaced only by loadRewardAction and by the refetch after a successful charity claim.
     */
    var rewardAction: RewardAction? = null
        private set

    val termsUrl = MutableLiveData<String?>()
    /**
     * Set to the first option on load and after every claim response that carries a profile, and
     * to a chosen option by selectOption.
     */
    private var selectedRewardOption: RewardOption? = null
    val description = MutableLiveData<String?>()

    val asset = MutableLiveData<AssetModel?>()

    val banner = MutableLiveData<AssetModel?>()
    val errorMessage = MutableLiveData<String?>(null)
    /**
     * Holds the error code of the last claim response; a successful claim sets it back to null.
     */
    val responseCode = MutableLiveData<Int?>(null)
    /**
     * Null means the stepper has no error to show; setMultiplier writes at most one message here.
     */
    val stepperError = MutableLiveData<String?>(null)
    val gemValue = MutableLiveData<Int?>()
    val canRedeem = MutableLiveData(false)

    /** The same LiveData under the names RewardActionFragment observes. */
    val bannerData get() = banner
    val gemValueData get() = gemValue
    /**
     * Total gem cost of the current choice: entries times cost per entry from the stepper methods,
     * or option.resources after selectOption.
     */
    val resources = MutableLiveData<Int?>()
    /**
     * Entry count chosen in the stepper; readers treat an unset value as 1.
     */
    val multiplier = MutableLiveData<Int>()
    val loading = MutableLiveData(false)
    val claimed = MutableLiveData(false)

    val viewState = MutableLiveData<ProgressInfo>()
    val viewType = MutableLiveData<RewardActionViewType?>(null)

    // Upper bound for the number of entries selectable in the stepper
    private val maxEntries = 999

    /**
     * Compares the user's gems with multiplier times the option's cost. A missing profile counts
     * as 0 gems and a missing gemValue as 1. Example: 250 gems, cost 100, multiplier 3 needs 300,
     * so the result is false.
     */
    fun canAffordOption(
        option: RewardOption? = selectedRewardOption
    ): Boolean {
        if (option == null) return false

        val userGems = UserStore.getInstance().userProfile?.profileGems ?: 0
        val costPerEntry = option.reward?.gemValue ?: 1
        val requested = (multiplier.value ?: 1)

        return userGems >= requested * costPerEntry
    }

    fun hasProgress(): Boolean {
        return rewardAction != null &&
                rewardAction!!.hasProgressBar() &&
                rewardAction!!.progressBarValues != null
    }

    fun isProgressOrOffer(): Boolean {
        return hasProgress() || viewType.value == RewardActionViewType.OFFER
    }

    /**
     * Compares a gem amount, not an entry count, with the progress bar's max.
     */
    private fun exceedsProgressMax(requested: Int): Boolean {
        return hasProgress() && rewardAction!!.progressBarValues != null && requested > rewardAction!!.progressBarValues!!.max
    }

    fun isProgressComplete(): Boolean {
        return hasProgress() &&
                rewardAction!!.progressBarValues != null &&
                rewardAction!!.progressBarValues!!.value >= rewardAction!!.progressBarValues!!.max
    }

    /**
     * An affordable DIRECT_REDEMPTION action shows only the share button, with an empty label and
     * no fill. Otherwise the label reflects donations so far and the fill is donated over goal.
     * Example: 2,500 donated of 10,000 gives a "2,500 donated" label and 0.25. max(1, goal) keeps
     * a missing goal from dividing by zero. The zero check runs first, so 0 of 0 reads as "first
     * to donate", not complete.
     */
    private fun buildDonationState(rewardAction: RewardAction) {
        val info = ProgressInfo()

        if (rewardAction.type == RewardAction.RewardType.DIRECT_REDEMPTION && canAffordOption(selectedRewardOption)) {
            info.position = ProgressPosition.TOP
            info.label = ""
            info.percentage = 0f
            info.buttonLabel = getAppString(R.string.reward_share_button)
                .formatHtmlWithIcons(null, R.color.color_white)
            viewState.value = info
            return
        }

        val donated = rewardAction.progressBarValues?.value ?: 0L
        val goal = rewardAction.progressBarValues?.max ?: 0L

        info.position = ProgressPosition.TOP
        info.label = when {
            donated == 0L -> getAppString(R.string.reward_first_to_donate)
            donated >= goal -> getAppString(R.string.reward_donation_complete)
            else -> String.format(
                getAppString(R.string.rewards_x_gems_donated),
                NumberFormat.getIntegerInstance().format(donated)
            )
        }

        info.buttonLabel = getAppString(R.string.reward_share_button)
            .formatHtmlWithIcons(null, R.color.color_white)
        info.percentage = donated.toFloat() / max(1L, goal).toFloat()

        viewState.value = info
    }

    /**
     * Looks only at the first option. Example: cost 500 and 320 gems give a label asking for 180
     * more and a fill of 0.64. The invite button embeds the INVITATIONPOINTS setting of the
     * "friends" feature, or null when that feature is absent.
     */
    private fun buildGemsNeededState() {
        val action = rewardAction ?: return
        if (action.rewardOptions == null) return

        val option = action.rewardOptions.firstOrNull() ?: return

        val info = ProgressInfo()
        info.position = ProgressPosition.BOTTOM

        val userGems = UserStore.getInstance().getUserProfile()?.profileGems ?: 0
        val costGems = option.reward.gemValue

        val gemsRemaining = costGems.toFloat() - userGems.toFloat()
        info.label = String.format(
            getAppString(R.string.rewards_need_more_gems),
            NumberFormat.getIntegerInstance().format(gemsRemaining)
        )

        val invitationPoints = UserStore.getInstance()
            .getFeatureByTag("friends")
            ?.integerForSetting(Feature.Settings.INVITATIONPOINTS)

        info.buttonLabel = getAppString(R.string.reward_invite_button).formatHtmlWithIcons(
            invitationPoints,
            R.color.color_white, R.color.color_white
        )

        info.percentage = userGems.toFloat() / costGems.toFloat()

        viewState.value = info
    }

    /**
     * Entries that still fit under the progress goal, by integer division. Example: goal 10,000,
     * current 7,300, cost 100 gives 27, and a partial entry is dropped. Returns null when there is
     * no progress bar.
     */
    private fun computeRemainingEntries(): Int? {
        if (!hasProgress()) return null
        val current = rewardAction!!.progressBarValues?.value ?: 0L
        val goal = rewardAction!!.progressBarValues?.max ?: 1L
        val costPerEntry = selectedRewardOption?.reward?.gemValue ?: 1
        val remainingGems = goal - current
        return (remainingGems / costPerEntry).toInt()
    }

    /**
     * With progress, the smaller of the remaining entries and 999; without it, 999.
     */
    private fun getMaxEntries(): Int {
        val remaining = computeRemainingEntries()
        return if (remaining != null) min(remaining, maxEntries) else maxEntries
    }

    /** Whether the user can afford the selected option; otherwise the screen offers invites. */
    fun isClaimable(): Boolean = canAffordOption()

    /**
     * Tests the state one entry past the current multiplier. Example: multiplier 2, cost 100 and
     * 250 gems give 300, which is more than 250, so it is blocked. Any redeem check on the action
     * or option also blocks.
     */
    fun isClaimBlocked(): Boolean {
        val userGems = UserStore.getInstance().getUserProfile()?.profileGems ?: 0
        val costPerEntry = selectedRewardOption?.reward?.gemValue ?: 1
        val value = multiplier.value ?: 1
        val requested = (value + 1) * costPerEntry

        return requested > userGems ||
                exceedsProgressMax(requested) ||
                value >= getMaxEntries() ||
                !RewardOption.canRedeem(selectedRewardOption) ||
                !RewardAction.canRedeem(rewardAction)
    }

    fun incrementMultiplier() {
        setMultiplier((multiplier.value ?: 1) + 1)
    }

    /**
     * Can go below 1 here; setMultiplier clamps it back up.
     */
    fun decrementMultiplier() {
        setMultiplier((multiplier.value ?: 1) - 1)
    }

    /**
     * Clamps to at least 1, then publishes cost, multiplier and canRedeem before choosing an
     * error. Order matters: canAffordOption reads multiplier.value, so it must already hold the
     * new count.
     */
    fun setMultiplier(i: Int) {
        val entries = max(1, i)
        val userGems = UserStore.getInstance().userProfile?.profileGems ?: 0
        val costPerEntry = selectedRewardOption?.reward?.gemValue ?: 0
        val total = entries * costPerEntry
        val remaining = computeRemainingEntries()

        resources.value = total
        multiplier.value = entries
        canRedeem.value = RewardAction.canRedeem(rewardAction) &&
                RewardOption.canRedeem(selectedRewardOption) &&
                total <= userGems

        // The first matching case wins: progress overflow, then unaffordable, then above the entry
        // cap. Once the goal is complete, an overflow clears the error instead of reporting it.
        when {
            hasProgress() && remaining != null && entries > remaining -> {
                stepperError.value = if (!isProgressComplete()) {
                    getAppString(R.string.rewards_charity_goal_error)
                } else null
            }

            !canAffordOption(selectedRewardOption) -> stepperError.value =
                getAppString(R.string.reward_claim_stepper_error_not_enough_gems)

            entries > getMaxEntries() -> stepperError.value =
                getAppString(R.string.reward_claim_stepper_error_max_entries)

            else -> stepperError.value = null
        }
    }

    /**
     * Picks the largest count limited by the entry cap, the user's gems and the full goal.
     * Example: 1,050 gems, cost 100 and 27 remaining give min(27, 10), so 10. Gems never push it
     * below 1, so an unaffordable option still shows 1 with canRedeem false. stepperError is not
     * updated here.
     */
    fun setMaxMultiplier() {
        val userGems = UserStore.getInstance().userProfile?.profileGems ?: 0
        val costPerEntry = selectedRewardOption?.reward?.gemValue ?: 1

        var max = min(getMaxEntries(), max(1, userGems / costPerEntry))

        if (hasProgress()) {
            val goal = rewardAction!!.progressBarValues?.max ?: 0L
            val maxFromProgress = (goal / costPerEntry).toInt()
            max = min(max, maxFromProgress)
        }

        resources.value = max * costPerEntry
        multiplier.value = max
        canRedeem.value = RewardAction.canRedeem(rewardAction) &&
                RewardOption.canRedeem(selectedRewardOption) &&
                max * costPerEntry <= userGems
    }

    /**
     * rewardAction is stored before the early returns, so an action with no options or no reward
     * stays loaded while the other LiveData keep their earlier values.
     */
    fun loadRewardAction(rewardAction: RewardAction) {
        this.rewardAction = rewardAction

        val option = rewardAction.rewardOptions.firstOrNull() ?: return
        val reward = option.reward ?: return

        selectedRewardOption = rewardAction.rewardOptions.firstOrNull() ?: return
        // Several options, or a single gift card, use the dropdown. A lone gift card shows only
        // the gem and value tokens; otherwise they are prefixed with the "starting at" text.
        if (rewardAction.rewardOptions.size > 1 || reward.type == RewardModel.Type.GIFT_CARD) {
            viewType.value = RewardActionViewType.DROPDOWN
            val brandLabel = if (reward.type == RewardModel.Type.GIFT_CARD &&
                rewardAction.rewardOptions.size == 1
            )
                String.format("%s %s", "{gem}", "{value}")
            else
                String.format(
                    "%s %s %s",
                    getAppString(R.string.reward_claim_starting_at),
                    "{gem}",
                    "{value}"
                )

            gemValue.value = selectedRewardOption!!.reward.gemValue
            brand.value = brandLabel

        } else if (rewardAction.rewardOptions.firstOrNull()?.hasStepper() == true) {
            viewType.value = RewardActionViewType.STEPPER
            gemValue.value = rewardAction.rewardOptions.first().reward.gemValue
            brand.value = reward.brand
            // Runs after gemValue and the selection are set, so the stepper starts at one entry
            // with its error already worked out.
            setMultiplier(1)

        } else {
            viewType.value = RewardActionViewType.OFFER
            gemValue.value = rewardAction.rewardOptions.first().reward.gemValue
            brand.value = reward.brand
        }
        val option1 = selectedRewardOption!!
        title.value = reward.title
        asset.value = reward.asset
        banner.value = reward.banner
        // Resets the cost to a single entry's gemValue, which matches what setMultiplier(1) has
        // just written.
        resources.value = option1.reward.gemValue
        canRedeem.value =
            RewardAction.canRedeem(rewardAction) && RewardOption.canRedeem(rewardAction.rewardOptions.first())
        description.value = reward.description

        // A progress bar, or an affordable offer, shows the donation state; any other unaffordable
        // first option shows the gems-needed state. An affordable non-offer without progress
        // leaves viewState unset.
        if (rewardAction.hasProgressBar() ||
            (viewType.value == RewardActionViewType.OFFER && canAffordOption(selectedRewardOption))
        ) {
            buildDonationState(rewardAction)
        } else if (!canAffordOption(option1)) {
            buildGemsNeededState()
        }

        // Falls back to the terms text when there is no terms URL.
        if (reward.termsUrl != null) {
            termsUrl.value = reward.termsUrl
        } else {
            termsUrl.value = reward.terms
        }

        Analytics.getInstance().logRewardViewed(reward)
    }

    /**
     * Does nothing until an action and an option are loaded; loading stays true until the callback
     * runs.
     */
    fun claimReward() {
        val action = rewardAction ?: return
        val option = selectedRewardOption ?: return

        loading.value = true
        ApiClient.getInstance().claimReward(
            action.id,
            option.id,
            multiplier.value ?: 1,
            object :
                Callback<FetchUserRewardResponse> {
                override fun onResponse(
                    response: FetchUserRewardResponse?,
                    errorResponse: ErrorResponse?
                ) {
                    loading.value = false

                    if (response?.isSuccess == true) {
                        claimed.value = true

                        // Re-emit the current view type so observers refresh
                        if (viewType.value == RewardActionViewType.DROPDOWN) viewType.value =
                            viewType.value

                        // Charity progress changes with the claim, so the action is fetched again.
                        // It replaces the stored one only if the fetched action still has a
                        // progress bar.
                        if (rewardAction!!.getType() === RewardAction.RewardType.CHARITY) {
                            ApiClient.getInstance().fetchRewardAction(
                                rewardAction!!.id.toString(),
                                object : Callback<FetchRewardActionResponse?> {
                                    override fun onResponse(
                                        response: FetchRewardActionResponse?,
                                        errorResponse: ErrorResponse?
                                    ) {
                                        if (response?.isSuccess == true && response.getRewardAction() != null && response.getRewardAction()!!
                                                .hasProgressBar()
                                        ) {
                                            rewardAction = response.getRewardAction()
                                            buildDonationState(rewardAction!!)
                                        }
                                    }
                                })
                        }

                        if (rewardAction!!.getType() === RewardAction.RewardType.DIRECT_REDEMPTION) {
                            if (canAffordOption(selectedRewardOption)) buildDonationState(
                                rewardAction!!
                            )
                        }
                    } else {
                        // A failed claim is logged as an abandoned redemption. Code 1202 sets no
                        // error message; other failures use the server message or a generic one.
                        trackRedemptionAttempt()
                        // Error code 1202 is not shown as an error message
                        if (errorResponse == null || errorResponse.code != 1202) {
                            errorMessage.value = errorResponse?.localizedMessage ?: getAppString(
                                R.string.error_message_generic_fetch
                            )
                        }
                    }

                    // Runs on success and on failure alike.
                    if (selectedRewardOption != null && selectedRewardOption!!.reward != null) {
                        Analytics.getInstance().logRedeemReward(
                            selectedRewardOption!!.reward,
                            rewardAction
                        )
                    }

                    responseCode.value = errorResponse?.code

                    // A returned profile refreshes the stored gem balance. The selection then
                    // resets to the first option, so a dropdown choice is lost, and the
                    // gems-needed state is rebuilt if that option is now unaffordable and there is
                    // no progress bar.
                    if (response != null && response.userProfile != null && rewardAction != null) {
                        UserStore.getInstance().setUserProfileAndNotify(response.userProfile)

                        canRedeem.value = RewardAction.canRedeem(rewardAction) &&
                                RewardOption.canRedeem(
                                    rewardAction!!.rewardOptions.first()
                                )

                        val newOption = rewardAction!!.rewardOptions.firstOrNull()
                        if (newOption != null) {
                            selectedRewardOption = newOption
                            if (!canAffordOption(newOption) && !hasProgress()) {
                                buildGemsNeededState()
                            }
                        }

                        // Recomputes the stepper against the new gem balance from one entry.
                        if (viewType.value == RewardActionViewType.STEPPER) setMultiplier(1)
                    }
                }
            })
    }

    /**
     * Requires a stored user profile. A missing expiry is sent as 0.
     */
    fun trackRedemptionAttempt() {
        val reward = selectedRewardOption?.reward ?: return
        val userProfile = UserStore.getInstance().getUserProfile()!!

        Analytics.getInstance().logRewardRedeemAbandoned(
            reward.id,
            reward.brand,
            reward.gemValue,
            userProfile.getProfileGems(),
            reward.expiresAt?.toInstant()?.toEpochMilli() ?: 0L
        )
    }

    /**
     * An index out of range is ignored. Cost comes from option.resources, and the multiplier is
     * left as it is.
     */
    fun selectOption(i: Int) {
        val options = rewardAction?.rewardOptions ?: return

        val option = options.getOrNull(i) ?: return
        selectedRewardOption = option
        resources.value = option.resources
        canRedeem.value =
            RewardAction.canRedeem(rewardAction) && RewardOption.canRedeem(
                option
            )
    }

    /**
     * Always the first option's label, whichever option is selected.
     */
    val buttonLabel: String?
        get() {
            if (rewardAction == null) return null

            val actions = rewardAction!!.rewardOptions
            return actions?.firstOrNull()?.buttonLabel
        }

    val rewardOptions: List<RewardOption>
        get() {
            return rewardAction?.rewardOptions ?: emptyList()
        }

    /**
     * Combines the action's title with the selected option's brand; null if either is missing.
     */
    val shareMessage: String?
        get() {
            val brand = selectedRewardOption?.reward?.brand
            val title = rewardAction?.title
            return if (brand != null && title != null) String.format(
                getAppString(R.string.share_offer_message),
                title,
                brand
            ) else null
        }

    fun getRewardType(): RewardAction.RewardType? {
        return if (rewardAction == null) null else rewardAction!!.type
    }

    fun getSelectedRewardOption(): RewardOption? {
        return selectedRewardOption
    }
}
