/*
 * Decides where a user should be sent. It turns local login status, the fetched profile and server
 * error codes into a UserState, publishes that state on one LiveData, and maps a state to a launch
 * Intent. refreshUserState checks local login first. On the pre-auth screen it may go straight to
 * the group code flow; otherwise it fetches the current user and posts a state from the result.
 * onProfileError maps the same error codes coming from profile error events, and for 1003 it also
 * wipes the database through clearLocalData, which posts CLEAR once the wipe is done.
 */
package com.cyteto.main.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.api.UserService
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.core.AppExecutors
import com.cyteto.main.core.EnvironmentManager
import com.cyteto.main.core.Installation
import com.cyteto.main.database.AppDatabase
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.network.response.user.UserSurveys
import com.cyteto.main.store.CategoryStore
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.phone.PhoneVerificationActivity
import com.cyteto.main.ui.survey.OnboardingActivity
import org.koin.core.component.KoinComponent

class UserStateController : KoinComponent {
    /**
     * Every write uses postValue, so states can be set from network callbacks and executor
     * threads. If several posts land before the main thread runs, observers only receive the
     * latest one.
     */
    private val stateLiveData = MutableLiveData<UserState>()

    companion object {
        // All states except ERROR get an intent, so ERROR returns null. The app link is attached
        // as "keyPush" only when there is an intent to carry it. UNAUTHENTICATED,
        // NEED_GROUP_CODE_FLOW and CLEAR start a fresh task, so the old back stack is dropped.
        fun createIntent(activity: FragmentActivity, userState: UserState, appLink: AppLink?): Intent? {
            val targetIntent = when (userState) {
                UserState.UNAUTHENTICATED -> Intent(activity, PreAuthActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                UserState.NEED_GROUP_CODE_FLOW -> NoCompanyActivity.createIntent(activity, false).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                UserState.NEED_ON_BOARDING_SURVEY -> {
                    val surveyRef = UserStore.getInstance().getSurveyRef(UserSurveys.ONBOARDING_KEY)
                    OnboardingActivity.createIntent(activity, surveyRef)
                }
                UserState.AUTHENTICATED -> {
                    // Building the AUTHENTICATED intent has side effects: the category cache is
                    // reset and refetched, and the installation's profile is updated, each time it
                    // is called.
                    CategoryStore.getInstance().clearCategories()
                    CategoryStore.getInstance().fetchCategories()
                    Installation.setUserProfile(UserStore.getInstance().getUserProfile())

                    Intent(activity, MainActivity::class.java).apply {
                        putExtra("preLoad", true)
                    }
                }
                UserState.REQUEST_PHONE_NUMBER -> Intent(activity, PhoneVerificationActivity::class.java).apply {
                    putExtra(PhoneVerificationActivity.IS_LOCKED, true)
                }
                UserState.CLEAR -> Intent(activity, DeeplinkActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                else -> null
            }

            if (appLink != null && targetIntent != null) {
                targetIntent.putExtra("keyPush", appLink)
            }

            return targetIntent
        }
    }

    /**
     * Order decides the result. A profile with no company and a pending onboarding survey gives
     * NEED_GROUP_CODE_FLOW. The survey is read from UserStore, so the store must already hold the
     * fetched user.
     */
    private fun computeState(profile: UserProfile): UserState {
        return when {
            profile.company == null -> UserState.NEED_GROUP_CODE_FLOW
            UserStore.getInstance().getSurveyRef(UserSurveys.ONBOARDING_KEY) != null -> UserState.NEED_ON_BOARDING_SURVEY
            else -> UserState.AUTHENTICATED
        }
    }

    /**
     * Codes other than 1003, 1006 and 1018 post nothing. For 1003, UNAUTHENTICATED is posted at
     * once and CLEAR follows after the tables are wiped, so observers can see both in that order.
     */
    fun onProfileError(o: UserProfileErrorEvent) {
        when {
            o.error.code == 1003 -> {
                UserStore.getInstance().logout()
                clearLocalData()
                stateLiveData.postValue(UserState.UNAUTHENTICATED)
            }
            o.error.code == 1006 -> {
                // Removing the company from the cached profile also makes the pre-auth check in
                // refreshUserState choose the group code flow later.
                UserStore.getInstance().getUserProfile()?.removeCompany()
                stateLiveData.postValue(UserState.NEED_GROUP_CODE_FLOW)
            }
            o.error.code == 1018 -> stateLiveData.postValue(UserState.REQUEST_PHONE_NUMBER)
        }
    }

    fun refreshUserState(currentActivity: AppCompatActivity) {
        // Resolve dependencies from the DI container
        val apiClient: ApiClient = getKoin().get(ApiClient::class, null, null)
        val userService: UserService = getKoin().get(UserService::class, null, null)
        val environmentManager: EnvironmentManager = getKoin().get(EnvironmentManager::class, null, null)
        val userStore = UserStore.getInstance()

        // With no local login, no request is made.
        if (!userStore.isLoggedIn()) {
            stateLiveData.postValue(UserState.UNAUTHENTICATED)
            return
        }

        // The activity is only used for this check; on other screens a missing company is left for
        // the server response to decide.
        if (currentActivity is PreAuthActivity) {
            val profile = UserStore.getInstance().getUserProfile()
            // Without a known company, go straight to the group code flow
            if (profile == null || profile.company == null) {
                stateLiveData.postValue(UserState.NEED_GROUP_CODE_FLOW)
                return
            }
        }

        apiClient.configureServices(environmentManager)

        userService.fetchCurrentUser(
            object : Callback<FetchCurrentUserResponse> {
                override fun onResponse(fetchCurrentUserResponse: FetchCurrentUserResponse?, errorResponse: ErrorResponse?) {
                    apiClient.configureServices(environmentManager)

                    when {
                        // A returned profile wins over any error code. A response with neither a
                        // profile nor a known code, including both being null, ends as ERROR.
                        fetchCurrentUserResponse?.userProfile != null -> {
                            // The store is updated before computeState runs, because computeState
                            // reads the survey ref from the store.
                            UserStore.getInstance().onCurrentUserFetched(fetchCurrentUserResponse)
                            Analytics.getInstance().identifyUser(fetchCurrentUserResponse.userProfile)
                            stateLiveData.postValue(computeState(fetchCurrentUserResponse.userProfile!!))
                        }
                        // Unlike onProfileError, this path logs out without clearing the database,
                        // and 1006 here leaves the cached company untouched.
                        errorResponse?.code == 1003 -> {
                            UserStore.getInstance().logout()
                            stateLiveData.postValue(UserState.UNAUTHENTICATED)
                        }
                        errorResponse?.code == 1006 -> {
                            stateLiveData.postValue(UserState.NEED_GROUP_CODE_FLOW)
                        }
                        errorResponse?.code == 1018 -> {
                            stateLiveData.postValue(UserState.REQUEST_PHONE_NUMBER)
                        }
                        else -> {
                            stateLiveData.postValue(UserState.ERROR)
                        }
                    }
                }
            }
        )
    }

    fun clearLocalData() {
        val appExecutors: AppExecutors = getKoin().get(AppExecutors::class, null, null)
        val db: AppDatabase = getKoin().get(AppDatabase::class, null, null)
        // The table wipe runs on the disk executor, and CLEAR is posted only after it returns.
        appExecutors.diskIO().execute {
            db.clearAllTables()

            appExecutors.mainThread().execute {
                stateLiveData.postValue(UserState.CLEAR)
            }
        }
    }

    /**
     * Exposes the mutable holder, so a caller holding it can post any state directly.
     */
    fun getStateLiveData(): MutableLiveData<UserState> = stateLiveData

    /** The state the screens observe; writes go through this controller only. */
    val userState: LiveData<UserState>
        get() = stateLiveData

    enum class UserState {
        UNAUTHENTICATED,
        AUTHENTICATED,
        NEED_GROUP_CODE_FLOW,
        NEED_ON_BOARDING_SURVEY,
        REQUEST_PHONE_NUMBER,
        ERROR,
        CLEAR
    }
}
