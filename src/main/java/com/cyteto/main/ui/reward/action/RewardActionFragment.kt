/*
 * Shows the detail screen for one reward action and lets the user claim, donate, invite friends or
 * share it. The fragment reads a serialized RewardAction from its arguments and hands it to
 * RewardClaimViewModel; from then on it mostly reacts, with each LiveData observer feeding one
 * update method that rewrites part of the layout. The controls area is built either as a dropdown
 * of reward options or as a plus/minus/max stepper. Both push the user's choice back into the view
 * model, whose selection or multiplier then flows back through the observers. viewModel must be
 * assigned in onActivityCreated before any observer, click or dialog callback runs.
 */
package com.cyteto.main.ui.reward.action

import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import com.airbnb.lottie.LottieAnimationView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.social.ShareAppLink
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.fragments.DialogCallback
import com.cyteto.main.common.fragments.FragmentHelper
import com.cyteto.main.common.fragments.WebViewFragment
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.util.addAfterTextChangedListener
import com.cyteto.main.common.util.convertToH2
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.hideAllSubviews
import com.cyteto.main.common.util.isWebUrl
import com.cyteto.main.common.util.saveBitmapAsJpg
import com.cyteto.main.common.util.setLinkableText
import com.cyteto.main.common.util.setMargin
import com.cyteto.main.common.util.setTextIfNeeded
import com.cyteto.main.common.util.shareFile
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.generic.AssetModel
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardModel
import com.cyteto.main.model.reward.RewardOption
import com.cyteto.main.model.wallet.Provider
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.FetchInviteCodeResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.home.InviteFriendsDialogFragment
import com.cyteto.main.ui.home.RewardSuccessDialogFragment
import com.cyteto.main.ui.reward.ProgressInfo
import com.cyteto.main.ui.reward.adapters.PowerSpinnerAdapter
import com.cyteto.main.ui.reward.enums.ProgressPosition
import com.cyteto.main.ui.reward.enums.RewardActionViewType
import com.cyteto.main.ui.social.invite.InviteFragment
import com.cyteto.main.ui.wallet.AddProviderFragment
import com.skydoves.powerspinner.PowerSpinnerView
import com.skydoves.powerspinner.SpinnerAnimation
import com.skydoves.powerspinner.SpinnerGravity
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements DialogCallback so the invite and success dialogs it opens with setListener(this)
 * report back through onDialogDismissed and onDialogCancelled.
 */
class RewardActionFragment : BaseFragment(), DialogCallback {

    /**
     * Assigned in onActivityCreated. Any earlier access, including through hasChildFragments or
     * closeScreen, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RewardClaimViewModel
    /**
     * Set only by setupDropdown and stays null in stepper mode. updateDropdownLabel writes to it
     * through safe calls, so it does nothing until the spinner exists.
     */
    private var spinnerView: PowerSpinnerView? = null
    /**
     * A square crop of the banner, written by the background coroutine in updateBanner and read on
     * the main thread by onShareClicked. It stays null when there is no banner or the load has not
     * finished or has failed, and in that case sharing an offer does nothing.
     */
    private var shareBitmap: Bitmap? = null

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.REWARDS
    }

    override fun getScreen(): Analytics.SCREEN {
        // Also passed to the share analytics call in onShareClicked.
        return Analytics.SCREEN.DETAIL_VIEW
    }

    /**
     * Calls viewModel.trackRedemptionAttempt() before deferring to the base class. closeScreen
     * calls this method directly when the host is MainActivity, so a close in that host reaches
     * the tracking call here. Outside MainActivity, the close button calls it itself.
     */
    override fun hasChildFragments(): Boolean {
        viewModel.trackRedemptionAttempt()
        return super.hasChildFragments()
    }

    /**
     * The view model is created first and the observers are registered before loadRewardAction, so
     * the values produced by loading reach the UI. The listeners are bound here because
     * onActivityCreated runs after the view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(RewardClaimViewModel::class.java)

        observeViewModel()
        setupClickListeners()

        // The key matches the one written by newInstance. If the arguments are missing or hold
        // another type, the as? cast yields null and nothing is loaded, so the layout keeps its
        // defaults.
        if (arguments != null && requireArguments().containsKey("REWARD_ACTION")) {
            val action = requireArguments().getSerializable("REWARD_ACTION") as? RewardAction ?: return
            viewModel.loadRewardAction(action)
        }
    }

    /**
     * Dismissing the invite dialog dispatches a share app link. Dismissing the success dialog
     * closes the screen. Any other dialog is ignored.
     */
    override fun onDialogDismissed(fragment: BaseDialogFragment) {
        if (fragment is InviteFriendsDialogFragment) {
            AppLinkFactory.dispatch(ShareAppLink())
        } else if (fragment is RewardSuccessDialogFragment) {
            closeScreen()
        }
    }

    override fun onDialogCancelled(dialogFragment: BaseDialogFragment) {
        FragmentHelper.attachListener(this, dialogFragment)
    }

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.reward_action_fragment)
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. The
     * gemValueData and resources observers both rewrite the primary button text, so whichever
     * emits last decides it. The multiplier observer is registered separately in setupStepper.
     */
    private fun observeViewModel() {
        viewModel.title.observe(
            viewLifecycleOwner,
            { title ->
                updateTitle(title)
            }
        )

        viewModel.brand.observe(
            viewLifecycleOwner,
            { subtitle ->
                updateSubtitle(subtitle)
            }
        )

        viewModel.asset.observe(
            viewLifecycleOwner,
            { asset ->
                updateAsset(asset)
            }
        )

        viewModel.bannerData.observe(
            viewLifecycleOwner,
            { bannerData ->
                updateBanner(bannerData)
            }
        )

        // Only the background drawable changes here and the button stays clickable.
        // primaryButtonClicked checks canRedeem.value itself before claiming.
        viewModel.canRedeem.observe(
            viewLifecycleOwner,
            { getCanRedeem ->
                updateButtonState(getCanRedeem)
            }
        )

        viewModel.gemValueData.observe(
            viewLifecycleOwner,
            { gems ->
                updateGems(gems)
            }
        )

        viewModel.resources.observe(
            viewLifecycleOwner,
            { resources ->
                updateButtonLabel(resources)
            }
        )

        viewModel.viewType.observe(
            viewLifecycleOwner,
            { viewType ->
                updateViewState(viewType)
            }
        )

        viewModel.termsUrl.observe(
            viewLifecycleOwner,
            { termsUrl ->
                updateTerms(termsUrl)
            }
        )

        viewModel.description.observe(
            viewLifecycleOwner,
            { description ->
                updateDescription(description)
            }
        )

        viewModel.errorMessage.observe(
            viewLifecycleOwner,
            { errorMessage ->
                showErrorMessage(errorMessage)
            }
        )

        // A true value opens the success dialog, and false does nothing.
        viewModel.claimed.observe(
            viewLifecycleOwner,
            { openDialog ->
                showSuccessPopup(openDialog)
            }
        )

        viewModel.loading.observe(
            viewLifecycleOwner,
            { isLoading ->
                showLoading(isLoading)
            }
        )

        // A response code can send the user to provider setup; see handleErrorCode.
        viewModel.responseCode.observe(
            viewLifecycleOwner,
            { responseCode ->
                handleErrorCode(responseCode)
            }
        )

        viewModel.viewState.observe(
            viewLifecycleOwner,
            { progressInfo ->
                handleProgressInfo(progressInfo)
            }
        )

        viewModel.stepperError.observe(
            viewLifecycleOwner,
            { errorMessage ->
                updateStepperErrorText(errorMessage)
            }
        )
    }

    /**
     * Uses safe calls, so no listener is set if the view is null. Outside MainActivity the attempt
     * is tracked here and the activity finishes. Inside MainActivity, tracking happens through
     * closeScreen calling hasChildFragments.
     */
    private fun setupClickListeners() {
        view?.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            if (activity !is MainActivity) {
                viewModel.trackRedemptionAttempt()
            }
            closeScreen()
        }

        view?.findViewById<Button>(R.id.primary_button)?.setOnClickListener {
            primaryButtonClicked()
        }
    }

    /**
     * Inside MainActivity this calls hasChildFragments and ignores its result. Any other host
     * activity is finished.
     */
    private fun closeScreen() {
        if (activity is MainActivity) {
            hasChildFragments()
        } else {
            activity?.finish()
        }
    }

    /**
     * A non-null buttonLabel from the view model takes precedence. Otherwise the string is picked
     * by reward type: LOYALTY uses the points text, RAFFLE the entries text and CHARITY the donate
     * text. Any other type, including null, uses the offers text.
     */
    private fun getButtonText(): String {
        val resources = when (viewModel.getRewardType()) {
            RewardAction.RewardType.LOYALTY -> R.string.reward_claim_points_button
            RewardAction.RewardType.RAFFLE -> R.string.reward_claim_entries_button
            RewardAction.RewardType.CHARITY -> R.string.reward_donate_button
            else -> {
                R.string.reward_claim_offers_button
            }
        }
        return viewModel.buttonLabel ?: getString(resources)
    }

    private fun updateButtonState(getCanRedeem: Boolean) {
        view?.findViewById<Button>(R.id.primary_button)?.let {
            val background = if (getCanRedeem) {
                ContextCompat.getDrawable(requireContext(), R.drawable.button_primary_rounded)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.button_primary_disabled_rounded)
            }

            it.setBackground(background)
        }
    }

    /**
     * DROPDOWN hides the gem count cell and builds the spinner, while STEPPER shows the cell and
     * wires the stepper. A null or any other type leaves the controls untouched.
     */
    private fun updateViewState(type: RewardActionViewType?) {
        if (type == RewardActionViewType.DROPDOWN) {
            view?.findViewById<TextView>(R.id.cell_gem_count)?.hide()
            setupDropdown()
        } else if (type == RewardActionViewType.STEPPER) {
            view?.findViewById<TextView>(R.id.cell_gem_count)?.show()
            setupStepper()
        }
    }

    /**
     * There are three paths. If an action is loaded and has progress, an invite code is fetched
     * for the action id and the system share chooser opens with the invitation message. Otherwise
     * a non-claimable reward opens the friends screen. Otherwise, for progress or offer rewards,
     * the cached banner crop is saved as a JPEG and shared with the view model's share message.
     */
    private fun onShareClicked() {
        if (viewModel.rewardAction != null && viewModel.hasProgress()) {
            ApiClient.getSocialService().fetchInviteCode(
                viewModel.rewardAction!!.id,
                object : Callback<FetchInviteCodeResponse?> {
                    override fun onResponse(
                        response: FetchInviteCodeResponse?,
                        error: ErrorResponse?
                    ) {
                        // The error argument is not read. A missing response or invitation ends
                        // the callback silently.
                        if (response == null || response.invitation == null) return
                        // The response arrives asynchronously, and requireActivity would throw
                        // IllegalStateException if the fragment had been detached in the meantime.
                        if (!isAdded) return

                        val shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
                        shareIntent.setType("text/plain")
                        shareIntent.setText(response.invitation.message)
                        shareIntent.startChooser()
                    }
                }
            )
            // Returns so that the invite-code path never also runs the friends or file-share
            // branches below.
            return
        }

        if (!viewModel.isClaimable()) {
            openFriendsScreen()
        } else if (viewModel.isProgressOrOffer()) {
            // If the banner bitmap has not been produced, nothing is shared and no analytics event
            // is logged. The event is also logged only when the file was saved.
            shareBitmap?.let {
                val file = saveBitmapToFile(it)

                if (file != null) {
                    Analytics.getInstance().logShare(getAnalyticsFeature(), getScreen(), "share")
                    shareFile(file, viewModel.shareMessage)
                }
            }
        }
    }

    private fun handleErrorCode(responseCode: Int?) {
        // The nested lets mean that a missing action, selected option, reward or provider skips
        // everything. A null responseCode never matches 1202.
        viewModel.rewardAction?.let { rewardAction ->
            viewModel.getSelectedRewardOption()?.let { rewardOption ->
                rewardOption.reward?.let { rewardModel ->
                    val rewardProvider: Provider? = rewardModel.rewardProvider
                    // Error 1202 opens the provider setup for provider-based rewards
                    if (rewardProvider != null && responseCode == 1202 &&
                        RewardModel.isProviderBased(rewardModel)
                    ) {
                        // Builds the fragment only to reuse its class and arguments in a
                        // NavigationActivity intent, which is then started for a result.
                        val addProviderFragment =
                            AddProviderFragment.newInstance(
                                rewardProvider,
                                rewardModel,
                                rewardOption,
                                rewardAction,
                                false
                            )
                        val intent =
                            NavigationActivity.createIntentWithArgs(
                                context,
                                addProviderFragment::class.java,
                                addProviderFragment.arguments
                            )
                        startActivityForResult(intent, 229)
                    }
                }
            }
        }
    }

    /**
     * TOP inflates the top progress stub and puts a start drawable on the share button. BOTTOM
     * shows controls_layout with its children hidden, inflates the bottom stub and clears the
     * share button drawables. After either branch, the label, percentage, share text and share
     * click listener are applied. These lookups run after the stub is shown, so views inside an
     * inflated stub can be found.
     */
    private fun handleProgressInfo(info: ProgressInfo) {
        if (info.position == ProgressPosition.TOP) {
            requireView().findViewById<ViewStub>(R.id.top_progress_viewstub)?.show()
            // Drawable shown at the start of the share button
            view?.findViewById<Button>(R.id.share_button)
                ?.setCompoundDrawablesWithIntrinsicBounds(2131231291, 0, 0, 0)

            // Only an exactly empty label hides the bar. The empty text and the percentage are
            // still written further down.
            if (info.label == "") {
                view?.findViewById<AnimatedProgressBar>(R.id.progress_bar)?.hide()
            } else {
                // When progress is complete, the animation is shown and played and the text gets
                // end padding. Otherwise the padding is reset to zero and the animation hidden, so
                // padding from an earlier complete state does not linger.
                if (viewModel.isProgressComplete()) {
                    view?.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
                        ?.show()
                    view?.findViewById<TextView>(R.id.progress_text_view)
                        ?.setPadding(
                            0,
                            0,
                            resources.getDimension(R.dimen.common_margin_medium_large).toInt(),
                            0
                        )
                    view?.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
                        ?.playAnimation()
                } else {
                    view?.findViewById<TextView>(R.id.progress_text_view)
                        ?.setPadding(0, 0, 0, 0)
                    view?.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
                        ?.hide()
                }
            }
        } else if (info.position == ProgressPosition.BOTTOM) {
            // The container is made visible with its existing children hidden. In bottom mode it
            // then shows none of the dropdown or stepper children.
            view?.findViewById<LinearLayout>(R.id.controls_layout)?.show()
            view?.findViewById<LinearLayout>(R.id.controls_layout)?.hideAllSubviews()

            requireView().findViewById<ViewStub>(R.id.bottom_progress_viewstub)?.show()
            view?.findViewById<Button>(R.id.share_button)
                ?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        view?.findViewById<TextView>(R.id.progress_text_view)?.text = info.label

        view?.findViewById<AnimatedProgressBar>(R.id.progress_bar)
            ?.setPrimaryProgress(info.percentage)

        view?.findViewById<Button>(R.id.share_button)?.text = info.buttonLabel

        view?.findViewById<Button>(R.id.share_button)?.setOnClickListener {
            onShareClicked()
        }
    }

    /**
     * Hides the current children of controls_layout. It then adds a heading TextView and the
     * spinner, wrapped in a grey FrameLayout. Because the spinner has a white background and the
     * frame has micro padding, the grey shows only as a thin border around the spinner.
     */
    private fun setupDropdown() {
        view?.findViewById<LinearLayout>(R.id.controls_layout)?.hideAllSubviews()

        val options = viewModel.rewardOptions

        val bodyTextView = TextView(requireContext()).apply {
            convertToH2(true)
            setText(R.string.reward_claim_dropdown_choose_amount)

            val padding = this@RewardActionFragment.resources.getDimension(R.dimen.common_margin_small).toInt()
            setPadding(0, padding, 0, padding)
        }

        spinnerView = PowerSpinnerView.Builder(requireContext()).apply {
            // Ties the spinner to the fragment's view lifecycle rather than the fragment's own.
            setLifecycleOwner(viewLifecycleOwner)
            setArrowPadding(0)
            setArrowAnimate(true)
            setArrowAnimationDuration(200L)
            setArrowGravity(SpinnerGravity.END)
            setArrowTint(ContextCompat.getColor(requireContext(), R.color.color_dark_text))
            setSpinnerPopupAnimation(SpinnerAnimation.DROPDOWN)
            setShowArrow(true)
            setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            setDividerSize(0)
        }.build()

        spinnerView?.apply {
            setSpinnerAdapter(PowerSpinnerAdapter(this))
            setItems(options)

            // The first option is selected. The label call passes the first option as oldItem and
            // null as newItem, so when canRedeem(null) is false the label falls back to oldItem,
            // the first option.
            selectItemByIndex(0)
            updateDropdownLabel(0, options.firstOrNull(), 0, null)

            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white))
            // Passes the spinner's current typeface back in, so only the style changes to bold.
            setTypeface(typeface, Typeface.BOLD)

            val dimen1 =
                resources.getDimension(R.dimen.common_margin_small_medium).toInt()
            val padding = dimen1
            setPadding(padding, padding, padding, padding)
        }

        spinnerView?.apply {
            // Relabels using both the old and new items and then reports the new index to the view
            // model. The view model is told the new index even when the label keeps showing the
            // old, redeemable item.
            setOnSpinnerItemSelectedListener<RewardOption> { oldIndex, oldItem, newIndex, newItem ->
                updateDropdownLabel(oldIndex, oldItem, newIndex, newItem)

                viewModel.selectOption(newIndex)
            }
        }

        spinnerView?.spinnerPopupElevation = 0

        // The border colour comes from this frame's background showing through its micro padding
        // around the white spinner.
        val borderLayout = FrameLayout(requireContext()).apply {
            val colorBorder = ContextCompat.getColor(requireContext(), R.color.color_light_grey_progress)
            setBackgroundColor(colorBorder)

            val padding =
                this@RewardActionFragment.resources.getDimension(R.dimen.common_margin_micro).toInt()
            setPadding(padding, padding, padding, padding)

            addView(spinnerView)
        }

        view?.findViewById<LinearLayout>(R.id.controls_layout)?.addView(bodyTextView)
        view?.findViewById<LinearLayout>(R.id.controls_layout)?.addView(borderLayout)
        view?.findViewById<LinearLayout>(R.id.controls_layout)?.show()
    }

    /**
     * Does nothing unless the reward is claimable or has progress. Otherwise it shows the
     * controls, inflates the stepper stub and connects the field and the buttons to the view
     * model.
     */
    private fun setupStepper() {
        if (!viewModel.isClaimable() && !viewModel.hasProgress()) return

        view?.findViewById<LinearLayout>(R.id.controls_layout)?.show()
        view?.findViewById<View>(R.id.stepper_layout_viewstub)?.show()

        // Typed text goes to applyStepperInput. The view model's multiplier then comes back
        // through updateStepperValues, which writes the text field. applyStepperInput's equality
        // check stops that write from triggering another setMultiplier.
        view?.findViewById<EditText>(R.id.entry_textview)?.addAfterTextChangedListener {
            applyStepperInput(it)
        }

        // Entry buttons
        view?.findViewById<Button>(R.id.plus_button)?.setOnClickListener {
            viewModel.incrementMultiplier()
        }

        view?.findViewById<Button>(R.id.minus_button)?.setOnClickListener {
            viewModel.decrementMultiplier()
        }

        view?.findViewById<Button>(R.id.max_button)?.setOnClickListener {
            viewModel.setMaxMultiplier()
        }

        // Drives button states, the field text and the label from the view model's multiplier.
        viewModel.multiplier.observe(
            viewLifecycleOwner,
            { multiplier ->
                updateStepperValues(multiplier)
            }
        )
    }

    private fun showSuccessPopup(openDialog: Boolean) {
        if (openDialog) {
            // Registers this fragment as the listener, so dismissing the dialog reaches
            // onDialogDismissed and closes the screen. It is shown in childFragmentManager, which
            // ties it to this fragment.
            RewardSuccessDialogFragment.newInstance().apply {
                setListener(this@RewardActionFragment)
                show(this@RewardActionFragment.childFragmentManager, null)
            }
        }
    }

    private fun updateAsset(asset: AssetModel?) {
        view?.findViewById<MODraweeView>(R.id.reward_image_view)?.setImage(asset)
    }

    /**
     * With a banner, image_layout gets an xlarge bottom margin and the banner view is shown.
     * Without one, the margin is xxxlarge and the banner view is hidden. The banner URI is also
     * decoded in the background to make the share crop and to colour the status bar.
     */
    private fun updateBanner(bannerData: AssetModel?) {
        if (bannerData != null) {
            val dimensionInPixel = resources.getDimension(
                R.dimen.common_margin_xlarge
            ).toInt()

            view?.findViewById<ConstraintLayout>(R.id.image_layout)?.setMargin(bottom = dimensionInPixel)

            view?.findViewById<MODraweeView>(R.id.reward_banner_image_view)?.show()
            view?.findViewById<MODraweeView>(R.id.reward_banner_image_view)?.setImage(bannerData)

            bannerData.uri?.let { uri ->
                // Loads the banner off the main thread for the share image and the status bar color
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        val bitmap = loadBitmapFromUri(uri)
                        if (bitmap != null) {
                            // The crop is stored for sharing, but the palette below is computed
                            // from the full uncropped bitmap.
                            shareBitmap = cropToSquare(bitmap)

                            val palette = Palette.Builder(bitmap).generate()
                            // If no dominant swatch is found, the status bar colour is left
                            // unchanged.
                            val color = palette.dominantSwatch?.rgb
                            if (color != null) {
                                withContext(Dispatchers.Main) {
                                    (activity as? NavigationActivity)?.setStatusBarColor(color)
                                }
                            }
                        }
                    } catch (error: Exception) {
                        // Any failure is only printed, and shareBitmap keeps whatever value it had
                        // before.
                        error.printStackTrace()
                    }
                }
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.image_layout)?.setMargin(
                bottom = resources.getDimension(
                    R.dimen.common_margin_xxxlarge
                ).toInt()
            )

            view?.findViewById<MODraweeView>(R.id.reward_banner_image_view)?.hide()
        }
    }

    /**
     * Blocks the calling thread in waitForFinalResult until Fresco finishes the request, so it
     * must not run on the main thread; updateBanner calls it on Dispatchers.Default. A non-bitmap
     * image fails the cast and throws to the caller.
     */
    private fun loadBitmapFromUri(uri: Uri): Bitmap? {
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        val dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)

        var resultReference: com.facebook.common.references.CloseableReference<*>? = null
        try {
            resultReference = com.facebook.datasource.DataSources.waitForFinalResult(dataSource)
                as? com.facebook.common.references.CloseableReference<*>
            if (resultReference != null) {
                val image = resultReference.get() as com.facebook.imagepipeline.image.CloseableBitmap?
                val bitmap = image?.underlyingBitmap

                if (bitmap != null) {
                    // A copy is returned because the pipeline's bitmap belongs to the
                    // CloseableReference, which is closed in the finally block. ARGB_8888 is used
                    // when the source reports no config.
                    return bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                }
            }
        } finally {
            // Runs on success, early return and exception alike. closeSafely accepts a null
            // reference, and the data source is always closed.
            com.facebook.common.references.CloseableReference.closeSafely(resultReference)
            dataSource.close()
        }

        return null
    }

    /**
     * Fills the button text's replacement slot with the resource amount, using white text and
     * icons. updateGems writes the same button, so the later emission wins.
     */
    private fun updateButtonLabel(resourceAmount: Int?) {
        val buttonLabel = getButtonText()

        val text = buttonLabel
            .formatHtmlWithIcons(
                replacement = resourceAmount,
                textColor = R.color.color_white,
                iconTint = R.color.color_white,
                textSize = resources.getDimension(R.dimen.common_font_caption)
            )
        view?.findViewById<Button>(R.id.primary_button)?.text = text
    }

    /**
     * A null description passes null to setLinkableText.
     */
    private fun updateDescription(descriptionText: String?) {
        val bodyTextView = view?.findViewById<TextView>(R.id.body_textview)

        val style = descriptionText?.formatHtmlWithIcons()
        bodyTextView?.setLinkableText(style)
    }

    /**
     * Builds the same white button text as updateButtonLabel but with the gem count as the
     * replacement. It also writes the raw count into the gem cell, which is visible only in
     * stepper mode.
     */
    private fun updateGems(gems: Int?) {
        val buttonLabel = getButtonText()

        val text = buttonLabel
            .formatHtmlWithIcons(
                replacement = gems,
                textColor = R.color.color_white,
                iconTint = R.color.color_white,
                textSize = resources.getDimension(R.dimen.common_font_caption)
            )
        view?.findViewById<Button>(R.id.primary_button)?.text = text

        view?.findViewById<TextView>(R.id.cell_gem_count)?.text = gems.toString()
    }

    private fun updateDropdownLabel(
        oldIndex: Int,
        oldItem: RewardOption?,
        newIndex: Int,
        newItem: RewardOption?
    ) {
        // The label shows the new item only if it can be redeemed, and otherwise keeps the old
        // one. For example, moving from redeemable A to non-redeemable B still labels the spinner
        // with A, in dark text and primary tint.
        val newCanRedeem = RewardOption.canRedeem(newItem)
        val oldCanRedeem = RewardOption.canRedeem(oldItem)
        val rewardOption = if (newCanRedeem) newItem else oldItem

        // POINTS currency uses the provider value in the points format. A positive display cash
        // value uses the price format. Everything else, including an option with no currency or no
        // option at all, uses the regular format with the provider value.
        val label: String = if (rewardOption != null && rewardOption.reward.currency != null) {
            val reward = rewardOption.reward
            when {
                reward.currency.code == RewardModel.CurrencyData.POINTS -> {
                    String.format(
                        getAppString(R.string.reward_claim_dropdown_items),
                        "${reward.rewardProviderValue}"
                    )
                }
                reward.displayCashValue > 0 -> {
                    String.format(
                        getAppString(R.string.reward_price_dropdown_items),
                        reward.displayCashValue
                    )
                }
                else -> {
                    String.format(
                        getAppString(R.string.reward_price_dropdown_regular),
                        "${reward.rewardProviderValue}"
                    )
                }
            }
        } else {
            String.format(
                getAppString(R.string.reward_price_dropdown_regular),
                "${rewardOption?.reward?.rewardProviderValue}"
            )
        }

        // The caption colour is used only when neither the old nor the new item can be redeemed.
        // If either can, the label uses dark text and a primary icon tint.
        val _textColor = if (!newCanRedeem && !oldCanRedeem) {
            R.color.color_caption_text
        } else {
            R.color.color_dark_text
        }

        val iconTint = if (!newCanRedeem && !oldCanRedeem) {
            R.color.color_caption_text
        } else {
            R.color.color_primary
        }

        val styledLabel = label.formatHtmlWithIcons(
            replacement = rewardOption?.resources,
            iconTint = iconTint,
            textColor = _textColor
        )

        spinnerView?.text = styledLabel
        spinnerView?.setTextColor(ContextCompat.getColor(requireContext(), _textColor))
    }

    /**
     * Minus is enabled only above 1, and plus and max are disabled while the claim is blocked. The
     * field is editable if minus or plus is enabled. For example, at value 1 with the claim
     * blocked, all three buttons and the field are disabled. At value 3 with the claim not
     * blocked, everything is enabled.
     */
    private fun updateStepperValues(value: Int) {
        val claimBlocked = viewModel.isClaimBlocked()

        view?.findViewById<Button>(R.id.minus_button)?.isEnabled = value > 1
        view?.findViewById<Button>(R.id.plus_button)?.isEnabled = !claimBlocked
        view?.findViewById<Button>(R.id.max_button)?.isEnabled = !claimBlocked

        view?.findViewById<EditText>(R.id.entry_textview)?.let { editText ->
            val minusEnabled = view?.findViewById<Button>(R.id.minus_button)?.isEnabled == true
            val plusEnabled = view?.findViewById<Button>(R.id.plus_button)?.isEnabled == true

            editText.isEnabled = minusEnabled || plusEnabled
        }

        view?.findViewById<EditText>(R.id.entry_textview)?.setTextIfNeeded(value.toString())

        // CHARITY rewards label the count as donations, and every other type labels it as entries.
        view?.findViewById<TextView>(R.id.entries_label)?.let {
            val resources =
                if (viewModel.getRewardType() == RewardAction.RewardType.CHARITY) {
                    R.string.reward_donations_label
                } else {
                    R.string.reward_claim_entries_label
                }

            it.text = getString(resources)
        }
    }

    private fun applyStepperInput(inputText: String) {
        // An empty, non-numeric or out-of-range entry becomes 1. For example, "12" gives 12, while
        // "" and "abc" give 1, and "99999999999" overflows toIntOrNull and also gives 1.
        val value = inputText.toIntOrNull() ?: 1

        // Only a change is forwarded. When updateStepperValues writes the current value back into
        // the field, that write does not call setMultiplier again.
        if (viewModel.multiplier.value != value) {
            viewModel.setMultiplier(value)
        }
    }

    private fun updateSubtitle(subtitle: String?) {
        // A null or blank subtitle hides the view. Otherwise the subtitle is formatted with
        // gemValueData's value at this moment. A later gem change does not reformat it.
        if (subtitle.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.reward_subtitle).hide()
        } else {
            view?.findViewById<TextView>(R.id.reward_subtitle)?.show()
            view?.findViewById<TextView>(R.id.reward_subtitle)?.let {
                val itemsSpan = subtitle.formatHtmlWithIcons(
                    viewModel.gemValueData.value,
                    textColor = R.color.color_dark_text
                )

                it.text = itemsSpan
            }
        }
    }

    private fun updateTitle(title: String) {
        view?.findViewById<TextView>(R.id.reward_title)?.text = title
    }

    private fun updateStepperErrorText(errorText: String?) {
        val errorTextView = view?.findViewById<TextView>(R.id.error_text)

        // INVISIBLE rather than GONE keeps the error line's space reserved when there is no error.
        errorTextView?.visibility = (if (errorText == null) View.INVISIBLE else View.VISIBLE)
        view?.findViewById<TextView>(R.id.error_text)?.text = errorText
    }

    /**
     * A null URL hides the footer. Otherwise both branches build the same caption, with the
     * {TermsLink} placeholder replaced by the lowercased terms label in bold and clickable. They
     * differ only in where a tap goes: a web URL opens a custom tab, and any other value opens
     * WebViewFragment inside NavigationActivity.
     */
    private fun updateTerms(termsUrl: String?) {
        if (termsUrl == null) {
            view?.findViewById<TextView>(R.id.footer_textview)?.hide()
        } else {
            if (termsUrl.isWebUrl()) {
                val termsText = getString(R.string.rewards_claim_read_caption)
                val styledText = SpannableStringBuilder(termsText)

                val spans: MutableList<CharacterStyle> = ArrayList<CharacterStyle>()
                spans.add(StyleSpan(Typeface.BOLD))
                spans.add(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val tabsIntent = CustomTabsIntent.Builder()
                                .build()
                            ChromeTabLauncher.openCustomTab(
                                activity,
                                tabsIntent,
                                Uri.parse(termsUrl),
                                ChromeTabCallback()
                            )
                        }

                        // Draws the link in the TextView's link colour, which setLinkTextColor
                        // sets to the primary colour below, and with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    }
                )

                SpanTextHelper.replaceWithSpans(
                    "{TermsLink}",
                    getString(R.string.rewards_terms_and_conditions_label)
                        .lowercase(Locale.ROOT),
                    spans,
                    styledText
                )

                view?.findViewById<TextView>(R.id.footer_textview)
                    ?.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
                // Without LinkMovementMethod, taps would not reach the ClickableSpan.
                view?.findViewById<TextView>(R.id.footer_textview)?.movementMethod =
                    LinkMovementMethod.getInstance()
                view?.findViewById<TextView>(R.id.footer_textview)?.text = styledText
                view?.findViewById<TextView>(R.id.footer_textview)?.show()
            } else {
                val termsText = getString(R.string.rewards_claim_read_caption)
                val styledText = SpannableStringBuilder(termsText)

                val spans: MutableList<CharacterStyle> = ArrayList<CharacterStyle>()
                spans.add(StyleSpan(Typeface.BOLD))
                spans.add(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = NavigationActivity.createIntentWithArgs(
                                activity,
                                WebViewFragment::class.java,
                                WebViewFragment.newDataBundle(
                                    R.string.rewards_terms_and_conditions,
                                    termsUrl
                                )
                            )
                            // Throws if the fragment has been detached when the span is tapped.
                            activity!!.startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    }
                )

                SpanTextHelper.replaceWithSpans(
                    "{TermsLink}",
                    getString(R.string.rewards_terms_and_conditions_label)
                        .lowercase(Locale.ROOT),
                    spans,
                    styledText
                )

                view?.findViewById<TextView>(R.id.footer_textview)
                    ?.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
                view?.findViewById<TextView>(R.id.footer_textview)?.movementMethod =
                    LinkMovementMethod.getInstance()
                view?.findViewById<TextView>(R.id.footer_textview)?.text = styledText
                view?.findViewById<TextView>(R.id.footer_textview)?.show()
            }
        }
    }

    /**
     * A null message is ignored.
     */
    private fun showErrorMessage(errorMessage: String?) {
        if (errorMessage != null) {
            showMessage(errorMessage)
        }
    }

    private fun showInviteDialog() {
        val dialogFragment = InviteFriendsDialogFragment.newInstance()
        // Setting the listener makes the dialog's dismissal dispatch a ShareAppLink through
        // onDialogDismissed.
        dialogFragment.setListener(this)
        dialogFragment.show(childFragmentManager, null)
    }

    private fun openFriendsScreen() {
        val intent = NavigationActivity.createIntent(
            activity,
            InviteFragment::class.java
        )
        // Tags the intent with the FRIENDS analytics feature before starting the invite screen.
        Analytics.attachCategory(intent, Analytics.FEATURE.FRIENDS)
        startActivity(intent)
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading2()
        } else {
            dismissProgressDelayed()
        }
    }

    /**
     * A non-claimable reward opens the invite dialog. A claimable one is claimed only when
     * canRedeem is true, and otherwise the tap does nothing. The analytics event is logged for the
     * selected option whenever it has a reward, even when nothing was claimed.
     */
    private fun primaryButtonClicked() {
        if (!viewModel.isClaimable()) {
            showInviteDialog()
        } else if (viewModel.canRedeem.value == true) {
            viewModel.claimReward()
        }

        // A missing user profile throws on the !! and is caught below, as is any failure in the
        // logging call. A null expiry is logged as 0.
        try {
            viewModel.getSelectedRewardOption()?.reward?.let { reward ->
                Analytics.getInstance().logRewardClaim(
                    reward.id,
                    reward.brand,
                    reward.gemValue,
                    UserStore.getInstance().userProfile!!.profileGems,
                    reward.expiresAt?.toEpochSecond() ?: 0L
                )
            }
        } catch (e: Exception) {
            Analytics.logException(e)
        }
    }

    /**
     * A null bitmap yields null without writing anything. Otherwise the bitmap is saved under a
     * fixed file name.
     */
    private fun saveBitmapToFile(imageBitmap: Bitmap?): File? {
        return if (imageBitmap != null) {
            saveBitmapAsJpg(imageBitmap, "share_offer_screenshot.jpg")
        } else {
            null
        }
    }

    /**
     * Takes the largest centred square, with its side equal to the shorter edge. For a 1200x800
     * bitmap, the side is 800, x = 600 - 400 = 200 and y = 400 - 400 = 0, so an 800x800 region
     * starting at (200, 0) is returned.
     */
    private fun cropToSquare(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        val maxWidth = if (width > height) height else width
        val maxHeight = if (width > height) height else width

        val x = width / 2 - maxWidth / 2
        val y = height / 2 - maxHeight / 2

        return Bitmap.createBitmap(bitmap, x, y, maxWidth, maxHeight)
    }

    companion object {

        /**
         * Stores the action under the same key that onActivityCreated reads, which is why
         * RewardAction must be Serializable.
         */
        fun newInstance(rewardAction: RewardAction): RewardActionFragment {
            val args = Bundle()
            args.putSerializable("REWARD_ACTION", rewardAction)

            val fragment = RewardActionFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
