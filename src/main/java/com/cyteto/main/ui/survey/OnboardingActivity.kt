/*
 * Runs the onboarding survey screen and decides when to leave it. onCreate wires three listeners:
 * app links become started activities, user-state changes from the view model lead to the next
 * screen, and a false hasLinks value triggers promptUser. goToNextPage shows the personalizing
 * overlay, stamps startInstant and prompts the view model. The user state that follows lets the
 * userState observer navigate, no sooner than 3000 ms after startInstant. scrollToTop asks for
 * confirmation before logging out.
 */
package com.cyteto.main.ui.survey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.model.survey.SurveyRef
import com.cyteto.main.network.response.user.UserSurveys
import com.cyteto.main.store.UserStore
import com.cyteto.main.tabs.BaseViewModel
import com.cyteto.main.ui.UserStateController
import io.reactivex.functions.Consumer
import org.koin.android.ext.android.get
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class OnboardingActivity : SurveyActivity() {

    // region Lifecycle Methods

    companion object IntentFactory {
        /**
         * The survey travels under the "argSurvey" extra, so SurveyRef must be a type Intent
         * extras can hold.
         */
        fun createIntent(context: Context, survey: SurveyRef): Intent {
            val intent = Intent(context, OnboardingActivity::class.java)
            intent.putExtra("argSurvey", survey)
            return intent
        }
    }

    private val viewModelLazy: BaseViewModel by lazy { get<BaseViewModel>() }
    /**
     * Also set at construction, so a state change that arrives before goToNextPage measures from
     * when the activity was created.
     */
    private var startInstant: Instant = Instant.now()

    fun getViewModel(): BaseViewModel {
        return viewModelLazy
    }

    private fun getElapsedMillis(): Long = Duration.between(startInstant, Instant.now()).toMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance().logOnboardingStart()

        this.subscribe(AppLink::class.java, Consumer<AppLink>{launchable: AppLink ->
            val intent = launchable.launch(this)

            // The type check skips links whose launch yields no Intent.
            if(intent is Intent) {
                startActivity(intent)
            }
        })

        getViewModel().userState.observe(this) { state ->
            // Stay on this screen while the onboarding survey is still needed
            if (state != UserStateController.UserState.NEED_ON_BOARDING_SURVEY) {
                if (state != UserStateController.UserState.UNAUTHENTICATED) {
                    // Keeps navigation at least 3000 ms after startInstant: if 1200 ms have
                    // passed, the delay is 1800; past 3000 ms it clamps to 0.
                    val delay = maxOf(0L, 3000L - getElapsedMillis())
                    Handler().postDelayed({
                        Log.i("TimeStamps", "Onboarding After")
                        val intent = UserStateController.createIntent(this, state, getViewModel().appLinksNavigator)
                        // finish only runs when an intent exists, so a null result leaves this
                        // screen open.
                        intent?.let {
                            startActivity(it)
                            finish()
                        }
                    }, delay)

                } else {
                    // Unauthenticated users leave at once, without the minimum wait.
                    val intent = UserStateController.createIntent(this, state, getViewModel().appLinksNavigator)
                    intent?.let {
                        startActivity(it)
                        finish()
                    }
                }
            }
        }

        getViewModel().getHasLinks().observe(this) { hasLinks ->
            if(!hasLinks) {
                getViewModel().promptUser(this)
            }
        }
    }

    override fun getAnalyticsFeature(): Analytics.FEATURE = Analytics.FEATURE.ONBOARDING

    // endregion Lifecycle Methods

    // region SurveyActivity methods

    override fun goToNextPage() {
        // Clears the stored onboarding survey and resets the home tour flag before asking the view
        // model for the next user state.
        UserStore.getInstance().setIsHomeTourCompleted(false)
        UserStore.getInstance().removeSurvey(UserSurveys.ONBOARDING_KEY)
        findViewById<View>(R.id.personalizing_overlay).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.personalizing_animation).playAnimation()
        startInstant = Instant.now()
        Log.i("TimeStamps", "Onboarding Before")
        getViewModel().promptUser(this)
    }

    override fun isFirstPage(): Boolean = true

    override fun scrollToTop() {
        val builder = AlertDialogFragment.Builder(resources)
        builder.setMessage(R.string.settings_logout_dialog_message)
        builder.setPositiveButton(R.string.settings_logout)
        builder.setNegativeButton(R.string.common_cancel)
        // The listener is a singleton object, so it holds no reference to this activity; only the
        // positive button acts, logging out through UserStore.
        builder.show(supportFragmentManager, null).setDialogResultListener(PersonalizeDialogListener)
    }

    object PersonalizeDialogListener : AlertDialogFragment.DialogResultListener {
        override fun onPositiveClick(tag: String?, returnData: Any?) {
            UserStore.getInstance().logout()
        }
    }

    // endregion SurveyActivity methods
}
