/*
 * Turns one StepHistory into display strings, a progress value and an overachieved flag for the
 * share screen. updateFromHistory posts every value through LiveData, so the fragment's observers
 * get them on the main thread. The flag is kept as a plain field because the fragment reads it
 * directly when sharing.
 */
package com.cyteto.main.ui.home

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.core.Application
import com.cyteto.main.model.home.StepHistory
import java.text.NumberFormat
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class ShareStepsViewModel : ViewModel() {

    private var _goalOverachieved: Boolean = false
    val goalOverachieved: Boolean
        get() = _goalOverachieved

    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    /**
     * This field is created with null so the fragment's null check skips the message until a text
     * is posted.
     */
    val defaultText = MutableLiveData<String>(null)
    val progress = MutableLiveData<Float>()
    val actionsCompleted = MutableLiveData<String>()
    val dailyGoalTitle = MutableLiveData<String>()
    val earnedLabel = MutableLiveData<String>()
    val streakBonusTitle = MutableLiveData<String>()
    val actionsMax = MutableLiveData<String>()
    val streakBonus = MutableLiveData<String>()
    val multiplier = MutableLiveData<String>()
    val earnGemText = MutableLiveData<SpannableStringBuilder>()
    val dateLabel = MutableLiveData<String>()

    /**
     * A null history counts as 0 completed and 0 target, with no overachievement.
     */
    fun updateFromHistory(history: StepHistory?) {
        val actionsCompleted = history?.actionsCompleted ?: 0f
        val actionsMax = history?.actionsMax ?: 0f
        _goalOverachieved = history?.isGoalOverachieved ?: false

        title.postValue(getAppString(R.string.steps_share_title))
        subtitle.postValue(getAppString(R.string.steps_share_subtitle))

        // Uses the default-locale NumberFormat, so 12345f becomes "12,345" in an English locale.
        val actionsCount = NumberFormat.getInstance().format(actionsCompleted)
        this.actionsCompleted.postValue(actionsCount)

        dailyGoalTitle.postValue(getAppString(R.string.home_daily_goal))
        earnedLabel.postValue(getAppString(R.string.earned_lowercase_label))
        streakBonusTitle.postValue(getAppString(R.string.home_streak_bonus))

        this.actionsMax.postValue(NumberFormat.getInstance().format(actionsMax))

        // Both values are truncated before comparing, so 9999.7 against 10000 gives 9999 < 10000
        // and posts "0".
        if (actionsCompleted.toInt() >= actionsMax.toInt()) {
            streakBonus.postValue(
                history?.resources.toString()
            )
        } else {
            streakBonus.postValue("0")
        }

        progress.postValue(history?.progress)

        // A missing multiplier defaults to 1, giving "1x"; a multiplier of 3 gives "3x".
        multiplier.postValue(String.format("%dx", history?.resourcesMultiplier ?: 1))

        val configuration = Application.instanceOrNull.resources

        val gif = configuration.getString(R.string.steps_share_reach_daily_goal)
        // The template is filled with the resource count and drawn at the subtext font size.
        val formattedString = gif.formatHtmlWithIcons(
            history?.resources,
            textSize = configuration.getDimension(R.dimen.common_font_subtext)
        )

        earnGemText.postValue(formattedString)

        // The label shows today's date in the locale's medium style. It is not a date taken from
        // the history.
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val now = org.threeten.bp.LocalDate.now()
        dateLabel.postValue(now.format(formatter))
    }

}
