/*
 * Shows the survey's congratulations page. It moves the base fragment's header, title and footer
 * views into its own layout, shows a gem count and offers an ad button. Two fields carry state
 * between calls: bindPageContent stores resourcesCount from the page model, and an
 * AdDismissedEvent sets adEarned, after which updateAdButton and updateGemText redraw using the
 * ad's multiplier. The button asks the hosting SurveyActivity for an interstitial and is shown
 * only when a user ad exists and the activity reports it loaded.
 */
package com.cyteto.main.ui.survey.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.airbnb.lottie.LottieAnimationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.DeviceClass
import com.cyteto.main.common.util.DeviceClassifier
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.setBold
import com.cyteto.main.common.util.setNormalText
import com.cyteto.main.common.util.show
import com.cyteto.main.model.event.ads.AdDismissedEvent
import com.cyteto.main.model.survey.SurveyAnswer
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.ui.survey.SurveyActivity
import com.cyteto.main.ui.survey.common.SurveyBaseFragment
import io.reactivex.functions.Consumer


class SurveyCongratulationsFragment : SurveyBaseFragment() {

    @BindView(R.id.survey_congrats_layout)
    lateinit var surveyCongratsLayout : LinearLayout

    @BindView(R.id.background_lottie_view)
    lateinit var backgroundLottieView : LottieAnimationView

    @BindView(R.id.ad_button)
    lateinit var adButton : Button

    @BindView(R.id.gem_textview)
    lateinit var gemTextView : TextView

    /**
     * Nothing resets this flag, so once an ad is dismissed the button keeps its earned look and
     * the gem count stays multiplied.
     */
    private var adEarned = false
    private var resourcesCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any AdDismissedEvent counts as the reward being earned; the event's contents are not
        // read.
        subscribeEvent(AdDismissedEvent::class.java, Consumer {
            handleAdViewed(it)
        })
    }

    private fun handleAdViewed(event : AdDismissedEvent) {
        adEarned = true
        updateAdButton()
        updateGemText()
    }

    private fun updateAdButton() {
        if(adEarned) {
            adButton.setBold()
            adButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_secondary_fill_rounded_corner)
            adButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            adButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_dark_text))
            val template = getString(R.string.ad_earned_button_label)
            // The multiplier defaults to 1 when there is no user ad or no multiplier.
            val multiplier = this.getUserAd()?.ad?.resourcesMultiplier ?: 1
            adButton.text = String.format(template, multiplier)
        }
        else {
            adButton.setNormalText()
            adButton.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_primary_clear_rounded)
            adButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_animation, 0, 0, 0)
            val template = getString(R.string.ad_earn_more_button_label)
            val multiplier = this.getUserAd()?.ad?.resourcesMultiplier ?: 1
            adButton.text = String.format(template, multiplier)
            adButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
        }

    }

    private fun updateGemText() {
        // Example: 50 resources with an earned ad whose multiplier is 3 gives 150; without the ad
        // it stays 50.
        var value = resourcesCount
        if(adEarned) {
            // Uses the ad's resourcesMultiplier, falling back to 1 as the button label does.
            val multiplier = this.getUserAd()?.ad?.resourcesMultiplier ?: 1
            value *= multiplier
        }
        val iconTag = "{gem}"
        // Zero, the default when the model has no resources, hides the gem line instead of showing
        // 0.
        if(value == 0) {
            gem_textview?.hide()
        }
        else {
            // The template expands to "{gem}{value}" and holds no % specifiers, so String.format
            // returns it unchanged before formatHtmlWithIcons receives it along with the number,
            // colors and sizes.
            val fullHtml =  String.format("$iconTag{value}")
            gem_textview?.text = fullHtml.formatHtmlWithIcons(value, R.color.color_primary, R.color.color_dark_text,
                resources.getDimension(R.dimen.common_font_x1),
                iconSize = resources.getDimension(R.dimen.common_font_h3))
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.survey_page_congratulations, container, false)

        layout?.let {
            // Only High-class devices get a 24 dp top margin, converted to pixels by screen
            // density, e.g. 48 px at density 2.0.
            if(DeviceClassifier.classifyDevice(resources) == DeviceClass.High) {
                val layoutParams = layout.layoutParams as (ViewGroup.MarginLayoutParams)
                layoutParams.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f, resources.displayMetrics).toInt()
            }
        }
        return layout
    }

    override fun bindPageContent(model: SurveyPageModel?, headerChanged: Boolean) {
        bannerImageView?.visibility = View.GONE
        backgroundLottieView.show()
        backgroundLottieView.playAnimation()
        backgroundLottieView.repeatCount = -1


        // Move the header fields into the congratulations layout
        if(model?.headerFields?.isNotEmpty() == true) {
            titleView?.visibility = View.GONE
            messageView?.visibility = View.GONE
            // A view can have only one parent, so each moved layout is removed from parentLayout
            // before it is added to surveyCongratsLayout; adding it while still attached would
            // throw.
            parentLayout.removeView(headerFieldsLayout)
            surveyCongratsLayout.addView(headerFieldsLayout, 1)
        }
        // If it does not have header fields, may need to move the text views around
        else {
            headerFieldsLayout?.visibility = View.GONE
            // titleView may sit in a parent other than parentLayout, so it is detached from
            // whatever parent it has.
            if(titleView?.parent != null) {
                val parent = titleView?.parent as? ViewGroup
                parent?.removeView(titleView)
            }
            surveyCongratsLayout.addView(titleView, 1)
        }

        if(model?.footerFields?.isNotEmpty() == true) {
            parentLayout.removeView(footerFieldsLayout)
            // Index 4 needs surveyCongratsLayout to already hold at least four children, otherwise
            // addView throws.
            surveyCongratsLayout.addView(footerFieldsLayout, 4)
        }
        else {
            footerFieldsLayout.visibility = View.GONE
        }

        adButton.setOnClickListener {
            val userAd = getUserAd()
            // Clicks do nothing once the reward is earned or when no user ad exists.
            if(userAd != null && !adEarned) {
                val act = requireActivity() as? SurveyActivity
                act?.showInterstitialAd(userAd.id)
            }
        }
        // Stored so that handleAdViewed's later updateGemText call can reuse it.
        resourcesCount = model?.data?.resources ?: 0
        updateGemText()

        if(getUserAd() != null && (requireActivity() as? SurveyActivity)?.isAdLoaded() == true) {
            adButton.show()
            updateAdButton()
        }
        else {
            adButton.hide()
        }
    }

    /**
     * This page collects no answer, so it always reports none.
     */
    override fun getSelectedAnswer(): SurveyAnswer? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

// View of survey_page_congratulations, looked up in the fragment's view.
private val SurveyCongratulationsFragment.gem_textview: TextView get() = requireView().findViewById(R.id.gem_textview)
