/*
 * Fills a competition card from the season attached to a MultiplayerUIItem, after the base
 * holder's bind has run. Every bound view is nullable and is updated only when present, and all
 * season-driven updates are skipped when the item has no season. Order inside bind matters: the
 * progress container is cleared, optionally refilled with one inflated progress row, and then,
 * when the rank view exists, shown or hidden by the leaderboard check. The goal badge, rank text
 * and countdown are each settled from the same season, and the card's button routes clicks back to
 * the holder.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.CustomTypefaceSpan
import com.cyteto.main.common.util.IconFontUtil
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.CountDownTimerTextView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.generic.MultiplayerUIItem
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel
import com.cyteto.main.model.multiplayer.SeasonModel

/**
 * View holder dedicated to holding competition-type data.
 */
class CompetitionsItemViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @JvmField
    @BindView(R.id.competition_progress_container)
    var progressContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.competition_remaining_days)
    var countDownTimer: CountDownTimerTextView? = null

    @JvmField
    @BindView(R.id.competition_current_rank)
    var rankView: TextView? = null

    @JvmField
    @BindView(R.id.competition_subtitle)
    var subtitle: TextView? = null

    @JvmField
    @BindView(R.id.competition_title)
    var title: TextView? = null

    @JvmField
    @BindView(R.id.competition_image)
    var image: MODraweeView? = null

    @JvmField
    @BindView(R.id.competition_button)
    var button: MaterialButton? = null

    @JvmField
    @BindView(R.id.competition_goal_reached_view)
    var goalReachedView: TextView? = null

    @JvmField
    @BindView(R.id.competition_team_identifier)
    var teamIdentifier: TextView? = null

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)

        // The goal badge gets a fresh filled background on every bind; RoundRectShape reads the
        // eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two right-hand corners are rounded.
        goalReachedView?.apply {
            // Converts 20dp to pixels for the current screen, e.g. 60px at a density of 3.
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, itemView.context.resources.displayMetrics)
            val positions = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
            ShapeDrawable().apply {
                shape = RoundRectShape(positions, null, null)
                paint.color = ContextCompat.getColor(itemView.context, R.color.color_secondary)
            }.also {
                background = it
            }
        }

        // With no season, none of the views below are touched and keep whatever they already show.
        item.season?.also { board ->

            val resources = itemView.resources

            subtitle?.text = board.title
            board.competition?.also { comp ->
                title?.apply {
                    text = comp.title.createSpan(context)
                }

                image?.apply {
                    setImage(comp.image)
                }
            }

            button?.apply {
                // The holder itself receives the click, through the listener it inherits from
                // MultiplayerItemViewHolder.
                setOnClickListener(this@CompetitionsItemViewHolder)
            }

            teamIdentifier?.apply {
                // The scope is compared to "team" ignoring case, so "TEAM" shows the identifier,
                // while a missing leaderboard or scope counts as disabled and hides it.
                val enabled = board.leaderboard?.scope?.equals("team", true) ?: false
                visibility = if (enabled) View.VISIBLE else View.GONE
            }


            // Cleared before any check, so a card without a pending milestone never keeps a
            // progress row from an earlier bind.
            progressContainer?.removeAllViews()
            if (progressContainer != null && board.findNextMilestone() != null) {
                val nextMilestone: SeasonMilestoneModel = board.findNextMilestone()
                val userRecord = board.userRecord
                // A progress row is added only when the user has a record and has not yet
                // completed the next milestone.
                if (userRecord != null && !nextMilestone.isCompleted(userRecord)) {
                    progressContainer?.removeAllViews()
                    val progressState = nextMilestone.determineProgress(userRecord)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, progressContainer?.context?.resources?.displayMetrics)
                    val progressView: View = LayoutInflater.from(itemView.context).inflate(R.layout.view_progress_layout_pair,
                            progressContainer, false)
                    val progressBar = progressView.findViewById<View>(R.id.progress_bar) as AnimatedProgressBar
                    progressBar.primaryProgress = progressState.percentage.toFloat()
                    val remaining = progressView.findViewById<TextView>(R.id.progress_message)
                    val font: Typeface = IconFontUtil.getTypeface()
                    val msgSequence = SpannableStringBuilder(progressState.amountLeftMessage)

                    // The message's "{gem}" placeholder is passed to SpanTextHelper with the icon
                    // string and two spans, primary-colour text and the icon typeface.
                    SpanTextHelper.replaceWithSpans("{gem}", remaining.context?.getString(R.string.icon_optimollar),
                            listOf(ForegroundColorSpan(ContextCompat.getColor(remaining.context,
                                    R.color.color_primary)), CustomTypefaceSpan(font)), msgSequence)

                    remaining.text = msgSequence

                    progressContainer?.addView(progressView)
                }
            }

            if (goalReachedView != null) {
                // The badge is hidden only when no milestone is left and the season state is
                // COMPLETED; a pending milestone or any other state keeps it visible.
                if (board.findNextMilestone() == null && board.state === SeasonModel.SeasonState.COMPLETED) {
                    goalReachedView?.visibility = View.GONE
                } else {
                    goalReachedView?.visibility = View.VISIBLE
                }

            }

            /* The progress bar is only shown while the leaderboard exists and the server does not mark it
               as hidden.
            */
            if (rankView != null) {
                // Comparing with false also hides the container when the leaderboard is null, the
                // same as when isHidden is true.
                progressContainer?.run { visibility = if (board.leaderboard?.isHidden == false) View.VISIBLE else View.GONE }

                val leaderboard = board.leaderboard
                // A rank of 0 or below counts as unranked; a rank of 3 is passed to the format
                // string as "3".
                if (leaderboard != null && leaderboard.rank > 0) {
                    rankView?.text = resources.getString(R.string.competitions_current_rank, leaderboard.rank.toString())
                } else {
                    rankView?.text = resources.getString(R.string.access_you_are_unranked)
                }
            }

            if (countDownTimer != null) {
                // Three outcomes: no expiry resets and hides the timer, an expired season resets
                // it and shows the ended text, and any other season starts it with the remaining
                // time.
                if (!board.hasExpiry()) {
                    countDownTimer?.reset()
                    countDownTimer?.visibility = View.GONE
                } else if (board.isExpired) {
                    countDownTimer?.reset()
                    countDownTimer?.setText(R.string.common_ended)
                    countDownTimer?.visibility = View.VISIBLE
                } else {
                    countDownTimer?.startTimer(board.timeRemaining().toLong())
                    countDownTimer?.visibility = View.VISIBLE
                }
            }
        }
    }
}
