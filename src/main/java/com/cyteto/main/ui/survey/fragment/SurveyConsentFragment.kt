/*
 * Shows a consent survey page as a multiple-choice list and enables the continue button only when
 * enough correct options are chosen. onViewCreated registers this fragment as the list's callback
 * and disables continue. bindPageContent then fills the list, counts the correct options into
 * correctCount and restores saved answers. onChoicesChanged recounts on each change, and
 * getSelectedAnswer wraps the current selection.
 */
package com.cyteto.main.ui.survey.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption
import com.cyteto.main.model.survey.SurveyAnswer
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView
import com.cyteto.main.ui.activities.views.MultipleChoiceViewHolderFactory
import com.cyteto.main.ui.survey.common.SurveyBaseFragment

class SurveyConsentFragment : SurveyBaseFragment(), MultipleChoiceQuestionListView.ChoiceCallback {

    @BindView(R.id.chiose_view_container_layout)
    @JvmField
    var mChoicesViewContainer: MultipleChoiceQuestionListView? = null
    /**
     * Number of options marked correct on the bound page. It stays at its previous value,
     * initially 0, when the page has no options or binding is immediate.
     */
    private var correctCount = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.survey_page_consent, container, false)
    }

    override fun bindPageContent(page: SurveyPageModel, immediate: Boolean) {
        titleView?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        messageView?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        // Immediate binding only sets text alignment and leaves the list, the button and the field
        // padding untouched.
        if (!immediate) {

            val options = mutableListOf<ChallengeOption>()
            page.options?.let {
                options.addAll(it)
                correctCount = options.filter { it.isCorrect }.size
            }

            mChoicesViewContainer?.setListStyle(MultipleChoiceViewHolderFactory.Style.Consent)
            mChoicesViewContainer?.setOptions(options)
            // Without correct options the page can be continued only if nothing was answered before
            continueButton.isEnabled = correctCount == 0 && page.challenge?.userChallenge?.userChallengeAnswers == null

            (page.challenge)?.let { challenge ->
                challenge.userChallenge?.userChallengeAnswers?.let { answers ->

                    mChoicesViewContainer?.setSelection(answers)
                    // Counts saved answers whose key matches a correct challenge answer. For
                    // example, 2 correct options and both saved gives 2 == 2, so continue is
                    // enabled.
                    var cCount = 0
                    answers.forEach { uca ->
                        page.challenge?.challengeAnswers?.firstOrNull { it.key == uca.key && it.isCorrect }?.let {
                            cCount++
                        }
                    }
                    // This result replaces the one above whenever saved answers exist, so with no
                    // correct options saved answers still give 0 == 0 and enable continue.
                    continueButton.isEnabled = cCount == correctCount
                }
            }

            // Children that are not FieldViews cast to null and are skipped by the safe calls.
            for (i in 0 until headerFieldsLayout.childCount) {
                val fieldView = headerFieldsLayout.getChildAt(i) as? FieldView
                val fieldText = fieldView?.findViewById<TextView>(R.id.field_text)
                fieldText?.setPadding(0, 0, 0, 0)

            }

            for (i in 0 until footerFieldsLayout.childCount) {
                val fieldView = footerFieldsLayout.getChildAt(i) as? FieldView
                val fieldText = fieldView?.findViewById<TextView>(R.id.field_text)
                fieldText?.setPadding(0, 0, 0, 0)

            }
        }
    }


    override fun onChoicesChanged(choices: List<Int>, options: List<ChallengeOption>) {
        var cCount = 0
        if (mChoicesViewContainer != null) {

            // Only options that match a correct available option by key raise the count, so an
            // extra incorrect option leaves it unchanged.
            options.forEach { uca ->


                mChoicesViewContainer?.availableOptions?.firstOrNull { it.key == uca.key && it.isCorrect }?.let {
                    cCount++
                }
            }

        }
        // Continue is enabled when the count equals correctCount. With no list bound the count is
        // 0, which matches only a page without correct options.
        continueButton.isEnabled = cCount == correctCount
    }

    override fun getSelectedAnswer(): SurveyAnswer {
        return SurveyAnswer.create(mChoicesViewContainer?.selectedOptions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mChoicesViewContainer?.setCallback(this)

        // Stays disabled until bindPageContent or onChoicesChanged re-enables it.
        continueButton.isEnabled = false
        setFooterVisible(false)

        if (titleLayout != null) {
            val view = titleLayout
            if (view!!.layoutParams is LinearLayout.LayoutParams) {
                // Converting 0 dp gives 0 px at any density, so both horizontal margins end up
                // zero.
                val actualPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0f, resources.displayMetrics).toInt()

                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = actualPadding
                layoutParams.marginEnd = actualPadding
                view.layoutParams = layoutParams
            }
        }

    }
}
