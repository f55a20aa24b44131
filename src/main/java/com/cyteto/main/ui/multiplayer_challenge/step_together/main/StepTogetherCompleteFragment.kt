/*
 * Shows the full-screen end-of-challenge dialog for a step-together game. create stores the game
 * and a success flag in the arguments bundle, and onViewCreated reads them back and calls
 * showResultContent. That method fills the shared layout in one of two ways: a confetti animation,
 * success text and share buttons, or a static image, failure text and a continue button. It then
 * tells the server the result was shown, wires the buttons and logs a success or failure analytics
 * event. Every button except the primary share button just dismisses the dialog.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.isVisible
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.ui.steptogether.ShareChallengeFragment

class StepTogetherCompleteFragment : BaseDialogFragment() {

    /**
     * Both fields are read from the arguments in onViewCreated. A missing key leaves false and
     * null, and false selects the failure content.
     */
    private var isSuccess: Boolean = false
    private var game: GameV2Model? = null

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.IGNORE

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.DYNAMIC

    /**
     * Drops both the response and the error, so the result notification is fire-and-forget.
     */
    private object NoOpResponseCallback : Callback<BaseResponse> {
        override fun onResponse(response: BaseResponse?, errorResponse: ErrorResponse?) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundleArgs = arguments
        if (bundleArgs != null) {
            if (bundleArgs.containsKey(IS_SUCCESS)) {
                isSuccess = bundleArgs.getBoolean(IS_SUCCESS, false)
            }
            if (bundleArgs.containsKey(GAME_MODEL)) {
                // as? yields null for a value of another type instead of throwing.
                game = bundleArgs.getSerializable(GAME_MODEL) as? GameV2Model
            }
        }
        setFullScreen(true)
        showResultContent()
    }

    private fun dismissScreen() {
        dismiss()
    }

    /**
     * With no game, both ids fall back to -1 and the invitee list to an empty string, so the event
     * is still sent.
     */
    private fun logResultEvent() {
        val params = HashMap<String, Any>()
        val hostId: Long = game?.userProfileId ?: -1
        val inviteeIds: String = game?.getInviteeIdString() ?: ""
        val gameId: Long = game?.id ?: -1

        params["host_id"] = hostId
        params["invitee_ids"] = inviteeIds
        params["game_id"] = gameId

        val analyticsEvent = if (isSuccess) Analytics.EVENT.STEP_TOGETHER_SUCCEEDED else Analytics.EVENT.STEP_TOGETHER_FAILED
        Analytics.getInstance().sendEvent(analyticsEvent, params)
    }

    /**
     * Called from onViewCreated, so requireView has a view to return; it would throw if called
     * before the view exists.
     */
    private fun showResultContent() {
        if (isSuccess) {
            requireView().findViewById<MODraweeView>(R.id.cell_common_image)?.hide()

            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)?.show()
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
                    ?.setAnimation(R.raw.step_together_confetti)
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)?.setMaxFrame(47)
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)?.playAnimation()

            requireView().findViewById<TextView>(R.id.cell_common_title)
                    ?.text = getString(R.string.multiplayer_challenge_complete_popup_title)
            requireView().findViewById<TextView>(R.id.cell_common_subtitle)
                    ?.text = getString(R.string.multiplayer_challenge_complete_popup_friend_subtitle)

            // Only the success path shows the share buttons; the failure path leaves their
            // visibility as the layout defines it.
            requireView().findViewById<ConstraintLayout>(R.id.share_buttons_layout)?.show()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)?.hide()

            requireView().findViewById<MODraweeView>(R.id.cell_common_image)?.show()
            requireView().findViewById<MODraweeView>(R.id.cell_common_image)
                    ?.setLocalImage(R.drawable.complete_challenge_friend_image)

            requireView().findViewById<TextView>(R.id.cell_common_title)
                    ?.text = getString(R.string.step_together_challenge_modal_fail_title)
            requireView().findViewById<TextView>(R.id.cell_common_subtitle)
                    ?.text = getString(R.string.multiplayer_challenge_complete_popup_friend_subtitle_fail)

            requireView().findViewById<Button>(R.id.continue_button)?.show()
            requireView().findViewById<Button>(R.id.continue_button)?.setOnClickListener {
                dismissScreen()
            }
        }

        // -1 marks a game with no requesting player, and for such a game the server call is
        // skipped.
        val requestingPlayerId = game?.requestingPlayer?.id ?: -1
        if (requestingPlayerId != -1) {
            ApiClient.getInstance().notifyResultShown(requestingPlayerId, NoOpResponseCallback)
        }

        // The share listeners are attached only when the share area is visible, which the success
        // path makes it.
        if (requireView().findViewById<ConstraintLayout>(R.id.share_buttons_layout)?.isVisible() == true) {
            requireView().findViewById<Button>(R.id.primary_button)?.setOnClickListener {
                primaryButtonClicked()
            }

            requireView().findViewById<Button>(R.id.secondary_button)?.setOnClickListener {
                dismissScreen()
            }
        }

        requireView().findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            dismissScreen()
        }

        logResultEvent()
    }

    /**
     * Does nothing without a game. Otherwise it opens the share screen in a new
     * NavigationActivity, passing the share fragment's own arguments and tagging the intent with
     * the share category. This dialog stays open.
     */
    private fun primaryButtonClicked() {
        game?.let { game ->
            val shareFragment = ShareChallengeFragment.create(game)
            val intent = NavigationActivity.createIntentWithArgs(activity,
                    shareFragment.javaClass,
                    shareFragment.arguments)
            Analytics.attachCategory(intent, Analytics.FEATURE.SHARE)
            startActivity(intent)
        }
    }

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_step_together_complete)
    }

    /**
     * newInstance and create build the same fragment. The keys are private, so the arguments are
     * only built here.
     */
    companion object FACTORY {

        private const val GAME_MODEL = "GAME_MODEL"
        private const val IS_SUCCESS = "IS_SUCCESS"

        fun newInstance(game: GameV2Model, isSuccess: Boolean) = create(game, isSuccess)

        fun create(game: GameV2Model, isSuccess: Boolean): StepTogetherCompleteFragment {
            val fragment = StepTogetherCompleteFragment()
            val args = Bundle()
            args.putSerializable(GAME_MODEL, game)
            args.putBoolean(IS_SUCCESS, isSuccess)
            fragment.arguments = args
            return fragment
        }
    }
}
