/*
 * Builds one row of a player's daily progress for a multiplayer step challenge: a title, an avatar
 * and one cell per game interval. bind first clears the row left from an earlier item. With
 * exactly 7 intervals it fills the fixed container directly; with any other count it wraps the
 * cells in a horizontal scroll view. Each cell stacks a progress ring, a weekday label and a
 * status icon. The ring's value comes from the player's score for that interval number, and the
 * icon replaces the ring once the milestone is met. Games without a start date get bare, empty
 * rings instead.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.setBlackText
import com.cyteto.main.common.util.setNormalBoldText
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Model
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Score
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.store.UserStore

import java.util.Locale

import org.threeten.bp.format.TextStyle
import org.threeten.bp.ZonedDateTime

class GamePlayerProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * ButterKnife injects these views in init. They stay null if the layout lacks the id, and
     * every use goes through a ?. call, so a missing view is just skipped.
     */
    @BindView(R.id.game_user_image)
    @JvmField
    var userImageView: MODraweeView? = null

    @BindView(R.id.game_user_title)
    @JvmField
    var userTitleView: TextView? = null

    @BindView(R.id.progress_main_layout)
    @JvmField
    var progressViewLinearLayout: LinearLayout? = null

    /**
     * Injects the annotated fields from the item view at construction, so they are set before any
     * bind call.
     */
    init {
        ButterKnife.bind(this, view)
    }

    fun bind(gamePlayer: GamePlayerV2Model, game: GameV2Model) {
        val gamePlayerProfileId = gamePlayer.userProfileId
        val activeProfileId = UserStore.getInstance().userProfile2?.profileID

        // The signed-in user's own row shows a fixed localized string instead of their display
        // name.
        if (gamePlayerProfileId == activeProfileId) {
            userTitleView?.text = getAppString(R.string.step_together_daily_activity_you)
        } else {
            userTitleView?.text = gamePlayer.displayName
        }

        userImageView?.setImageSource(gamePlayer.userProfile.assetWrapper)
        // Holders are recycled, so cells from the previously bound player must be removed here.
        // Otherwise they would stack up with the new ones.
        progressViewLinearLayout?.removeAllViews()

        val stepCount = game.maxIntervals
        // Cells go into linearLayout. For a 7-interval game that is the fixed container itself;
        // for any other count, such as 30, it is a new inner row inside the scroll view.
        var linearLayout: LinearLayout? = progressViewLinearLayout
        // Kept so the current-day listener below can scroll it; it stays null for 7 intervals.
        var layout: HorizontalScrollView? = null

        // Anything other than a week gets a horizontally scrollable row
        if (stepCount != 7) {
            layout = HorizontalScrollView(itemView.context).apply {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                overScrollMode = HorizontalScrollView.OVER_SCROLL_NEVER
            }
            layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            progressViewLinearLayout?.addView(layout)

            // The inner row wraps its content so it can grow wider than the screen, which is what
            // lets the scroll view scroll.
            linearLayout = LinearLayout(itemView.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            layout.addView(linearLayout)
        }

        var currentDate: ZonedDateTime
        if (game.startDate != null) {
            // A local non-null copy of the start date for the loop.
            val startDate = game.startDate ?: return
            var i = 1
            // Intervals are numbered from 1 to maxIntervals, matching the score day numbers and
            // currentInterval; a count of 0 or less adds no cells.
            while (i <= stepCount) {
                val frameLayout = FrameLayout(itemView.context)
                val progressBar = AnimatedProgressView(itemView.context)
                val label = TextView(itemView.context)
                val imageView = ImageView(itemView.context)

                label.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)

                // A failed game grays out every ring; otherwise rings use the secondary color.
                if (game.hasFailed()) {
                    progressBar.setProgressColor(ContextCompat.getColor(progressBar.context, R.color.st_complete_gray))
                } else {
                    progressBar.setProgressColor(ContextCompat.getColor(progressBar.context, R.color.color_secondary))
                }

                val radius = itemView.resources.getDimensionPixelSize(R.dimen.st_progress_bar_radius)
                progressBar.layoutParams = FrameLayout.LayoutParams(
                        radius,
                        radius,
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                // Starts empty; only cells with a matching score raise it below.
                progressBar.progress = 0f

                imageView.layoutParams = FrameLayout.LayoutParams(
                        radius,
                        radius,
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)

                // The icon starts hidden and only appears when the day's goal is met.
                imageView.hide()

                // With 7 cells, equal weights spread them across the full row width. Other counts
                // use natural width with 4 dp margins on each side, so neighbouring cells sit 8 dp
                // apart in the scroll row.
                if (stepCount == 7) {
                    frameLayout.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f)
                } else {
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    val pixels = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            4f,
                            frameLayout.resources.displayMetrics).toInt()
                    params.setMargins(pixels, 0, pixels, 0)
                    frameLayout.layoutParams = params
                }

                frameLayout.addView(progressBar)
                frameLayout.addView(label)
                frameLayout.addView(imageView)

                linearLayout?.addView(frameLayout)

                val isCurrentDay = i == game.currentInterval
                var day: GamePlayerV2Score? = null
                // Takes the first score whose day equals i and ignores later duplicates. A null
                // list or no matching entry leaves the ring at 0 and visible.
                val scores = gamePlayer.scores
                if (scores != null) {
                    for (score in scores) {
                        if (score.day == i) {
                            day = score
                            break
                        }
                    }
                }

                if (day != null) {
                    val gamePlayerV2Score = day
                    val playerScore = gamePlayerV2Score.score
                    val playerMilestone = gamePlayerV2Score.milestone
                    val isMilestoneReached = gamePlayerV2Score.isMilestoneReached

                    // Fraction of the day's milestone: for example, 4000 against 10000 gives 0.4.
                    // A reached flag or any value of 1 or more is set to exactly 1, so the
                    // equality checks below hold. A positive score over a zero milestone divides
                    // to infinity and is also set to 1.
                    var dayProgress = playerScore.toFloat() / playerMilestone
                    if (isMilestoneReached || dayProgress >= 1) {
                        dayProgress = 1.0f
                    }

                    progressBar.progress = dayProgress
                    // A full day swaps the ring for the status icon; partial days keep the ring
                    // and hide the icon.
                    if (dayProgress == 1.0f) {
                        imageView.show()
                    } else {
                        imageView.hide()
                    }

                    if (dayProgress == 1.0f) {
                        progressBar.hide()
                    } else {
                        progressBar.show()
                    }
                }

                // Picks the icon image and label style. A failed game overrides everything, then
                // comes the current interval, then all other days. Only the image is set here; its
                // visibility was decided above.
                if (game.hasFailed()) {
                    imageView.setImageResource(R.drawable.complete_streak)
                    label.setNormalBoldText(R.color.color_caption_text, R.dimen.common_font_caption)
                } else if (isCurrentDay) {
                    imageView.setImageResource(R.drawable.current_streak)
                    label.setBlackText(R.color.color_dark_text, R.dimen.common_font_caption)

                    // Only scroll rows whose current interval is beyond 7 are scrolled
                    // automatically.
                    if (stepCount != 7 && game.currentInterval > 7) {
                        val viewTreeObserver = progressViewLinearLayout?.viewTreeObserver
                        if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                            // Scroll the current day into view once the row has been laid out
                            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Cell widths are known only after layout. For example,
                                    // current interval 10 with 40 px cells scrolls to x = 400. The
                                    // listener then removes itself, so it runs once per bind.
                                    layout?.scrollTo(game.currentInterval * frameLayout.width, 0)
                                    if (progressViewLinearLayout?.viewTreeObserver?.isAlive == true) {
                                        progressViewLinearLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                    }
                                }
                            })
                        }
                    }
                } else {
                    imageView.setImageResource(R.drawable.incomplete_streak)
                    label.setNormalBoldText(R.color.color_caption_text, R.dimen.common_font_caption)
                }

                // Interval i falls i - 1 days after the start, so i = 3 is start + 2 days. The
                // label shows that date's narrow weekday name in the device locale, such as W for
                // Wednesday in English.
                currentDate = startDate.plusDays((i - 1).toLong())
                label.text = currentDate.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
                itemView.requestLayout()
                i++
            }
        } else {
            // Without a start date no weekday can be derived, so the row holds plain empty rings
            // with no label, icon or score.
            var i = 1
            while (i <= stepCount) {
                val frameLayout = FrameLayout(itemView.context)
                val progressBar = AnimatedProgressView(itemView.context)

                val radius = itemView.resources.getDimensionPixelSize(R.dimen.st_progress_bar_radius)
                progressBar.layoutParams = FrameLayout.LayoutParams(
                        radius,
                        radius,
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                progressBar.progress = 0f
                frameLayout.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f)

                frameLayout.addView(progressBar)

                // These replace the weighted params, so each placeholder ends with natural size
                // and 4 dp side margins, even in a 7-interval game.
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                val pixels = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        frameLayout.resources.displayMetrics).toInt()
                layoutParams.setMargins(pixels, 0, pixels, 0)
                frameLayout.layoutParams = layoutParams

                linearLayout?.addView(frameLayout)
                i++
            }
        }
    }
}
