/*
 * Shows one step-together challenge game. The game model or id comes from the arguments and is
 * passed to a Koin-provided MultiplayerGameViewModel, and the screen is redrawn from that view
 * model's LiveData streams. setState is the hub: it resets every state-dependent view to a
 * baseline, then applies the look of the current GameState, such as a countdown, the avatar stack,
 * the next-step button or a one-time result dialog. User actions go out as ApiClient calls whose
 * callbacks first check that the fragment is still attached, then close the screen through
 * closeOrReturn or show an error.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.setMediumText
import com.cyteto.main.common.util.setNormalBoldText
import com.cyteto.main.common.util.setPluralText
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.CountDownTimerTextView
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Model
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.model.multiplayer.game.GameV2Model.GameState
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchGameTypeV2Response
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.stepTogetherIntro.StepTogetherIntroFragment
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment
import androidx.recyclerview.widget.RecyclerView
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

class StepTogetherFragment: BaseFragment() {
    /**
     * Created on first access through StepTogetherViewModelInitializer. The first real access is
     * in observeViewModel, which runs from onViewCreated.
     */
    private val viewModel by lazy(StepTogetherViewModelInitializer(this, null, null))

    /**
     * Assigned in setupViews. setPlayerData uses it without a check, so setupViews must run before
     * the gamePlayers observer is registered.
     */
    lateinit var playersAdapter: GamePlayerAdapter

    /**
     * Shared by showCompletedDialog and showFailedDialog and never reset, so at most one result
     * dialog appears per fragment instance.
     */
    private var popupShown = false

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_step_together)
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.MULTIPLAYER
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.STEP_TOGETHER
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: views and the adapter exist before any observer can fire.
        // trackDetailViewed runs last so its params can read a game set from the GAME_MODEL
        // argument.
        setupViews()
        observeViewModel()
        loadArguments()
        trackDetailViewed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        close_button?.setOnClickListener {
            closeOrReturn()
        }

        friends_recyclerview?.layoutManager = LinearLayoutManager(requireContext())

        // Pull-to-refresh only triggers a refetch. The spinner is driven by the loading LiveData
        // through showLoading.
        refresh_layout?.setOnRefreshListener { viewModel.fetchGame() }

        // Adapter
        playersAdapter = GamePlayerAdapter()
        friends_recyclerview?.adapter = playersAdapter

        // Both buttons start hidden. The canStart observer reveals cancel, and setPrimaryButton
        // reveals primary in the COMPLETED and FAILED states.
        cancel_button?.run { hide() }
        primary_button?.run { hide() }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
     * re-attach with the latest values when a new view is created.
     */
    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean>(::showLoading))
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(::showErrorMessage))
        viewModel.gameState.observe(viewLifecycleOwner, Observer(::setState))
        viewModel.score.observe(viewLifecycleOwner, Observer(::setGoals))
        viewModel.milestone.observe(viewLifecycleOwner, Observer(::setMaxGoals))
        viewModel.goalProgress.observe(viewLifecycleOwner, Observer(::setProgress))
        viewModel.milestoneResources.observe(viewLifecycleOwner, Observer(::setGems))
        viewModel.gamePlayers.observe(viewLifecycleOwner, Observer(::setPlayerData))
        viewModel.canStart.observe(viewLifecycleOwner, Observer(::setCancelVisibility))
    }

    /**
     * GAME_MODEL takes precedence over GAME_ID. A passed model is shown at once and then refreshed
     * by fetchGame, while an id is only handed to the view model. The as? cast passes null if the
     * value is not a GameV2Model. With no arguments, or neither key, nothing is loaded.
     */
    private fun loadArguments() {
        arguments?.let {
            if (it.containsKey("GAME_MODEL")) {
                val game = it.getSerializable("GAME_MODEL") as? GameV2Model
                viewModel.setGame(game)
                viewModel.fetchGame()
            } else if (it.containsKey("GAME_ID")) {
                val gameId = it.getLong("GAME_ID")
                viewModel.setGameId(gameId)
            }
        }
    }

    private fun trackDetailViewed() {
        Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_DETAIL_VIEWED, buildAnalyticsParams())
    }

    /**
     * Missing values fall back to -1L for the ids and an empty string for invitees, so the event
     * is still sent when viewModel.game is null.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any> {
        val hmap = HashMap<String, Any>()
        hmap["host_id"] = viewModel.game?.userProfileId ?: -1L
        hmap["invitee_ids"] = viewModel.game?.inviteeIdString ?: ""
        hmap["game_id"] = viewModel.game?.id ?: -1L

        return hmap
    }

    /**
     * Called every time setState enters COMPLETED or FAILED, so the click listener is replaced on
     * each emission rather than added. The click fetches the game type by stepTogetherTypeId, sent
     * as a string. If a game type is returned, it opens StepTogetherIntroFragment in a new
     * NavigationActivity and then closes this screen. Otherwise it shows the error's message, or
     * nothing when error is null. The click does nothing while viewModel.game is null.
     */
    private fun setPrimaryButton() {
        primary_button?.run { show() }

        primary_button?.setOnClickListener {
            // proceed
            viewModel.game?.let { game ->
                ApiClient.getService().fetchGameType(game.stepTogetherTypeId.toString(), object: Callback<FetchGameTypeV2Response> {
                    override fun onResponse(
                        model: FetchGameTypeV2Response?,
                        error: ErrorResponse?
                    ) {
                        // The callback can arrive after the fragment is detached. Returning here
                        // avoids requireContext throwing and avoids starting an activity from a
                        // dead screen.
                        if (!isAdded || activity == null) return

                        model?.getGameType()?.let {
                            val fragment = StepTogetherIntroFragment.newInstanceForGameType(it, model.hasFriends())
                            startActivity(
                                NavigationActivity.createIntentWithArgs(requireContext(), fragment::class.java, fragment.arguments))
                            closeOrReturn()
                        } ?: run {
                            showErrorMessage(error?.localizedMessage)
                        }
                    }
                })
            }
        }
    }

    /**
     * The game to cancel is captured from the confirmation dialog rather than re-read from the
     * view model.
     */
    private fun requestCancel(model: GameV2Model) {
        showLoading2()
        ApiClient.getService().cancelChallenge(model.id, object: Callback<BaseResponse> {
            override fun onResponse(
                response: BaseResponse?,
                error: ErrorResponse?
            ) {
                // This guard also requires isVisible, unlike the one in setPrimaryButton. A
                // response received while the fragment is not visible returns before
                // dismissProgressDelayed.
                if (!isAdded || !isVisible || activity == null) return

                dismissProgressDelayed()
                // A non-null response counts as success: the cancel event is logged and the screen
                // closes. On failure a message is shown only when an error object exists. The
                // empty string fills the format argument of streaks_cancelled_fail.
                response?.let {
                    Analytics.getInstance().sendEvent(Analytics.EVENT.CANCEL_STEP_TOGETHER_CHALLENGE, buildAnalyticsParams())
                    closeOrReturn()
                } ?: run {
                    error?.run {
                        showMessage(getString(R.string.streaks_cancelled_fail, ""))
                    }
                }
            }

        })
    }

    /**
     * Inside MainActivity the fragment is popped with navigateBack. In any other host activity,
     * such as the NavigationActivity started elsewhere, that activity finishes with RESULT_OK. If
     * the fragment has no activity, nothing happens.
     */
    private fun closeOrReturn() {
        val currentActivity = activity
        if (currentActivity is MainActivity) {
            navigateBack()
        } else {
            currentActivity?.setResult(Activity.RESULT_OK)
            currentActivity?.finish()
        }
    }

    private fun showLeaveConfirmation() {
        viewModel.game?.let {
            // Inside apply, this refers to the popup, so strings and the fragment manager are
            // taken explicitly from StepTogetherFragment. "No" is the primary action and does
            // nothing. "Yes" is the secondary action and calls requestCancel with the captured
            // game.
            AlertPopupFragment.FACTORY.newInstance(getString(R.string.step_together_leave_challenge_title)).apply {
                val yesAction = AlertPopupAction(
                    this@StepTogetherFragment.getString(R.string.common_yes),
                    object: AlertActionHandler {
                        override fun perform() {
                            requestCancel(it)
                        }
                    }
                )
                setPrimaryAction(AlertPopupAction(
                    this@StepTogetherFragment.getString(R.string.common_no),
                    NoOpPopupAction()
                ))
                setSecondaryAction(yesAction)
                show(this@StepTogetherFragment.childFragmentManager, null)
            }
        }
    }

    /**
     * Null messages are ignored, so observers and callbacks can pass an absent error without a
     * check.
     */
    private fun showErrorMessage(it: String?) {
        it?.run {
            showMessage(this)
        }
    }

    // updates
    private fun setCancelVisibility(visible: Boolean) {
        cancel_button?.run {
            if (visible) show() else hide()
        }
        // The listener is set on every emission, whether the button is visible or not. It can only
        // be clicked while canStart is true.
        cancel_button?.setOnClickListener {
            showLeaveConfirmation()
        }
    }

    private fun setGems(value: Int) {
        gem_textview?.setText("$value")
        // With no format arguments, String.format returns the template unchanged.
        // formatHtmlWithIcons then receives the value, two colours and two font sizes to render
        // it.
        val gemText = String.format("{gem}{value}")
        congrats_gem_textview?.setText(
            gemText.formatHtmlWithIcons(
                value,
                R.color.color_primary,
                R.color.color_dark_text,
                resources.getDimension(R.dimen.common_font_h1),
                true,
                resources.getDimension(R.dimen.common_font_h4)
            )
        )
    }

    private fun setGoals(value: Int) {
        goals_textview?.setText("$value")
    }

    private fun setMaxGoals(value: Int) {
        goal_complete_subtitle?.let {
            // Fills the goal-status template with the milestone value, for example a value of 10
            // in place of its placeholder.
            it.text = String.format(getString(R.string.multiplayer_challenge_game_start_status_goals), value)
        }
    }

    private fun setProgress(progress: Float) {
        progress_bar?.setPrimaryProgress(progress)
    }

    private fun showLoading(value: Boolean) {
        refresh_layout?.let {
            it.isRefreshing = value
        }
    }

    private fun setPlayerData(players: List<GamePlayerV2Model>) {
        // adapter
        playersAdapter.updateGame(players, viewModel.gameState.value, viewModel.game)
    }

    private fun setState(gameState: GameState) {

        // cleanup previous timer
        timer_textview?.run {
            stopCountdown()
        }
        timer_textview?.run {
            text = "--"
        }
        friend_join_textview?.run {
            hide()
        }
        goals_textview?.run {
            show()
        }
        goal_complete_subtitle?.run {
            show()
        }
        progress_bar?.run {
            show()
        }
        success_layout?.run {
            hide()
        }
        earn_textview?.run {
            setText(R.string.common_earn)
        }
        friend_join_textview?.run {
            setNormalBoldText(
                R.color.color_dusk,
                R.dimen.common_font_body
            )
        }
        participant_stackview?.run {
            hide()
        }
        duration_layout?.run {
            show()
        }

        // The invitation label uses the first other player's display name, or an empty string when
        // there is none. The timer shows the game's maximum interval count as a plural of days, or
        // 0 when the game is null.
        if (gameState == GameState.PENDING) {
            val pendingLabel = getString(R.string.streaks_pending_invitation).format(viewModel.firstOtherPlayer?.displayName ?: "")
            title_textview?.run {
                text = getString(R.string.step_together_title)
            }
            participant_textview?.run {
                text = pendingLabel
            }
            participant_textview?.run {
                show()
            }
            duration_textview?.run {
                text = getString(R.string.multiplayer_prechallenge_duration)
            }
            friend_join_textview?.run {
                show()
            }
            friend_join_textview?.run {
                text = getString(R.string.multiplayer_challenge_game_waiting_description)
            }
            timer_textview?.run {
                setPluralText(viewModel.game?.getMaxIntervals() ?: 0, R.plurals.common_unit_days)
            }
        } else if (gameState == GameState.ACTIVE) {
            // active text
            progress_bar?.run {
                setPrimaryProgressColor(ContextCompat.getColor(requireContext(), R.color.color_secondary))
            }
            // In ACTIVE and ENDED the participant label is replaced by the avatar stack and a
            // days-left label.
            updateParticipantsAndTimer()
        } else if (gameState == GameState.STARTS_TOMORROW) {
            val tomorrow = getString(R.string.multiplayer_challenge_game_start_status_tomorrow)
            participant_textview?.run {
                text = tomorrow
            }
            participant_textview?.run {
                show()
            }
            title_textview?.run {
                text = getString(R.string.step_together_title)
            }
            duration_textview?.run {
                text = getString(R.string.multiplayer_challenge_game_starts_in)
            }
            duration_textview?.run {
                show()
            }

            // timer
            startTimer(viewModel.startDate)
        } else if (gameState == GameState.ENDED) {
            friend_join_textview?.run {
                show()
            }
            friend_join_textview?.run {
                setMediumText(
                    R.color.color_dark_text,
                    R.dimen.common_font_body
                )
            }
            friend_join_textview?.run {
                text = getString(R.string.multiplayer_challenge_ended_description_synchronize)
            }

            progress_bar?.run {
                setPrimaryProgressColor(ContextCompat.getColor(requireContext(), R.color.color_secondary))
            }

            updateParticipantsAndTimer()

        } else if (gameState == GameState.CANCELLED) {
            participant_textview?.run {
                text = getString(R.string.multiplayer_challenge_canceled)
            }
            participant_textview?.run {
                show()
            }
            title_textview?.run {
                text = getString(R.string.step_together_title)
            }

            duration_textview?.run {
                text = getString(R.string.multiplayer_prechallenge_duration)
            }

            progress_bar?.run {
                setPrimaryProgressColor(ContextCompat.getColor(requireContext(), R.color.color_secondary))
            }
        } else if (gameState == GameState.COMPLETED) {
            // The goals and progress are swapped for the success layout, and the timer row is
            // hidden.
            goals_textview?.run {
                hide()
            }
            goal_complete_subtitle?.run {
                hide()
            }

            progress_bar?.run {
                hide()
            }
            success_layout?.run {
                show()
            }

            // hide timer
            duration_layout?.run {
                hide()
            }
            earn_textview?.run {
                setText(R.string.earned_lowercase_label)
            }

            setPrimaryButton()

            progress_bar?.run {
                setPrimaryProgressColor(ContextCompat.getColor(requireContext(), R.color.color_secondary))
            }

            title_textview?.run {
                text = getString(R.string.step_together_title)
            }

            participant_textview?.run {
                text = getString(R.string.multiplayer_challenge_completed_successfully)
            }
            participant_textview?.run {
                show()
            }

            duration_textview?.run {
                text = getString(R.string.multiplayer_challenge_days_left)
            }

            // The Elvis operator runs showCompletedDialog only when closedAt is null, which also
            // covers a null requestingPlayer or game. Once the requesting player has a closedAt
            // value, the dialog is not shown.
            viewModel.game?.requestingPlayer?.closedAt ?: showCompletedDialog()
        } else if (gameState == GameState.FAILED) {
            setPrimaryButton()

            earn_textview?.run {
                setText(R.string.earned_lowercase_label)
            }
            progress_bar?.run {
                // FAILED keeps the progress bar visible but greys it out, while the other states
                // use the secondary colour.
                setPrimaryProgressColor(ContextCompat.getColor(requireContext(), R.color.st_complete_gray))
            }

            title_textview?.run {
                text = getString(R.string.step_together_title)
            }
            participant_textview?.run {
                text = getString(R.string.multiplayer_challenge_failed_title)
            }
            participant_textview?.run {
                show()
            }
            duration_textview?.run {
                text = getString(R.string.multiplayer_challenge_days_left)
            }

            viewModel.game?.requestingPlayer?.closedAt ?: showFailedDialog()
        } else {
            // Any other GameState is treated as a failed load.
            showErrorMessage(getString(R.string.error_message_generic_fetch))
        }
    }

    /**
     * Any running countdown is stopped first, so repeated calls never leave two countdowns on the
     * view. A null date leaves the "--" set by setState.
     */
    private fun startTimer(date: ZonedDateTime?) {
        timer_textview?.run {
            stopCountdown()
        }

        if (date == null) return

        val now = ZonedDateTime.now()
        // The elapsed duration is the negative of the device's UTC offset at midnight, so the
        // target is shifted by that amount. For example, with startDate 10 hours away on a UTC+2
        // device, 36,000,000 − 7,200,000 gives a countdown of 28,800,000 ms, or 8 hours.
        val diffMs = ChronoUnit.MILLIS.between(now, date) + (getElapsedDuration().seconds * 1000L)
        // If the shifted target is now or in the past, no countdown starts and the timer just
        // shows "--".
        if (diffMs <= 0) {
            timer_textview?.let {
                it.text = "--"
            }
            return
        }

        // starts in future
        timer_textview?.run {
            timeFormat = "HH:MM:SS"
        }
        timer_textview?.run {
            startCountdown(diffMs)
        }
        timer_textview?.run {
            listener = object: CountDownTimerTextView.CountdownListener {
                override fun onFinish() {
                    // reload
                    viewModel.fetchGame()
                }
            }
        }
    }

    /**
     * The participant label is made invisible rather than hidden, so its layout space is kept
     * while the avatar stack is shown.
     */
    private fun updateParticipantsAndTimer() {
        participant_textview?.run {
            makeInvisible()
        }

        val avatars = viewModel.avatars
        avatars?.let {
            // The stack is shown only when there is at least one avatar, with at most 4 visible.
            if (it.isNotEmpty()) {
                participant_stackview?.let { stack ->
                    stack.setImageLists(it)
                    stack.setMaxVisibleImage(4)
                    stack.show()
                }
            }
        }

        // Exactly two avatars gives a participants title naming the other player, or the "your
        // friend" string if no name is available. Any other count, including null avatars, uses
        // the generic title.
        if (avatars?.size == 2) {
            title_textview?.run {
                text = String.format(getString(R.string.multiplayer_card_participants_title),
                    viewModel.firstOtherPlayer?.displayName ?: getString(R.string.step_together_daily_activity_your_friend)
                )
            }
        } else {
            title_textview?.run {
                text = getString(R.string.step_together_title)
            }
        }


        duration_textview?.run {
            text = getString(R.string.multiplayer_challenge_days_left)
        }

        timer_textview?.run {
            text = viewModel.intervalLabel
        }

    }

    /**
     * Both instants are midnight of today's date, in UTC and in the device zone, and the result is
     * local minus UTC. At UTC+2 the local midnight is 22:00 UTC the previous day, so the result is
     * −2h. At UTC−5 it is +5h.
     */
    fun getElapsedDuration(): Duration {
        val now = LocalDate.now()
        val elapsedUtc = Duration.between(
            now.atStartOfDay(ZoneId.of("UTC")),
            now.atStartOfDay(ZoneId.systemDefault())
        )
        return elapsedUtc
    }

    /**
     * The flag is set only when a game exists, so a call with a null game leaves a later call
     * still able to show the dialog. The true argument marks success, and showFailedDialog passes
     * false.
     */
    private fun showCompletedDialog() {
        if (popupShown) return

        viewModel.game?.let {
            StepTogetherCompleteFragment.FACTORY.newInstance(it, true).show(childFragmentManager, null)
            popupShown = true
        }
    }

    private fun showFailedDialog() {
        if (popupShown) return

        viewModel.game?.let {
            StepTogetherCompleteFragment.FACTORY.newInstance(it, false).show(childFragmentManager, null)
            popupShown = true
        }
    }

    companion object {
        /**
         * The "GAME_ID" and "GAME_MODEL" keys must match the ones loadArguments checks.
         */
        fun newInstanceById(gameId: Long): StepTogetherFragment {
            val fragment = StepTogetherFragment()
            val bundle = Bundle()
            bundle.putLong("GAME_ID", gameId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(game: GameV2Model): StepTogetherFragment {
            val fragment = StepTogetherFragment()
            val bundle = Bundle()
            bundle.putSerializable("GAME_MODEL", game)
            fragment.arguments = bundle
            return fragment
        }
    }
}

// Views of fragment_step_together (were kotlinx.android.synthetic properties).
private val StepTogetherFragment.cancel_button get() = view?.findViewById<android.widget.Button>(R.id.cancel_button)
/**
 * Each property runs findViewById on every access, with no caching. It returns null before the
 * view exists and after it is destroyed, which is why every use in the fragment is a safe call.
 */
private val StepTogetherFragment.close_button get() = view?.findViewById<View>(R.id.close_button)
private val StepTogetherFragment.congrats_gem_textview get() = view?.findViewById<android.widget.TextView>(R.id.congrats_gem_textview)
private val StepTogetherFragment.duration_layout get() = view?.findViewById<View>(R.id.duration_layout)
private val StepTogetherFragment.duration_textview get() = view?.findViewById<android.widget.TextView>(R.id.duration_textview)
private val StepTogetherFragment.earn_textview get() = view?.findViewById<android.widget.TextView>(R.id.earn_textview)
private val StepTogetherFragment.friend_join_textview get() = view?.findViewById<android.widget.TextView>(R.id.friend_join_textview)
private val StepTogetherFragment.friends_recyclerview get() = view?.findViewById<RecyclerView>(R.id.friends_recyclerview)
private val StepTogetherFragment.gem_textview get() = view?.findViewById<android.widget.TextView>(R.id.gem_textview)
private val StepTogetherFragment.goal_complete_subtitle get() = view?.findViewById<android.widget.TextView>(R.id.goal_complete_subtitle)
private val StepTogetherFragment.goals_textview get() = view?.findViewById<android.widget.TextView>(R.id.goals_textview)
private val StepTogetherFragment.participant_stackview get() = view?.findViewById<com.cyteto.main.common.view.AvatarStackView>(R.id.participant_stackview)
private val StepTogetherFragment.participant_textview get() = view?.findViewById<android.widget.TextView>(R.id.participant_textview)
private val StepTogetherFragment.primary_button get() = view?.findViewById<android.widget.Button>(R.id.primary_button)
private val StepTogetherFragment.progress_bar get() = view?.findViewById<com.cyteto.main.common.view.AnimatedProgressBar>(R.id.progress_bar)
private val StepTogetherFragment.refresh_layout get() = view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)
private val StepTogetherFragment.success_layout get() = view?.findViewById<View>(R.id.success_layout)
private val StepTogetherFragment.timer_textview get() = view?.findViewById<CountDownTimerTextView>(R.id.timer_textview)
private val StepTogetherFragment.title_textview get() = view?.findViewById<android.widget.TextView>(R.id.title_textview)
