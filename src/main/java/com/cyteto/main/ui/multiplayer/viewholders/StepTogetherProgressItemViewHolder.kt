/*
 * Fills a multiplayer challenge progress card from the game held by the row's item, with each
 * view's content chosen by the game state. Subclasses the base holder, so super.bind runs first
 * and keeps row clicks wired. Views are bound by ButterKnife in the base constructor, so every
 * access is null-guarded. Each state-driven branch sets both text and visibility, because holders
 * are recycled and a row must not keep values from a previous game.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.setPluralText
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.AvatarStackView
import com.cyteto.main.model.generic.MultiplayerUIItem
import com.cyteto.main.model.multiplayer.game.GameV2Model

class StepTogetherProgressItemViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @BindView(R.id.parent_layout) @JvmField var parentLayout: ConstraintLayout? = null
    @BindView(R.id.avatar_stack_view) @JvmField var avatarStackView: AvatarStackView? = null
    @BindView(R.id.title_text_view) @JvmField var titleTextView: TextView? = null
    @BindView(R.id.gem_text_view) @JvmField var gemTextView: TextView? = null
    @BindView(R.id.date_text_view) @JvmField var dateTextView: TextView? = null
    @BindView(R.id.subtitle_text_view) @JvmField var subtitleTextView: TextView? = null
    @BindView(R.id.caption_text_view)  @JvmField var captionTextView: TextView? = null
    @BindView(R.id.progress_bar) @JvmField var progressBar: AnimatedProgressBar? = null

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)

        // Without a context or a game the method returns early and the views keep whatever a
        // previous bind left in them.
        itemView.context?.let { ctx ->
            item.game?.let { game ->
                val format = String.format("{gem} {value}")
                val value = game.milestoneResources

                gemTextView?.run {
                    setText(format.formatHtmlWithIcons(value, R.color.color_primary,
                            R.color.color_dark_text, ctx.resources.getDimension(R.dimen.common_font_subtext), true,
                            ctx.resources.getDimension(R.dimen.common_font_caption)))
                }

                if (game.state == GameV2Model.GameState.COMPLETED) {
                    parentLayout?.run { background = ContextCompat.getDrawable(ctx, R.drawable.bg_timeline_competition_color_completed) }
                } else {
                    parentLayout?.run { background = ContextCompat.getDrawable(ctx, R.drawable.bg_timeline_competition_color) }
                }

                val playerModels = game.otherPlayers
                val playerAvatars = game.avatars
                // Null when there are no other players; its displayName is what the pending and
                // participants titles show.
                val topPlayer = playerModels?.firstOrNull()

                avatarStackView?.run { setImageLists(playerAvatars) }
                avatarStackView?.run { setCountDimen(R.dimen.month_select_circle_radius) }
                avatarStackView?.run { setImageDimen(R.dimen.month_select_circle_radius)   }

                // With more than two avatars only one image is shown, with two or fewer up to two,
                // so three avatars give setMaxVisibleImage(1); a null list leaves the previous
                // limit in place.
                if (playerAvatars != null) {
                    if (playerAvatars.size > 2) {
                        avatarStackView?.run { setMaxVisibleImage(1) }
                    } else {
                        avatarStackView?.run { setMaxVisibleImage(2) }
                    }
                }

                // Title by state: success for COMPLETED, an invitation naming the top player for
                // PENDING, one shared message for ENDED and FAILED, a cancel notice for CANCELLED,
                // and the participants title for every other state.
                if (game.state == GameV2Model.GameState.COMPLETED) {
                    titleTextView?.run { setText(getAppString(R.string.multiplayer_challenge_completed_successfully)) }
                } else if (game.state == GameV2Model.GameState.PENDING) {
                    titleTextView?.run { setText(String.format(getAppString(R.string.streaks_pending_invitation), topPlayer?.displayName)) }
                } else if (game.state == GameV2Model.GameState.ENDED || game.state == GameV2Model.GameState.FAILED) {
                    titleTextView?.run { setText(getAppString(R.string.multiplayer_challenge_end_fail)) }
                } else if (game.state == GameV2Model.GameState.CANCELLED) {
                    titleTextView?.run { setText(getAppString(R.string.multiplayer_challenge_canceled)) }
                } else {
                    titleTextView?.run { setText(String.format(getAppString(R.string.multiplayer_card_participants_title), topPlayer?.displayName)) }
                }

                // On a completed card the title shows success, so the participants line moves into
                // the subtitle; all other states hide it.
                if (game.state == GameV2Model.GameState.COMPLETED) {
                    subtitleTextView?.run { show() }
                    subtitleTextView?.run { setText(String.format(getAppString(R.string.multiplayer_card_participants_title), topPlayer?.displayName)) }
                } else {
                    subtitleTextView?.run { hide() }
                }

                if (game.state == GameV2Model.GameState.ACTIVE) {
                    // Counts the current interval as remaining: with maxIntervals 7,
                    // currentInterval 1 gives 7 and currentInterval 7 gives 1.
                    val levels = game.maxIntervals - game.currentInterval + 1
                    dateTextView?.run{ setPluralText(levels, R.plurals.timeline_competition_days_left) }
                    dateTextView?.run{ show() }

                } else if (game.state == GameV2Model.GameState.STARTS_TOMORROW) {
                    dateTextView?.run{ setText(getAppString(R.string.streaks_pending_start)) }
                    dateTextView?.run{ show() }
                } else {
                    dateTextView?.run { hide() }
                }

                // Cleared and shown first so a recycled row never keeps old caption text or an
                // invisible state from an earlier bind.
                captionTextView?.run { setText(null) }
                captionTextView?.run { show() }

                when(game.state) {
                    GameV2Model.GameState.PENDING, GameV2Model.GameState.STARTS_TOMORROW, GameV2Model.GameState.ACTIVE, GameV2Model.GameState.ENDED, GameV2Model.GameState.FAILED -> {
                        captionTextView?.run { setText(String.format(getAppString(R.string.multiplayer_challenge_progress_label), game.score, game.milestone)) }
                    }
                    else -> {
                        // Invisible rather than hidden, so the caption keeps its layout space.
                        captionTextView?.run { makeInvisible() }
                    }
                }

                // Completed games hide the bar; otherwise its colour depends on hasFailed and its
                // fill is goalProgress.
                if (game.state == GameV2Model.GameState.COMPLETED) {
                    progressBar?.run{ hide() }
                } else {
                    if (game.hasFailed()) {
                        progressBar?.run{ setPrimaryProgressColor(ContextCompat.getColor(ctx, R.color.st_complete_gray)) }
                    } else {
                        progressBar?.run{ setPrimaryProgressColor(ContextCompat.getColor(ctx, R.color.color_secondary)) }
                    }
                    progressBar?.run{ setPrimaryProgress(game.goalProgress) }
                    progressBar?.run{ show() }
                }
            }
        }
    }
}
