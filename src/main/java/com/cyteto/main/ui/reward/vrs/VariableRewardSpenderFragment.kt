/*
 * Runs a reward spend screen that moves through intro, in-progress, win and lose states. The
 * fragment reads a serialized reward action from its arguments, hands it to the view model, and
 * then renders whatever the view model's live data emits. The view state observer switches between
 * the content views and a full-screen animation. A one-shot gift box animation covers the wait,
 * and a looping confetti animation plays on a win. Title and subtitle styling follows whatever
 * state value is current when the text is emitted. The view properties at the end call
 * findViewById again on every access.
 */
package com.cyteto.main.ui.reward.vrs

import android.animation.Animator
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.util.convertToH2
import com.cyteto.main.common.util.convertToHeader
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.util.zoomIn
import com.cyteto.main.model.generic.AssetModel
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.ui.MainActivity
import android.widget.TextView

class VariableRewardSpenderFragment : BaseFragment() {
    private lateinit var viewModel: VariableRewardSpenderViewModel

    /**
     * Raw resource id of the last animation started through playAnimation, or null after
     * resetAnimation. updateForState reads it so that a running gift box animation can finish
     * before a result is shown.
     */
    private var animationRes: Int? = null

    private val caKey = "vrs_ca"
    private val usKey = "vrs_us"
    /**
     * Only these reward tags get a contest rules link in the helper text. Any other tag hides the
     * helper text in the intro state.
     */
    private val regionKeys = setOf(caKey, usKey)

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.variable_reward_spender_fragment)
    }

    companion object {
        /**
         * Stores the action under the same key that onActivityCreated reads back. putSerializable
         * requires RewardAction to be Serializable.
         */
        fun newInstance(rewardAction: RewardAction): VariableRewardSpenderFragment {
            val arguments = Bundle()
            arguments.putSerializable("REWARD_ACTION", rewardAction)

            return VariableRewardSpenderFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * The view model emits these states, and each one maps to a single branch of updateForState.
     */
    enum class ViewState {
        INTRO,
        IN_PROGRESS,
        WIN,
        LOSE
    }

    override fun getFeature(): Analytics.FEATURE = Analytics.FEATURE.REWARDS

    override fun getScreen(): Analytics.SCREEN = Analytics.SCREEN.VRS

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same instance is returned for as long as the fragment's
        // ViewModelStore keeps it. showIntro still runs again on every onActivityCreated.
        viewModel = ViewModelProvider(this).get(VariableRewardSpenderViewModel::class.java)

        // Observers are registered before showIntro, so the values emitted for the intro reach
        // views that are already being observed.
        observeViewModel()
        setupClickListeners()

        // A missing key, or a value that is not a RewardAction, never calls showIntro. The screen
        // then keeps its layout defaults.
        if (arguments != null && requireArguments().containsKey("REWARD_ACTION")) {
            val rewardAction = requireArguments().getSerializable("REWARD_ACTION") as? RewardAction
            rewardAction?.let {
                viewModel.showIntro(rewardAction)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates only arrive while the view exists and the view
        // lookups below can resolve.
        viewModel.title.observe(viewLifecycleOwner, Observer {
            setTitleText(it)
        })

        viewModel.description.observe(viewLifecycleOwner, Observer {
            setSubtitleText(it)
        })

        viewModel.asset.observe(viewLifecycleOwner, Observer {
            showRewardImage(it)
        })

        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            updateForState(it)
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            showErrorMessage(it)
        })

        viewModel.canRedeem.observe(viewLifecycleOwner, Observer {
            setPrimaryButtonEnabled(it)
        })

        // Each emission rebuilds the primary label, which also chooses play or replay from the
        // state current at that moment.
        viewModel.resources.observe(viewLifecycleOwner, Observer {
            updatePrimaryButtonText(it)
        })

        viewModel.visible.observe(viewLifecycleOwner, Observer {
            setHelperVisible(it)
        })
    }

    private fun setupClickListeners() {
        secondary_button?.setOnClickListener { closeScreen() }
        close_button?.setOnClickListener { closeScreen() }
        primary_button?.setOnClickListener {
            // The tap only calls the view model; the screen reacts to whatever states it emits
            // afterwards.
            viewModel.fetchReward()
        }
    }

    private fun setSubtitleText(subtitle: String?) {
        // The win state swaps the two styles: the subtitle takes the H2 style and the title takes
        // the header style, the reverse of every other state.
        val isWinState = viewModel.viewState.value == ViewState.WIN
        if (isWinState) {
            subtitle_textview.convertToH2(true)
        } else {
            subtitle_textview.convertToHeader(R.color.color_dark_text)
        }
        subtitle_textview?.text = subtitle?.formatHtmlWithIcons()
    }

    private fun setTitleText(title: String?) {
        val isWinState = viewModel.viewState.value == ViewState.WIN
        if (isWinState) {
            title_textview.convertToHeader(R.color.color_dark_text)
        } else {
            title_textview.convertToH2(true)
        }
        title_textview?.text = title
    }

    private fun showRewardImage(asset: AssetModel?) {
        reward_image_view?.setImage(asset)
    }

    private fun updateForState(viewState: ViewState) {
        // The gift box end listener can call back here after the fragment has been detached, so a
        // detached fragment ignores the update.
        if (!this.isAdded) return

        animationRes?.let {
            // While the gift box is still playing and no error message is set, a WIN or LOSE
            // result is dropped here. The gift box end listener re-reads the state and calls this
            // method again, so the result appears once the box finishes. INTRO and IN_PROGRESS
            // always pass through.
            if (it == R.raw.vrs_giftbox && lottie_animation_view?.isAnimating() == true
                    && viewModel.errorMessage.value.isNullOrEmpty()) {
                // let result play out
                when (viewState) {
                    ViewState.WIN, ViewState.LOSE -> return
                    else -> {
                        // do none for other state
                    }
                }
            }
        }

        when (viewState) {
            ViewState.INTRO -> {
                // Clearing animationRes turns off the gift box guard above, and pausing stops any
                // animation still running.
                resetAnimation()
                showContentViews()
                updateContestLink()
                secondary_button?.hide()
            }

            ViewState.IN_PROGRESS -> {
                // Hides the content and plays the gift box once. The progress bar appears only if
                // the state is still IN_PROGRESS when the box ends.
                playGiftboxAnimation()
            }

            ViewState.WIN -> {
                showContentViews()

                // Replaces the contest link text that the intro state may have put in the helper
                // view.
                helper_textview?.text = getString(R.string.reward_vrs_win_email_details)

                // show close button
                secondary_button?.show()
                reward_image_view?.zoomIn()
                // Has to come after showContentViews, because that call hides the animation view
                // and playAnimation shows it again.
                playConfettiAnimation()
            }

            ViewState.LOSE -> {
                showContentViews()

                reward_image_view?.zoomIn()
                secondary_button?.show()
            }
        }
    }

    private fun updateContestLink() {
        // Example: the tag vrs_us selects the US rules address, and vrs_ca falls to the else
        // branch. A tag outside regionKeys, or a null tag, hides the helper view.
        if (regionKeys.contains(viewModel.rewardTag)) {
            val ruleUrl = when (viewModel.rewardTag) {
                usKey -> "https://www.rewards.example/opentowin/contestdetails-us"
                else -> "https://www.rewards.example/opentowin/contestdetails-can"
            }
            val contestRules = SpannableStringBuilder(getString(R.string.reward_vrs_contest_rules_label))
            // fills the {ContestLink} placeholder of the builder with the clickable rules text
            SpanTextHelper.replaceWithSpans(
                "{ContestLink}",
                getString(R.string.reward_vrs_contest_rules),
                arrayListOf<CharacterStyle>(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        openContestRules(ruleUrl)
                    }

                    // Paints the span in the view's link color and drops the default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }),
                contestRules
            )
            helper_textview.run {
                setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
                // The ClickableSpan only receives taps with LinkMovementMethod set. The link color
                // set just above is what updateDrawState copies into the paint.
                movementMethod = LinkMovementMethod.getInstance()
                text = contestRules
                show()
            }
        } else {
            helper_textview?.hide()
        }
    }

    private fun openContestRules(ruleUrl: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        ChromeTabLauncher.loadUrl(activity, customTabsIntent, Uri.parse(ruleUrl), ChromeTabCallback())
    }

    private fun updatePrimaryButtonText(buttonTextRes: Int?) {
        // Reads play only in INTRO and replay in every other state. The choice is made when
        // resources emits, not when the state changes.
        val primaryAction = if (viewModel.viewState.value == ViewState.INTRO) {
            getString(R.string.reward_vrs_play_button)
        } else {
            getString(R.string.reward_vrs_replay_button)
        }
        primary_button?.text = primaryAction.formatHtmlWithIcons(
            buttonTextRes,
            R.color.color_white, R.color.color_white,
            resources.getDimension(R.dimen.common_font_caption)
        )
    }

    private fun setPrimaryButtonEnabled(enabled: Boolean) {
        primary_button?.isEnabled = enabled
    }

    private fun playGiftboxAnimation() {
        hideContent()
        // start the lottie animation.
        playAnimation(R.raw.vrs_giftbox, repeat = false, listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // If a result has already replaced IN_PROGRESS, it is passed to updateForState now.
            // Otherwise the progress bar shows until the view model emits a result.
            override fun onAnimationEnd(animation: Animator?) {
                val inProgress = (viewModel.viewState.value == ViewState.IN_PROGRESS)
                if (!inProgress) {
                    viewModel.viewState.value?.let {
                        updateForState(it)
                    }
                } else {
                    progress_bar?.show()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    private fun playConfettiAnimation() {
        playAnimation(R.raw.vrs_confetti, repeat = true)
    }

    private fun playAnimation(animRes: Int, repeat: Boolean, listener: Animator.AnimatorListener? = null) {
        // Stored before the view is touched, so the guard in updateForState sees which animation
        // was last started.
        animationRes = animRes

        lottie_animation_view.run {
            show()

            resumeAnimation()
            listener?.let {
                addAnimatorListener(it)
            }

            animationRes?.let {
                setAnimation(it)
            }
            // -1 repeats the animation endlessly
            repeatCount = if (repeat) -1 else 0

            playAnimation()
        }
    }

    private fun resetAnimation() {
        animationRes = null
        lottie_animation_view?.pauseAnimation()
    }

    private fun setHelperVisible(displayed: Boolean) {
        if (displayed) {
            helper_textview.show()
        } else {
            helper_textview.hide()
        }
    }

    private fun showContentViews() {
        // Also hides the progress bar and the animation view, which makes it the reverse of
        // hideContent. Every non-progress state calls it first.
        progress_bar?.hide()

        title_textview?.show()
        subtitle_textview?.show()

        reward_image_view?.show()

        bottom_layout?.show()
        lottie_animation_view?.hide()
        close_button?.show()
    }

    /**
     * Leaves the progress bar and animation view alone; playAnimation shows the animation view
     * right after this call.
     */
    private fun hideContent() {
        title_textview?.hide()
        subtitle_textview?.hide()
        reward_image_view?.hide()
        bottom_layout?.hide()
        close_button?.hide()
    }

    private fun closeScreen() {
        // Inside MainActivity, the fragment goes back through navigateBack. In any other host, the
        // whole activity finishes.
        if (activity is MainActivity) {
            navigateBack()
        } else {
            this.activity?.finish()
        }
    }

    // region Error handling
    private fun showErrorMessage(message: String?) {
        // A null message shows nothing and leaves any earlier message as it is.
        message?.let {
            showMessage(it)
        }
    }
    // endregion
}

// Views of variable_reward_spender_fragment (were kotlinx.android.synthetic properties).
private val VariableRewardSpenderFragment.bottom_layout get() = view?.findViewById<View>(R.id.bottom_layout)
/**
 * Properties built on view return null when there is no view, so their callers use safe calls.
 */
private val VariableRewardSpenderFragment.close_button get() = view?.findViewById<View>(R.id.close_button)
/**
 * Properties built on requireView throw when the fragment has no view, even if the caller uses a
 * safe call.
 */
private val VariableRewardSpenderFragment.helper_textview get() = requireView().findViewById<TextView>(R.id.helper_textview)
private val VariableRewardSpenderFragment.lottie_animation_view get() = requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_animation_view)
private val VariableRewardSpenderFragment.primary_button get() = view?.findViewById<android.widget.Button>(R.id.primary_button)
private val VariableRewardSpenderFragment.progress_bar get() = view?.findViewById<View>(R.id.progress_bar)
private val VariableRewardSpenderFragment.reward_image_view get() = view?.findViewById<com.cyteto.main.common.view.MODraweeView>(R.id.reward_image_view)
private val VariableRewardSpenderFragment.secondary_button get() = view?.findViewById<android.widget.Button>(R.id.secondary_button)
private val VariableRewardSpenderFragment.subtitle_textview get() = requireView().findViewById<TextView>(R.id.subtitle_textview)
private val VariableRewardSpenderFragment.title_textview get() = requireView().findViewById<TextView>(R.id.title_textview)
