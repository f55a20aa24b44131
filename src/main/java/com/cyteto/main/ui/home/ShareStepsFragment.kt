/*
 * Shows a step-history summary card and lets the user share a screenshot of it with a message.
 * newInstance packs a StepHistory into the arguments; onActivityCreated builds the view model,
 * subscribes one setter per LiveData field, then feeds the history to the view model. Each setter
 * writes one value into one view. The share button captures the shared_view area, saves it as a
 * JPEG and hands it to the share helper with one of two messages.
 */
package com.cyteto.main.ui.home

import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.myhealthsphere.challenger.R.id
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.captureScreenshot
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.saveBitmapAsJpg
import com.cyteto.main.common.util.shareFile
import com.cyteto.main.common.view.AnimatedProgressView
import com.cyteto.main.model.home.StepHistory
import com.cyteto.main.ui.MainActivity
import java.io.File

class ShareStepsFragment : BaseFragment() {
    private lateinit var viewModel: ShareStepsViewModel

    companion object {

        /**
         * The history travels under the "STEP_HISTORY" key, which onActivityCreated reads back;
         * both places must use the same key.
         */
        fun newInstance(stepHistory: StepHistory): ShareStepsFragment {
            val args = Bundle().apply {
                putSerializable("STEP_HISTORY", stepHistory)
            }

            return ShareStepsFragment().apply {
                arguments = args
            }
        }
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.STEPS
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.SHARE
    }

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.share_steps_fragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, so its LiveData values survive configuration
        // changes while the fragment lives.
        this.viewModel = ViewModelProvider(this).get(ShareStepsViewModel::class.java)

        // Observers use viewLifecycleOwner, which exists here because onActivityCreated runs after
        // the view is created. LiveData also delivers its latest value to late observers, so
        // values posted earlier still reach the views.
        observeViewModel()

        bindClickListeners()

        // With no arguments, a missing key or a value that is not a StepHistory, the view model is
        // never filled and the views keep their layout defaults.
        if (arguments != null && requireArguments().containsKey("STEP_HISTORY")) {
            val stepHistory = requireArguments().getSerializable("STEP_HISTORY") as? StepHistory
            stepHistory?.let {
                viewModel.updateFromHistory(it)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            title.observe(viewLifecycleOwner, { setTitleText(it) })
            subtitle.observe(viewLifecycleOwner, { setSubtitle(it) })

            // defaultText starts as null, and showMessage2 drops nulls, so no message appears
            // unless a non-null text is posted.
            defaultText.observe(viewLifecycleOwner, { showMessage2(it) })

            progress.observe(viewLifecycleOwner, { setTargetProgress(it) })
            actionsCompleted.observe(viewLifecycleOwner, { setProgressText(it) })

            dailyGoalTitle.observe(viewLifecycleOwner, { setDailyGoalTitle(it) })
            earnedLabel.observe(viewLifecycleOwner, { setEarnTitle(it) })
            streakBonusTitle.observe(viewLifecycleOwner, { setStreakBonusTitle(it) })
            actionsMax.observe(viewLifecycleOwner, { setGoalCount(it) })
            multiplier.observe(viewLifecycleOwner, { setStreaksBonus(it) })

            earnGemText.observe(viewLifecycleOwner, { setEarnGemText(it) })

            dateLabel.observe(viewLifecycleOwner, { setDateLabel(it) })

            // The streakBonus value goes into the cell_gems_count view, while multiplier goes into
            // cell_streaks_bonus.
            streakBonus.observe(viewLifecycleOwner) { setGemsCount(it) }
        }
    }

    private fun bindClickListeners() {
        // The view is looked up null-safely, so nothing is bound if the view is gone.
        view?.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            closeScreen()
        }
        view?.findViewById<MaterialButton>(R.id.primary_button)?.setOnClickListener {
            shareSteps()
        }
    }

    private fun closeScreen() {
        // Inside MainActivity a back press pops this screen; under any other host the whole
        // activity is finished.
        if (activity is MainActivity) {
            activity?.onBackPressed()
        } else {
            activity?.finish()
        }
    }

    /**
     * Only the shared_view subtree is captured, not the whole screen. If the capture or the save
     * gives null, the method returns quietly without logging or sharing.
     */
    private fun shareSteps() {
        val binding = view
        val view = binding?.findViewById<View>(R.id.shared_view)
        view?.let {
            val screenshot = captureScreenshot(it)
            val file = saveScreenshot(screenshot) ?: return
            var shareMessage = getString(R.string.share_steps_message)
            // goalOverachieved is a plain field set at once in updateFromHistory, not a posted
            // value, so it is current when the user taps share.
            if (viewModel.goalOverachieved) {
                shareMessage = getString(R.string.share_steps_overachieved_message)
            }
            // The share is logged before the share helper is called, so the log counts taps even
            // if the user cancels the share.
            Analytics.getInstance().logShare(getAnalyticsFeature(), getScreen(), "share")
            shareFile(file, shareMessage)
        }
    }

    private fun showMessage2(value: String?) {
        if (value != null) {
            showMessage(value)
        }
    }

    private fun setDailyGoalTitle(value: String?) {
        view?.findViewById<TextView>(R.id.home_daily_goal_title)?.text = value
    }

    private fun setGoalCount(value: String?) {
        view?.findViewById<TextView>(R.id.cell_goal_count)?.text = value
    }

    private fun setDateLabel(value: String?) {
        view?.findViewById<TextView>(R.id.date_label)?.text = value
    }

    private fun setEarnTitle(value: String?) {
        view?.findViewById<TextView>(R.id.home_earn_title)?.text = value
    }

    private fun setGemsCount(value: String?) {
        view?.findViewById<TextView>(R.id.cell_gems_count)?.text = value
    }

    private fun setEarnGemText(value: SpannableStringBuilder?) {
        view?.findViewById<TextView>(R.id.earn_gem_textview)?.text = value
    }

    private fun setTargetProgress(value: Float) {
        view?.findViewById<AnimatedProgressView>(R.id.cell_home_target_progress)?.setProgress(value)
    }

    private fun setProgressText(value: String?) {
        view?.findViewById<TextView>(R.id.progress_text_view)?.text = value
    }

    private fun setStreakBonusTitle(value: String?) {
        view?.findViewById<TextView>(R.id.home_streak_bonus_title)?.text = value
    }

    private fun setStreaksBonus(value: String?) {
        view?.findViewById<TextView>(R.id.cell_streaks_bonus)?.text = value
    }

    private fun setSubtitle(value: String?) {
        // The subtitle is run through formatHtmlWithIcons before it is shown, unlike the title,
        // which is set as plain text.
        view?.findViewById<TextView>(R.id.subtitle_textview)?.text = value.let {
            it!!.formatHtmlWithIcons()
        }
    }

    private fun setTitleText(value: String?) {
        view?.findViewById<TextView>(R.id.title_textview)?.text = value
    }

    /**
     * The same file name is used on every share. A null bitmap gives null, which shareSteps treats
     * as a signal to stop.
     */
    fun saveScreenshot(screenshot: Bitmap?): File? {
        return screenshot?.let { saveBitmapAsJpg(it, "steps_share_screenshot.jpg") }
    }
}
