/*
 * A FlexibleAdapter item that draws one week of step-together progress: seven DualProgressView
 * bars, one per day, each showing the player's and the opponent's score as a fraction of that
 * day's milestone, and marking the current day. The headers name "you" and the friend. The holder
 * binds its views with ButterKnife when it is built and spans the full width.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R
import com.cyteto.main.model.multiplayer.StepTogetherGameModel
import com.cyteto.main.model.multiplayer.game.GamePlayerModel

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Game and player may both be null; a null game gives seven empty bars and the generic friend
 * title.
 */
class WeeklyProgressItem(private val game: StepTogetherGameModel?, private val player: GamePlayerModel?) : AbstractFlexibleItem<WeeklyProgressItem.WeekProgressItemViewHolder>() {
  override fun getLayoutRes(): Int {
    return R.layout.cell_step_together_weekly_progress
  }

  override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: WeekProgressItemViewHolder, position: Int, payloads: List<Any>) {
    // Bar index 0 to 6 stands for day number index + 1; the !! throws if the holder's views were
    // not bound.
    listOf(holder.dayOneProgress!!, holder.dayTwoProgress!!, holder.dayThreeProgress!!, holder.dayFourProgress!!, holder.dayFiveProgress!!, holder.daySixProgress!!, holder.daySevenProgress!!).forEachIndexed { index, progress ->
      val gameTimeRecord =
        if (game?.gameTimeRecords != null && index < game.gameTimeRecords!!.size) {
          game.gameTimeRecords!!.find { it.number == (index + 1).toLong() }
        } else {
          null
        }

      val number = if (gameTimeRecord != null) {
        gameTimeRecord.number.toInt()
      } else {
        index + 1
      }

      // -2 matches no day number from 1 to 7, so no bar is marked current when there is no current
      // record.
      val currentNumber = if (game?.currentGameTimeRecord != null) {
        game.currentGameTimeRecord!!.number.toInt()
      } else {
        -2
      }

      val isCurrent = number == currentNumber

      var playerProgressValue = 0f
      var opponentProgressValue = 0f

      // Each score becomes score / milestone capped at 1.0, so 2500 over 5000 gives 0.5 and 7500
      // over 5000 gives 1.0. A missing or zero milestone leaves both bars at 0. Any score not from
      // the player overwrites the opponent value, so with several other players the last one wins.
      if (gameTimeRecord != null && gameTimeRecord.gamePlayerScores != null) {
        gameTimeRecord.gamePlayerScores!!.forEach { gameScore ->
          val milestoneValue = if (gameTimeRecord != null && gameTimeRecord.gamePlayerMilestone != null) gameTimeRecord.gamePlayerMilestone!!.milestoneValue else 0.0
          if (milestoneValue > 0.0) {
            var scorePercentage = gameScore.score / milestoneValue
            if (scorePercentage > 1.0) scorePercentage = 1.0
            // The elvis operator binds tighter than ==, so with no player each score is compared
            // with -1 and counts for the opponent.
            if (gameScore.gamePlayerId == player?.id ?: -1L) {
              playerProgressValue = scorePercentage.toFloat()
            } else {
              opponentProgressValue = scorePercentage.toFloat()
            }
          }
        }
      }

      // The label shows the day number through the streak count string.
      progress.setValues(holder.itemView.context.resources.getString(R.string.streaks_streak_count, (index + 1).toString()), playerProgressValue, opponentProgressValue, isCurrent)
    }

    // populate the header
    val playerProfileId = player?.userProfileId ?: -1L
    holder.youHeaderTitle!!.text = holder.itemView.context.resources.getString(R.string.step_together_daily_activity_you)
    // The friend is the first game player with a different profile id; without a player or such a
    // match, the generic friend title is shown.
    holder.friendHeaderTitle!!.text = game?.gamePlayers?.takeIf { player != null }?.firstOrNull { it.userProfileId != playerProfileId }?.displayName ?: holder.itemView.context.resources.getString(R.string.step_together_daily_activity_your_friend)
  }

  /**
   * Returning false makes this item unequal to every object, itself included, so adapter
   * comparisons never match it.
   */
  override fun equals(other: Any?): Boolean {
    return false
  }

  override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): WeekProgressItemViewHolder {
    return WeekProgressItemViewHolder(view, adapter)
  }

  /**
   * The view fields are nullable so the binding's unbind can clear them.
   */
  inner class WeekProgressItemViewHolder(view: View, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter, false) {

    @BindView(R.id.you_header_title)
    var youHeaderTitle: TextView? = null

    @BindView(R.id.friend_header_Title)
    var friendHeaderTitle: TextView? = null

    @BindView(R.id.dual_progress_1)
    var dayOneProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_2)
    var dayTwoProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_3)
    var dayThreeProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_4)
    var dayFourProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_5)
    var dayFiveProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_6)
    var daySixProgress: DualProgressView? = null

    @BindView(R.id.dual_progress_7)
    var daySevenProgress: DualProgressView? = null

    init {
      ButterKnife.bind(this, this.itemView)
      // Makes the cell take the whole row width in a layout that has several spans.
      setFullSpan(true)
    }
  }
}
