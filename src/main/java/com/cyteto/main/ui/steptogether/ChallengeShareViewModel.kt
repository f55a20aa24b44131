/*
 * Turns an optional GameV2Model into share-screen text (title, subtitle with the locale-formatted
 * step total, player asset wrappers, short-date range), each posted to its own LiveData.
 */
package com.cyteto.main.ui.steptogether

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.AssetWrapper
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.multiplayer.game.GameV2Model
import java.text.NumberFormat
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class ChallengeShareViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val dateRange = MutableLiveData<String>()
    val players = MutableLiveData<List<AssetWrapper>>()

    fun populate(model: GameV2Model?) {
        // A null model or step count yields 0, so the subtitle still shows a formatted zero.
        val stepTotal = model?.stepsTaken ?: 0
        val formattedStepTotal = NumberFormat.getInstance().format(stepTotal)

        title.postValue(getAppString(R.string.multiplayer_challenge_share_completed_title))
        subtitle.postValue(getAppString(R.string.multiplayer_challenge_share_subtitle).format(formattedStepTotal))
        // A null model or player list posts null, not an empty list.
        players.postValue(model?.gamePlayers?.map { it.assetWrapper })

        // Start and end dates in the locale's short date style, joined as "start - end"
        val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
        // Missing dates become empty strings, so the range can read " - " with blank sides.
        val startDate = model?.startDate?.format(dateFormatter).orEmpty()
        val endDate = model?.endDate?.format(dateFormatter).orEmpty()
        dateRange.postValue("$startDate - $endDate")
    }
}
