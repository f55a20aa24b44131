/*
 * Shows one user routine (a daily quest) as a list of challenges, with a subtitle, a completion
 * count, an earned-cash label, one progress bar per activity and a looping background animation
 * once the routine is completed. The routine is fetched once in loadPage, or restored from the
 * saved-instance bundle in onCreate, and is kept in userRoutine, which every update reads.
 * refreshViews then rebuilds all labels, bars and list items from that state. Tapping an item, or
 * a RequestNextDailyActivityEvent, opens MicroActivityActivity for a challenge. A
 * CompleteChallengeResponse event that matches the shown routine replaces userRoutine and triggers
 * another refresh.
 */
package com.cyteto.main.ui.home.quests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.airbnb.lottie.LottieAnimationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.model.event.RequestNextDailyActivityEvent
import com.cyteto.main.model.routine.UserRoutineChallengeModel
import com.cyteto.main.model.routine.UserRoutineModel
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse
import com.cyteto.main.network.response.schedule.FetchRoutineResponse
import com.cyteto.main.ui.activities.MicroActivityActivity
import com.cyteto.main.ui.activities.MicroActivityStateBuilder
import java.io.Serializable

class DailyQuestFragment : OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>(),
    eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the routine and onCreate reads it
         * back.
         */
        const val KEY_USER_ROUTINE = "UserRoutine"

        fun newInstance() = DailyQuestFragment()
    }

    /**
     * Null until the fetch returns or a saved state is restored; every update method reads its
     * fields.
     */
    private var userRoutine: UserRoutineModel? = null

    /**
     * Holds the last positive earned-cash amount so that the label keeps showing it when a later
     * routine reports zero.
     */
    private var resourcesEarned: Int = 0

    @JvmField
    @BindView(R.id.background_lottie_view)
    var backgroundLottieView: LottieAnimationView? = null

    @JvmField
    @BindView(R.id.completion_label)
    var completionLabel: TextView? = null

    @JvmField
    @BindView(R.id.progress_bar_container)
    var progressBarContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.resources_label)
    var resourcesLabel: TextView? = null

    @JvmField
    @BindView(R.id.scroll_view)
    var scrollView: NestedScrollView? = null

    @JvmField
    @BindView(R.id.subtitle_view)
    var subtitleView: TextView? = null

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        // The returned config is this same builder, given the fragment layout here and the
        // standard toolbar layout below.
        val builder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_daily_quest)
        builder.s()
        builder.t(R.layout.toolbar_standard)
        return builder
    }

    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        return CustomFlexibleItemDecoration(context)
    }

    override fun getFeature(): Analytics.FEATURE? {
        return Analytics.FEATURE.DAILY_QUEST
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.DETAIL_VIEW
    }

    override fun loadPage(page: Int, count: Int) {
        // A routine that already has challenges, such as one restored in onCreate, is not fetched
        // again, and repeated loadPage calls do nothing.
        if (userRoutine != null && userRoutine!!.userRoutineChallenges != null) {
            return
        }
        // Populate content
        showLoading2()
        ApiClient.Companion.getInstance().fetchRoutine(object : Callback<FetchRoutineResponse> {
            override fun onResponse(response: FetchRoutineResponse?, error: ErrorResponse?) {
                // The response can arrive after the fragment is detached or hidden; views are
                // touched only while it is added and visible.
                if (!isAdded || !isVisible()) return
                dismissProgressDelayed()
                // A null response is treated as a failure, and the error text comes from the
                // ErrorResponse when there is one.
                if (response != null) {
                    userRoutine = response.routine
                    refreshViews()
                    showItems(null)
                } else {
                    showError(null, error?.localizedMessage, 0)
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list sizes with its content and doesn't scroll on its own
        recyclerView.setHasFixedSize(false)
        recyclerView.setNestedScrollingEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restoring here lets loadPage skip the network request when the saved routine already
            // has its challenges.
            userRoutine = savedInstanceState.getSerializable(KEY_USER_ROUTINE) as UserRoutineModel?
        }
        // Both subscriptions are set up once per fragment instance, so completion and
        // next-activity events reach the handlers below.
        subscribeEvent(
            CompleteChallengeResponse::class.java
        ) { response -> handleChallengeCompleted(response) }
        subscribeEvent(RequestNextDailyActivityEvent::class.java, this::handleNextDailyActivityEvent)
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the state of the progress
        if (userRoutine is Serializable) {
            outState.putSerializable(KEY_USER_ROUTINE, userRoutine)
        }
    }

    override fun restoreItems(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<RecyclerView.ViewHolder>>?,
        savedInstanceState: Bundle?
    ) {
        super.restoreItems(adapter, savedInstanceState)
        // Pagination is turned off after the base restore, so the routine's challenges are shown
        // as a single page.
        setPaginated(false) // Do not allow pagination
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        // Expired and upcoming routines ignore taps. The method returns false on every path.
        if (userRoutine!!.isExpired || userRoutine!!.isUpcoming) return false
        val listItem = adapter.getItem(position)!!
        if (listItem is DailyQuestListItem) {
            val routineChallenge = listItem.routineChallenge
            if (routineChallenge != null) {
                // Open the 'event' to attempt this challenge
                openMicroActivity(routineChallenge)
            }
        }
        return false
    }

    private fun handleChallengeCompleted(response: CompleteChallengeResponse) {
        if (userRoutine == null) return
        // Only an update for the routine on screen is applied, compared with the model's equals;
        // events for other routines are dropped.
        if (response.userRoutine != null && response.userRoutine == userRoutine) {
            // Reset the scroll position
            scrollView!!.scrollTo(0, 0)

            // Update the user routine
            userRoutine = response.userRoutine
            refreshViews()
            // For example, in a routine of three activities, completing the first gives
            // activitiesCompleted 1 and logs the start. Completing the third sets isCompleted and
            // logs the end with resourcesAwarded.
            if (userRoutine?.activitiesCompleted == 1) {
                // Track metric - start daily quest
                Analytics.getInstance().logStartQuest()
            } else if (userRoutine?.isCompleted == true) {
                // Track metric - complete daily quest
                Analytics.getInstance().logEndQuest(userRoutine!!.resourcesAwarded)
            }
            // The scroll is reset again after refreshViews has rebuilt the list and labels.
            scrollView!!.scrollTo(0, 0)
        }
    }

    private fun handleNextDailyActivityEvent(event: RequestNextDailyActivityEvent) {
        // Only act while the fragment is added and visible
        if (!isAdded || !isVisible() || userRoutine == null || userRoutine!!.userRoutineChallenges == null) return

        // Open the first challenge that isn't completed yet
        for (routineChallenge in userRoutine!!.userRoutineChallenges) {
            if (!routineChallenge.isCompleted()) {
                openMicroActivity(routineChallenge)
                return
            }
        }
    }

    private fun openMicroActivity(routineChallenge: UserRoutineChallengeModel) {
        // The state carries the micro activity together with the user challenge and the routine
        // challenge it belongs to.
        val wrapper = MicroActivityStateBuilder(routineChallenge.microActivityModel).apply {
            withUserChallenge(routineChallenge.userChallenge)
            withUserRoutineChallenge(routineChallenge)
        }.build()
        val intent: Intent? =
            MicroActivityActivity.createModelIntent(context, wrapper.microActivityModel!!.idOrTag, wrapper)
        Analytics.attachCategory(intent, Analytics.FEATURE.DAILY_QUEST)
        if (intent != null) {
            // The activity is started for a result under this request code.
            startActivityForResult(intent, 203)
        }
    }

    private fun refreshViews() {
        // Refresh view if there's a model and it has children
        if (userRoutine == null || userRoutine!!.userRoutineChallenges == null) return
        updateSubtitle()
        updateCompletionLabel()
        updateResourcesLabel()
        updateProgressBars()
        updateBackgroundAnimation()
        populateItems()
    }

    private fun populateItems() {
        // The flag given to every item is true only when the routine is neither expired nor
        // upcoming.
        val completed = !userRoutine!!.isExpired && !userRoutine!!.isUpcoming
        val items: MutableList<DailyQuestListItem> = ArrayList()
        for (challenge in userRoutine!!.userRoutineChallenges) {
            items.add(DailyQuestListItem(challenge, completed))
        }
        // The whole data set is replaced on each refresh rather than changed item by item.
        adapter.updateDataSet(items)
    }

    private fun updateBackgroundAnimation() {
        if (userRoutine != null && userRoutine!!.isCompleted) {
            if (backgroundLottieView != null) backgroundLottieView!!.show()
            // A repeat count of -1 makes the Lottie animation loop without end while the routine
            // stays completed.
            if (backgroundLottieView != null) backgroundLottieView!!.setRepeatCount(-1)
            if (backgroundLottieView != null) backgroundLottieView!!.playAnimation()
        } else {
            if (backgroundLottieView != null) backgroundLottieView!!.hide()
        }
    }

    private fun updateProgressBars() {
        if (userRoutine == null) return
        // Existing children are reused by index, so repeated refreshes do not stack up bars.
        // Children at or past the activity count are left untouched.
        if (userRoutine!!.activities > 0 && progressBarContainer != null) {
            val count = userRoutine!!.activities
            for (i in 0 until count) {
                var progressBar: AnimatedProgressBar? = null
                if (i < progressBarContainer!!.childCount) {
                    val child = progressBarContainer?.getChildAt(i)
                    // A child that is not an AnimatedProgressBar is not reused; a new bar is
                    // appended for that index instead.
                    progressBar = if (child is AnimatedProgressBar) child else null
                }

                // Are we out of progress bars? Add them
                if (progressBar == null) {
                    progressBar = AnimatedProgressBar(context)
                    // The bar's height is the small common margin, and the weight of 1 shares the
                    // container width evenly between the bars.
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        resources.getDimensionPixelSize(R.dimen.common_margin_small),
                        1.0f
                    )
                    val margin = resources.getDimensionPixelSize(R.dimen.common_margin_tiny)
                    layoutParams.setMargins(margin, 0, margin, 0)
                    progressBar.setPrimaryProgressColor(
                        androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_secondary)
                    )
                    progressBar.setLayoutParams(layoutParams)
                    progressBarContainer?.addView(progressBar)
                }
                // Bars are filled up to the completed count: with 3 activities and 1 completed,
                // bar 0 gets 1f and bars 1 and 2 get 0f.
                progressBar!!.primaryProgress = if (i < userRoutine!!.activitiesCompleted) 1f else 0f
            }
        }
    }

    private fun updateCompletionLabel() {
        if (completionLabel != null) {
            // The format string takes the completed count first and the total second, and both
            // fall back to 0 without a routine.
            completionLabel!!.setText(
                String.format(
                    getString(R.string.daily_quest_completed_activities_label),
                    userRoutine?.activitiesCompleted ?: 0,
                    userRoutine?.activities ?: 0
                )
            )
        }
    }

    private fun updateResourcesLabel() {
        // Keep the last known positive amount of earned cash
        val expectedResources = userRoutine?.challenge?.userChallengeEarnedCash ?: 0
        // Only positive amounts replace the stored value, so 50 followed by 0 still shows 50.
        if (expectedResources > 0) {
            resourcesEarned = expectedResources
        }
        if (resourcesEarned > 0) {
            if (resourcesLabel != null) resourcesLabel!!.show()
            if (resourcesLabel != null) resourcesLabel!!.setText(resourcesEarned.toString())
        } else {
            if (resourcesLabel != null) resourcesLabel!!.hide()
        }
    }

    private fun updateSubtitle() {
        // The subtitle is made visible on every refresh. The text is picked in priority order:
        // expired, then upcoming, then completed, and otherwise in progress.
        subtitleView!!.visibility = View.VISIBLE
        if (userRoutine!!.isExpired) {
            if (subtitleView != null) subtitleView!!.setText(R.string.daily_quest_expired)
        } else if (userRoutine!!.isUpcoming) {
            if (subtitleView != null) subtitleView!!.setText(R.string.daily_quest_not_available)
        } else if (userRoutine!!.isCompleted) {
            if (subtitleView != null) subtitleView!!.setText(R.string.daily_quest_reward_claimed)
        } else if (subtitleView != null) {
            // The in-progress text takes the activity count and the cash earned on the routine's
            // challenge.
            subtitleView!!.text = String.format(
                getString(R.string.daily_quest_in_progress_desc),
                userRoutine?.activities ?: 0,
                userRoutine?.challenge?.userChallengeEarnedCash ?: 0
            )
        }
    }
}
