/*
 * Runs the variable-reward flow. showIntro stores the action and resets the screen to its intro
 * state. fetchReward claims a reward and maps the reply to WIN, LOSE, or back to INTRO with an
 * error message. The fragment observes the LiveData fields. showIntro must run with a non-null
 * action before fetchReward, which dereferences that action with !!.
 */
package com.cyteto.main.ui.reward.vrs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.generic.AssetModel
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardModel
import com.cyteto.main.model.reward.UserRewardModel
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.store.UserStore

/**
 * Drives the variable-reward screen. Updates use postValue because the claim callback can
 * arrive off the main thread; the tap handler sets IN_PROGRESS directly on the main thread.
 */
class VariableRewardSpenderViewModel : ViewModel() {

    /**
     * Set only by showIntro; fetchReward and the analytics and resource values read it.
     */
    private var rewardAction: RewardAction? = null
    private val introImageTag: String = "fpo_intro_image"
    private val emptyBoxImageTag: String = "empty_box_image"
    val title: MutableLiveData<String> = MutableLiveData()
    val description: MutableLiveData<String> = MutableLiveData()
    val asset: MutableLiveData<AssetModel> = MutableLiveData()
    /**
     * Posted only when a claim fails; nothing in this class clears it.
     */
    val errorMessage: MutableLiveData<String?> = MutableLiveData(null)
    val resources: MutableLiveData<Int?> = MutableLiveData(null)
    val viewState: MutableLiveData<VariableRewardSpenderFragment.ViewState> = MutableLiveData()
    val canRedeem = MutableLiveData<Boolean>()
    /**
     * True on the intro screen, false on a loss, and on a win false only for GEMS rewards.
     */
    val visible: MutableLiveData<Boolean> = MutableLiveData()

    val rewardTag: String?
        get() = rewardAction?.tag

    fun showIntro(rewardAction: RewardAction?) {
        this.rewardAction = rewardAction
        viewState.postValue(VariableRewardSpenderFragment.ViewState.INTRO)
        title.postValue(getAppString(R.string.twelve_days_of_optimity_title))
        description.postValue(getAppString(R.string.reward_vrs_default_description))
        asset.postValue(AssetModel.Builder().setTag(introImageTag).build())
        // A null action shows 0 resources.
        resources.postValue(rewardAction?.resources ?: 0)
        canRedeem.postValue(RewardAction.canRedeem(rewardAction))
        visible.postValue(true)
    }

    fun fetchReward() {
        // Ignores further taps while a claim is pending; the state leaves IN_PROGRESS only when
        // the callback posts INTRO, WIN or LOSE.
        if (viewState.value == VariableRewardSpenderFragment.ViewState.IN_PROGRESS) return
        // The flag is true when the tap comes from a state other than INTRO, for example a retry
        // after WIN or LOSE.
        Analytics.getInstance().logVrsButtonTapped(viewState.value != VariableRewardSpenderFragment.ViewState.INTRO)
        // Set synchronously on the main thread, unlike the posted updates, so the guard above sees
        // it on the very next tap.
        viewState.value = VariableRewardSpenderFragment.ViewState.IN_PROGRESS

        ApiClient.getInstance().claimReward(rewardAction!!.id, null, 1, object :
            Callback<FetchUserRewardResponse> {
            override fun onResponse(
                response: FetchUserRewardResponse?,
                error: ErrorResponse?
            ) {
                val userRewards = response?.userRewards
                // Any of a null response, a failed response, or a null or empty list counts as
                // failure. showIntro then moves the state back out of IN_PROGRESS so the user can
                // try again.
                if (response == null || !response.isSuccess() || userRewards == null || userRewards.isEmpty()) {
                    showIntro(rewardAction)
                    errorMessage.postValue(
                        error?.localizedMessage
                            ?: getAppString(R.string.error_message_generic_fetch)
                    )
                } else {
                    //  Get first userReward obj from list
                    val userReward: UserRewardModel? = userRewards.firstOrNull()
                    //  If not null show var reward and type
                    userReward?.reward?.let { reward ->
                        Analytics.getInstance().logRedeemReward(reward, rewardAction)
                        reward.type.let {
                            // Any reward type other than NO_REWARD counts as a win and shows the
                            // reward's own title and asset; NO_REWARD shows the fixed lose text
                            // and the empty-box image.
                            if (it != RewardModel.Type.NO_REWARD){
                                viewState.postValue(VariableRewardSpenderFragment.ViewState.WIN)
                                title.postValue(getAppString(R.string.reward_vrs_win_title))
                                description.postValue(reward.title.toString())
                                asset.postValue(reward.asset)
                                visible.postValue(reward.type != RewardModel.Type.GEMS)
                            } else {
                                viewState.postValue(VariableRewardSpenderFragment.ViewState.LOSE)
                                title.postValue(getAppString(R.string.reward_vrs_lose_title))
                                description.postValue(getAppString(R.string.reward_vrs_lose_subtitle))
                                asset.postValue(AssetModel.Builder().setTag(emptyBoxImageTag).build())
                                visible.postValue(false)
                            }
                        }
                        // Re-posts the action's resource count after a win or loss, with 0 when it
                        // is null.
                        resources.postValue(rewardAction?.resources ?: 0)
                    }
                }
                // Runs in both branches whenever the response carries a profile. The store is
                // updated before canRedeem is recomputed, so the new value reflects the profile
                // just returned.
                response?.userProfile?.let { profile ->
                    UserStore.getInstance().setUserProfileAndNotify(profile)
                    canRedeem.postValue(RewardAction.canRedeem(rewardAction))
                }
            }
        })
    }

}
