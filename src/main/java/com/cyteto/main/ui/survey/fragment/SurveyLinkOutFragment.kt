/*
 * Shows a survey page that sends the user out to a link and then switches to a finish layout with
 * an animation. The first commitAnswer call requests a survey provider through ApiClient, and the
 * reply comes back as a SurveyProviderResponse event that was subscribed to in onCreate.
 * handleSurveyProviderResponse reads the reply's action type and opens a custom tab, an external
 * browser, an app link, an in-app web view, or saves the page directly. For every type except
 * "default", the finish layout appears 1.5 s later and completed is set. After that, the next
 * commitAnswer posts SurveyCompletedEvent and defers to the base commit.
 */
package com.cyteto.main.ui.survey.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import butterknife.BindView

import com.airbnb.lottie.LottieAnimationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.WebViewFragment
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.SurveyCompletedEvent
import com.cyteto.main.model.survey.SurveyAnswer
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.network.response.surveys.SurveyProviderResponse
import com.cyteto.main.ui.survey.SurveyActivity
import com.cyteto.main.ui.survey.common.SurveyBaseFragment

import io.reactivex.functions.Consumer

class SurveyLinkOutFragment : SurveyBaseFragment() {
    @BindView(R.id.survey_linkout_parent)
    @JvmField
    var linkOutParentLayout: LinearLayout? = null
    @BindView(R.id.body_layout)
    @JvmField
    var bodyLayout: LinearLayout? = null
    @BindView(R.id.bg_image)
    @JvmField
    var bgImageView: MODraweeView? = null
    @BindView(R.id.hr_avatar_tip)
    @JvmField
    var hrAvatarView: MODraweeView? = null
    @BindView(R.id.survey_linkout_finish_layout)
    @JvmField
    var linkOutFinishLayout: LinearLayout? = null
    @BindView(R.id.lottie_view)
    @JvmField
    var lottieAnimationView: LottieAnimationView? = null
    @BindView(R.id.bonus_stats)
    @JvmField
    var bonusStatsView: LinearLayout? = null
    @BindView(R.id.bonus_count)
    @JvmField
    var bonusValue: TextView? = null

    /**
     * Page stored by bindPageContent; only the "default" action type reads it back, to save the
     * answer against it.
     */
    private var currentPage2: SurveyPageModel? = null
    /**
     * Label taken from the page; when non-null it takes priority over every computed
     * continue-button label in the finish layout.
     */
    private var answerButtonLabel: String? = null
    /**
     * Makes showLinkOutFinishLayout run only once, so onResume and the delayed callback cannot
     * re-add surveyAnswerLayout or restart the animation.
     */
    private var finishLayoutShown = false
    /**
     * Set while a provider request is outstanding and cleared by any response, so repeated taps do
     * not send duplicate requests.
     */
    private var commitInProgress = false
    /**
     * Becomes true only after the delayed finish layout appears; it switches commitAnswer from
     * requesting a provider to finishing the survey.
     */
    var completed = false

    /**
     * The page offers no answer choices, so it always reports no selected answer.
     */
    override fun getSelectedAnswer(): SurveyAnswer? {
        return null
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.survey_page_linkout, container, false)

    override fun bindPageContent(surveyQuestion: SurveyPageModel?, expectingMoreData: Boolean) {
        currentPage2 = surveyQuestion
        bonusStatsView?.visibility = View.GONE
        bannerImageView?.visibility = View.GONE

        // With header fields, the title is hidden and the header block is moved to index 3 of
        // parentLayout; otherwise the title takes that slot. Each view is detached from its
        // current parent first, because addView throws if the child already has a parent.
        if (surveyQuestion?.headerFields != null && surveyQuestion.headerFields!!.isNotEmpty()) {
            titleView?.visibility = View.GONE
            if (headerFieldsLayout?.parent != null) {
                (headerFieldsLayout?.parent as? ViewGroup)?.removeView(headerFieldsLayout)
            }
            parentLayout.addView(headerFieldsLayout, 3)
        } else {
            headerFieldsLayout?.visibility = View.GONE
            if (titleView?.parent != null) {
                (titleView?.parent as? ViewGroup)?.removeView(titleView)
            }
            parentLayout.addView(titleView, 3)
        }

        // The bonus count shows the challenge's resources value as text, and stays unchanged when
        // that value is null.
        surveyQuestion?.challenge?.resources?.let { content ->
            bonusValue?.text = content.toString()
        }
        // The avatar starts hidden and becomes visible only when the page supplies an asset.
        hrAvatarView?.visibility = View.GONE
        surveyQuestion?.asset?.let {
            hrAvatarView?.setImage(it)
            hrAvatarView?.visibility = View.VISIBLE
        }
        surveyQuestion?.bannerAsset?.let {
            bgImageView?.setImage(it)
        }
        answerButtonLabel = surveyQuestion?.answerButtonLabel
        backToHomeButton?.show()
    }

    /**
     * Adds to the base behaviour by hiding the footer fields and, on Lollipop and later,
     * flattening the did-you-know card.
     */
    override fun showAnswer(answer: SurveyAnswer?) {
        super.showAnswer(answer)
        footerFieldsLayout.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            didYouKnowLayout.cardElevation = 0f
        }
    }

    /**
     * Returns early when the fragment has no context, is detached or has already shown the layout.
     * It is called from a delayed Handler, so the fragment may be gone by the time it runs.
     */
    private fun showLinkOutFinishLayout() {
        if (context == null) return
        if (!isAdded) return
        if (finishLayoutShown) return
        hrAvatarView?.visibility = View.GONE
        bgImageView?.visibility = View.GONE
        lottieAnimationView?.setAnimation(R.raw.link_out_lottie)
        lottieAnimationView?.show()
        lottieAnimationView?.scaleType = ImageView.ScaleType.FIT_XY
        lottieAnimationView?.playAnimation()
        lottieAnimationView?.speed = 0.5f
        // The animation plays at half speed and stops at 75% of its length.
        lottieAnimationView?.setMaxProgress(.75f)
        bonusStatsView?.visibility = View.VISIBLE
        showAnswer(null)
        // Button label order: page label first; otherwise, with a callback, back-enabled gives
        // continue, and not back-enabled gives done_label if a next page exists or continue if
        // not; no callback gives common_done. Example: label null, isBackEnabled false,
        // hasNextPage true gives done_label.
        val navBarLabel = answerButtonLabel
        if (navBarLabel != null) {
            continueButton.text = navBarLabel
        } else {
            val listener = mCallback
            if (listener != null) {
                if (listener.isBackEnabled) {
                    continueButton.setText(R.string.common_continue)
                } else {
                    if (listener.hasNextPage()) {
                        continueButton.setText(R.string.done_label)
                    } else {
                        continueButton.setText(R.string.common_continue)
                    }
                }
            } else {
                continueButton.setText(R.string.common_done)
            }
        }
        // Moves the answer controls into the finish layout, detaching them from their current
        // parent first.
        if (surveyAnswerLayout.parent != null) {
            (surveyAnswerLayout.parent as? ViewGroup)?.removeView(surveyAnswerLayout)
        }
        linkOutFinishLayout?.addView(surveyAnswerLayout)
        backToHomeButton?.hide()
        bonusStatsView?.hide()
        finishLayoutShown = true
    }

    /**
     * Two phases. Before completion it starts a provider request; once completed it posts
     * SurveyCompletedEvent and lets the base class commit. Calls made while a request is pending
     * are ignored.
     */
    override fun commitAnswer() {
        if (commitInProgress) return
        if (completed) {
            EventBus.getInstance().post(SurveyCompletedEvent())
            super.commitAnswer()
        } else {
            val surveyPageModel = question
            val surveyId = surveyPageModel.surveyId.toString()
            commitInProgress = true

            showLoading2()

            (activity as? SurveyActivity)?.resetPresenter()
            // Returns without a result. The reply arrives later as a SurveyProviderResponse event
            // handled by handleSurveyProviderResponse.
            ApiClient.getInstance().requestSurveyProvider(surveyId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing in onCreate means the listener is active before any commitAnswer call can
        // send a request.
        subscribeEvent(SurveyProviderResponse::class.java, Consumer<SurveyProviderResponse>(this::handleSurveyProviderResponse))
    }

    /**
     * Clears the progress indicator and commitInProgress before anything else, so a failed or
     * empty reply still lets the user retry.
     */
    private fun handleSurveyProviderResponse(response: SurveyProviderResponse?) {
        dismissProgressDelayed()
        commitInProgress = false
        if (null != response) {
            // A reply is dispatched only when it carries both a survey activity and an action
            // type; anything else falls through to error handling.
            if (response?.surveyActivity != null && response.surveyActivity?.actionType != null) {
                val actionType = response.surveyActivity?.actionType ?: "default"
                val url = response.surveyActivity?.url ?: ""

                when (actionType) {
                    "tab" -> {
                        // Opens only http(s) URLs, in a custom tab with a dark-blue toolbar and
                        // NO_HISTORY and NEW_TASK flags.
                        if (url != "" && isWebUrl(url)) {
                            val builder = CustomTabsIntent.Builder()
                            builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.bpDarker_blue))
                            builder.setShowTitle(true)

                            val customTabsIntent = builder.build()
                            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            customTabsIntent.launchUrl(requireActivity(), Uri.parse(url))
                        }
                    }
                    "external" -> {
                        if (url != "" && isWebUrl(url)) {
                            val i = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url))
                            startActivity(i)
                        }
                    }
                    "deeplink" -> {
                        // Only URLs with the app's own schemes are accepted; a URI that
                        // AppLinkFactory cannot resolve opens nothing.
                        if (url != "" && isDeepLink(url)) {
                            val appLink = AppLinkFactory.fromUri(Uri.parse(url))

                            if (null != appLink) {
                                AppLinkFactory.dispatch(appLink!!)
                            }
                        }
                    }
                    "default" -> {
                        // Saves the page straight away and schedules no finish layout, since the
                        // delayed block below skips "default".
                        mCallback?.let {
                            currentPage2?.let { currentPage ->
                                mCallback?.saveAnswer(currentPage, selectedAnswer)
                            }
                        }
                    }
                    else -> {

                        // Any other action type opens an http(s) URL in the in-app
                        // WebViewFragment.
                        if (url != "" && isWebUrl(url)) {
                            val webViewIntent = NavigationActivity.createIntentWithArgs(activity, WebViewFragment::class.java,
                                    WebViewFragment.newUrlBundle(R.string.rewards_learn_more, url))

                            activity?.startActivity(webViewIntent)

                        }
                    }
                }
                // Switch to the finish layout once the link-out has been opened
                if (actionType != "default") {
                    // The finish layout is scheduled for 1500 ms later even when the URL failed
                    // its check and nothing was opened.
                    Handler().postDelayed({
                        showLinkOutFinishLayout()
                        completed = true
                    }, 1500)
                }
                return
            }

            // Sends the error's localized message, or "link_out_failed" when it has none, to
            // Crashlytics and shows the message to the user.
            if (response.error != null) {
                response.error?.let {
                    val reason = it.localizedMessage ?: "link_out_failed"
                    Analytics.recordCrashlytics(RuntimeException(reason))
                    showMessage(response.error?.localizedMessage)
                }
            } else {
                showMessageResource(R.string.error_message_generic_fetch)
            }
        } else {
            showMessageResource(R.string.error_message_generic_fetch)
        }
    }

    private fun isWebUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    private fun isDeepLink(url: String): Boolean {
        return url.startsWith("exampleapp://") || url.startsWith("dev-exampleapp://")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When the user returns after completion, the finish layout is re-applied; it does nothing if
     * the layout was already shown. The bonus stats row is hidden on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (completed) {
            showLinkOutFinishLayout()
        }
        bonusStatsView?.visibility = View.GONE
    }

    override fun onSecondaryButtonClicked() {
        // Posts the completion event before the base class handles the click.
        EventBus.getInstance().post(SurveyCompletedEvent())
        super.onSecondaryButtonClicked()
    }

}
