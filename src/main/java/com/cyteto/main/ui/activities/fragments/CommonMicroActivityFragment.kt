/*
 * Shows the details of one micro activity and hosts a child control fragment that drives its
 * completion. bindData fills the header views and then either marks the activity completed or
 * attaches the control chosen by ChallengeFragmentFactory. The start button first reveals the
 * control and, once it is shown, asks the control to complete. A completion goes out through
 * ApiClient, and the CompleteChallengeResponse event subscribed in onCreate comes back to
 * onChallengeCompleted. That handler updates the state, shows a congratulation screen through the
 * host activity and records the updated state in the activity result intent, which survives
 * recreation through the saved instance state.
 */
package com.cyteto.main.ui.activities.fragments

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.core.Application
import com.cyteto.main.model.generic.ProgressModel
import com.cyteto.main.model.microactivity.ChallengeType
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload
import com.cyteto.main.model.routine.UserRoutineModel
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse
import com.cyteto.main.ui.activities.CongratulationFragment
import com.cyteto.main.ui.activities.MicroActivityActivity
import com.cyteto.main.ui.activities.MicroActivityState
import com.cyteto.main.ui.home.quests.CongratulationPointsFragment

class CommonMicroActivityFragment : DataModelFragment<MicroActivityState>() {

    @JvmField
    @BindView(R.id.v2_microactivity_detail_control_container)
    var mChallengeControlView: View? = null

    @JvmField
    @BindView(R.id.microactivity_detail_control_start_container)
    var mStartButtonContainer: ShimmerFrameLayout? = null

    @JvmField
    @BindView(R.id.v2_microactivity_detail_control_start)
    var mStartButton: Button? = null

    @JvmField
    @BindView(R.id.microactivity_detail_control_difficulty)
    var resourcesLabel: TextView? = null

    @JvmField
    @BindView(R.id.microactivity_detail_control_container)
    var mDetailsContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.microactivity_detail_source)
    var mSourceView: TextView? = null

    @JvmField
    @BindView(R.id.mo_challenge_category)
    var mChallengeTypeView: TextView? = null

    @JvmField
    @BindView(R.id.microactivity_detail_main_image_view)
    var mChallengeImageView: MODraweeView? = null

    @JvmField
    @BindView(R.id.mo_itemview_challenge_name)
    var mChallengeNameView: TextView? = null

    @JvmField
    @BindView(R.id.microactivity_detail_description)
    var mChallengeDescriptionView: TextView? = null

    /**
     * True while the control container is visible. toggleControl and hasChildFragments both branch
     * on it.
     */
    private var controlShown: Boolean = false
    /**
     * Created once in showControlFragment and reused afterwards, so later binds toggle the
     * existing control instead of replacing it.
     */
    private var controlFragment: BaseChallengeControlFragment? = null
    /**
     * Accumulates the activity result. It is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private var resultIntent: Intent? = null
    var completeResponse: CompleteChallengeResponse? = null
        private set
    /**
     * Gates the congratulation screens in showCompletionScreen. It is reset to true in every
     * onCreate, so a disabled flag does not survive recreation.
     */
    private var congratulationEnabled: Boolean = true

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.DYNAMIC
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.MICRO_ACTIVITY
    }

    override fun createConfig(): c<*> {
        return b.o.a(R.layout.fragment_common_microactivity)
    }

    @OnClick(R.id.microactivity_detail_control_dismiss)
    fun onDismissClicked() {
        hideControl()
    }

    /**
     * Always returns false. If the control is shown it only hides it; otherwise it tells the
     * control to release its callbacks.
     */
    override fun hasChildFragments(): Boolean {
        if (controlShown) {
            hideControl()
        } else {
            controlFragment?.releaseCallbacks()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Completion results arrive as this event rather than as a return value from
        // ApiClient.completeActivity.
        subscribeEvent(CompleteChallengeResponse::class.java, { response ->
            onChallengeCompleted(response)
        })
        // A missing saved intent yields a fresh empty Intent, so resultIntent is non-null from
        // here on.
        resultIntent = savedInstanceState?.getParcelable<Intent>("stateResultIntent") ?: Intent()
        // After recreation the activity result is set again only if an updated state had already
        // been stored before the state was saved.
        if (resultIntent?.hasExtra("com.optimity.dooo.challengeInfoWrapper") == true) {
            activity?.setResult(MicroActivityActivity.resultUpdatedCode, resultIntent)
        }
        congratulationEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("stateResultIntent", resultIntent)
    }

    override fun loadData() {

    }

    @OnClick(R.id.microactivity_detail_source)
    fun onSourceClicked() {
        val url = dataModel?.microActivityModel?.referenceUrl
        // Without a reference URL the tap does nothing.
        if (url == null) return
        val customTabsIntent = CustomTabsIntent.Builder().build()
        ChromeTabLauncher.openCustomTab(activity,
                customTabsIntent,
                Uri.parse(dataModel?.microActivityModel?.referenceUrl),
                ChromeTabCallback())
    }

    @OnClick(R.id.v2_microactivity_detail_control_start)
    fun onStartClicked() {
        toggleControl(true)
    }

    /**
     * Requires dataModel to be set, because the !! operators throw otherwise.
     */
    override fun bindData() {
        mStartButtonContainer?.startShimmer()

        bindChallengeDetails(dataModel!!)

        if (dataModel?.isChallengeComplete == true) {
            showCompletedState(dataModel!!)
        } else {
            showControlFragment(dataModel!!)
        }
    }

    /**
     * The action count is incremented before the request is sent. onChallengeCompleted decrements
     * it again if the response reports failure, and dismisses the progress dialog shown here.
     */
    fun completeActivity(payload: CompleteActivityRequestPayload) {
        dataModel?.incrementActionsCompleted()
        dataModel?.let {
            ApiClient.getInstance().completeActivity(it, payload)
        }
        showProgressResource(R.string.challenge_detail_completion_dialog_message)
    }

    fun showCompletedState(microActivityWrapper: MicroActivityState){
        mStartButtonContainer?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.mo_yellow_primary))
        mStartButton?.text = getString(R.string.common_completed)
        mStartButton?.setOnClickListener(null)
    }

    fun bindChallengeDetails(microActivityWrapper: MicroActivityState){
        // The image is set before the null check below, so it is requested even when the model is
        // null and no image value exists.
        mChallengeImageView?.let {
            it.setImageWithOptions(microActivityWrapper.microActivityModel?.image, MODraweeView.ImageLoadOptions().apply { setAutoPlay(true) })
        }

        val activity = microActivityWrapper.microActivityModel ?: return
        mChallengeNameView?.text = activity.title
        mChallengeDescriptionView?.text = activity.description

        val resources = activity.resources
        // Zero or negative resources hide the label entirely.
        if (resources > 0) {
            resourcesLabel?.visibility = View.VISIBLE
            resourcesLabel?.text = activity.resources.toString()
        } else {
            resourcesLabel?.visibility = View.GONE
        }

        val source = activity.reference

        mSourceView?.visibility = if (source != null) View.VISIBLE else View.GONE

        // The spans cover the last source.length characters, which assumes the formatted string
        // ends with the source. For example, if the text were "Source: WHO" (length 11) for source
        // "WHO", the spans would cover indices 8 to 11.
        if (source != null) {
            val sourceString = getString(R.string.challenge_detail_source, source)

            val sb = SpannableString (sourceString)
            sb.setSpan(StyleSpan(Typeface.NORMAL), sourceString.length - source.length, sourceString.length, 0)
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_primary)), sourceString.length - source.length, sourceString.length, 0)
            mSourceView?.text = sb
        }
    }

    /**
     * Adds the control fragment, or toggles the control if it already exists.
     */

    fun showControlFragment(microActivityWrapper: MicroActivityState) {
        // When a control already exists, toggleControl(false) is posted to the main handler, so it
        // runs on a later message instead of inside this bind.
        if (controlFragment != null) {
            val runnable = Runnable {
                toggleControl(false)
            }

            Application.getMainHandler().post(runnable)
            return
        }
        // The control is created, logged as a started activity and attached under
        // "tagControlFragment". commitAllowingStateLoss lets the commit proceed even after the
        // state has been saved.
        controlFragment = ChallengeFragmentFactory.createChallengeFragment(microActivityWrapper)
        Analytics.getInstance().logStartActivity(analyticsFeature, microActivityWrapper)
        childFragmentManager.beginTransaction()
                .replace(R.id.v2_generic_activity_detail_control_fragment, controlFragment!!, "tagControlFragment")
                .commitAllowingStateLoss()
    }

    private fun hideControl(){
        if (mChallengeControlView != null) mChallengeControlView!!.visibility = View.GONE
        controlShown = false
    }

    fun showDetails(){
        // Hides the details container through the hide extension.
        if (mDetailsContainer != null) mDetailsContainer!!.hide()
    }

    fun onChallengeCompleted(response: CompleteChallengeResponse) {
        dismissProgressDelayed()
        // On success the completion object replaces userChallenge and userCategory before the
        // completion screen reads them. The state is then written into the result intent under the
        // same key that onCreate checks.
        if (response.isSuccess) {
            completeResponse = response
            val state = response.completionObject
            dataModel?.userChallenge = state
            dataModel?.userCategory = state.userCategory
            showCompletionScreen(response.progress, response.userRoutine, response.requestPayload.shouldShowCongratulation())
            resultIntent?.putExtra("com.optimity.dooo.challengeInfoWrapper", dataModel)
            activity?.setResult(MicroActivityActivity.resultUpdatedCode, resultIntent)
        } else {
            // Undoes the optimistic increment made in completeActivity.
            dataModel?.decrementActionsCompleted()
            showError(response.error)
        }
    }

    fun showShimmer(){
        // Hides the start button container. showContinueButton makes it visible again.
        if (mStartButtonContainer != null) mStartButtonContainer!!.hide()
    }

    fun showCompletionScreen(progress: ProgressModel?, userRoutine: UserRoutineModel?,
                             showCongrats: Boolean) {
        val ra = activity
        // Routine challenges use the points congratulation screen. Other challenges use the plain
        // one, but only when the request payload asks for it; otherwise the control is rebound
        // with the new state. Both congratulation paths require progress to be non-null. A host
        // that is not a MicroActivityActivity is simply finished.
        if (ra is MicroActivityActivity) {
            // With a routine challenge and congratulations disabled, nothing is shown or rebound.
            if (dataModel?.userRoutineChallenge != null) {
                if (congratulationEnabled)
                    ra.showCongratulations(CongratulationPointsFragment.newInstance(progress, userRoutine), progress!!)
            } else {
                if (showCongrats) {
                    if (congratulationEnabled)
                        ra.showCongratulations(CongratulationFragment.newInstance(progress), progress!!)
                } else {
                    controlFragment?.bindChallenge(dataModel?.microActivityModel!!, dataModel?.userChallenge!!)
                }
            }
        } else {
            if (ra != null) ra.finish()
        }
    }

    private fun toggleControl(forward: Boolean) {
        // On the first call, non-timer types hide the details and relabel the start button,
        // all-day log types hide the start container, and the control becomes visible. Every later
        // call asks the control to complete.
        if (!controlShown) {
            dataModel?.let {
                if (it.microActivityModel != null) {
                    if (!timerChallengeTypes.contains(it.microActivityModel?.type)) {
                        showDetails()
                        setStartButtonText(getString(R.string.common_continue))
                    }

                    if (allDayLogChallengeTypes.contains(it.microActivityModel?.type)) {
                        showShimmer()
                    }
                }
            }

            if (mChallengeControlView != null) mChallengeControlView!!.visibility = View.VISIBLE
            controlShown = true
            controlFragment?.onPageVisible()
        } else {
            controlFragment?.onCompleteRequested()
        }
    }

    fun showError(response: ErrorResponse?) {
        // An error is reported only when a control exists and says it is ready to leave; otherwise
        // it is dropped silently. A null error falls back to the generic failure message.
        if (controlFragment != null && controlFragment!!.isReadyToLeave) {
            if (response != null) {
                showMessage(response.localizedMessage)
            } else {
                showMessageResource(R.string.error_message_fail_complete_challenge)
            }
        }
    }

    /**
     * Takes effect at the next showCompletionScreen call.
     */
    fun setCongratulationEnabled(congratulationEnabled: Boolean) {
        this.congratulationEnabled = congratulationEnabled
    }

    fun setStartButtonText(text: CharSequence?) {
        mStartButton?.setText(text)
    }

    /**
     * The last action text a control set on the start button, kept so a control coming back
     * (for example a paused timer) can put it back with restoreActionText.
     */
    var savedActionText: CharSequence? = null
        private set

    /** Whether a timer control is currently running inside this screen. */
    private var timerActive: Boolean = false

    fun setActionText(text: CharSequence?) {
        savedActionText = text
        setStartButtonText(text)
    }

    /**
     * Sets the given text directly and does not read savedActionText, so callers pass back the
     * value they kept.
     */
    fun restoreActionText(text: CharSequence?) {
        setStartButtonText(text)
    }

    /**
     * Sets timerActive; this is the only method shown that changes it.
     */
    fun setTimerActive(active: Boolean) {
        timerActive = active
    }

    /**
     * Shows both the start container and the button, reversing showShimmer and any hidden button.
     */
    fun showContinueButton() {
        mStartButtonContainer?.visibility = View.VISIBLE
        mStartButton?.visibility = View.VISIBLE
    }

    /**
     * Used by toggleControl: these timer types keep the details visible and the original button
     * text when the control opens.
     */
    private val timerChallengeTypes = setOf(
        ChallengeType.TimerCountUp,
        ChallengeType.TimerCountDown,
        ChallengeType.TimerCountDownAndInput)

    /**
     * Used by toggleControl: these all-day log types hide the start button container when the
     * control opens.
     */
    private val allDayLogChallengeTypes = setOf(
        ChallengeType.AllDayLogWithLimit,
        ChallengeType.AllDayLogWithoutLimit
    )
    companion object Factory {
        // Stores the state as a Serializable argument under the key "dataModel".
        fun create(microActivityWrapper: MicroActivityState): CommonMicroActivityFragment {
            val bundle = Bundle()
            bundle.putSerializable("dataModel", microActivityWrapper)

            val fragment = CommonMicroActivityFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
