/*
 * Loads the reward categories and the signed-in user's profile from the API, after first making
 * sure the auth token is current, and publishes the results through LiveData for the rewards
 * screen. loadRewards must succeed first, because it sets loaded, and loadCurrentUser refuses to
 * run until then. Both fetch paths end in handleProfile. It caches the profile in UserStore and
 * recomputes verificationRequired from the email and phone flags and from any popup kept by the
 * categories fetch. The rewards-viewed analytics event is logged at most once per view model.
 */
package com.cyteto.main.ui.reward

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.model.reward.RewardCategory
import com.cyteto.main.model.timeline.PopupCard
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchRewardCategoriesResponse
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.store.UserStore

class RewardViewModel : ViewModel() {

    /**
     * Receives null when the categories fetch fails, so observers must treat a null list as the
     * failure signal.
     */
    val rewardCategories = MutableLiveData<List<RewardCategory>>()
    /**
     * Starts from the profile cached in UserStore, so the screen has something to show before any
     * fetch returns.
     */
    val userProfile = MutableLiveData<UserProfile?>(UserStore.getInstance().userProfile2)
    val inviteBannerEnabled = MutableLiveData<Boolean>(false)
    val limitBanner = MutableLiveData<Boolean>(false)
    val verificationRequired = MutableLiveData<Boolean>(false)

    /**
     * Replaced by each successful categories response. A non-null popup on its own makes
     * handleProfile mark verification as required.
     */
    var popup: PopupCard? = null
    /** The popup that blocks the rewards screen until verification (RewardsFragment). */
    val blockingPopup: PopupCard? get() = popup
    /**
     * Set only after a successful categories fetch. Until then loadCurrentUser returns without
     * doing anything.
     */
    var loaded = false
    /**
     * Cleared after the first logged view. Logging also needs a profile in the response, so a
     * response without one leaves the event pending for the next load.
     */
    var analyticsPending = true

    fun loadRewards() {
        ensureFreshToken { fetchRewardCategories() }
    }

    fun loadCurrentUser() {
        if (!loaded) return
        ensureFreshToken { fetchCurrentUser() }
    }

    private fun fetchRewardCategories() {
        ApiClient.rewardService().fetchRewardCategories(object : Callback<FetchRewardCategoriesResponse> {
            override fun onResponse(response: FetchRewardCategoriesResponse?, error: ErrorResponse?) {
                if (response != null && response.isSuccess) {
                    // Stored before handleProfile runs below, so the phone check reads this
                    // response's flag rather than an older one.
                    UserStore.getInstance().isPhoneVerificationRequired = response.isPhoneVerificationRequired
                    response.userProfile?.let { profile ->
                        if (analyticsPending) {
                            Analytics.getInstance().logRewardsViewed(response.rewardCategories.size, profile.profileGems)
                            analyticsPending = false
                        }
                    }
                    // Assigned before handleProfile, because the verification check reads popup.
                    popup = response.popup
                    rewardCategories.postValue(response.rewardCategories)
                    inviteBannerEnabled.postValue(response.isInviteBannerEnabled)
                    limitBanner.postValue(response.shouldShowLimitBanner())
                    handleProfile(response.userProfile, UserStore.getInstance().isPhoneVerificationRequired)
                    loaded = true
                } else {
                    // Only the list is posted as null on failure. The banners, profile and
                    // verification state keep their previous values.
                    rewardCategories.postValue(null)
                }
            }
        })
    }

    private fun fetchCurrentUser() {
        ApiClient.userService().fetchCurrentUser(object : Callback<FetchCurrentUserResponse> {
            override fun onResponse(response: FetchCurrentUserResponse?, error: ErrorResponse?) {
                // A failed response or one without a profile passes null, which marks verification
                // as required.
                handleProfile(response?.userProfile, UserStore.getInstance().isPhoneVerificationRequired)
            }
        })
    }

    private fun handleProfile(userProfile: UserProfile?, phoneVerificationRequired: Boolean) {
        if (userProfile != null) {
            UserStore.getInstance().userProfile2 = userProfile
            this.userProfile.postValue(userProfile)
            // Example: email verified, phone not verified, phone verification required → true.
            // Example: email verified, phone not required and no popup → false.
            val requiresVerification = !userProfile.isEmailVerified
                    || (phoneVerificationRequired && !userProfile.isPhoneVerified) || popup != null
            this.verificationRequired.value = requiresVerification
        } else {
            // With no profile, the cached UserStore profile and the userProfile LiveData are left
            // unchanged.
            verificationRequired.value = true
        }
    }

    // Runs the completion at once when nobody is signed in or the user passes f();
    // otherwise waits for the user's B() task and a forced ID token refresh.
    fun ensureFreshToken(completion: () -> Unit) {
        if (FirebaseAuth.getInstance().currentUser != null) {
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null && currentUser.f()) {
                completion()
            } else if (currentUser != null) {
                // The completion runs only after the token refresh in TokenRefreshListener
                // finishes. If B() yields null, no listener is attached and the completion does
                // not run.
                currentUser.B()?.addOnCompleteListener(TokenRefreshListener(user = currentUser, completion = completion))
            }
        } else {
            completion()
        }
    }
}
