/*
 * Fills the card that invites the user to start a challenge from the row's item and its game type.
 * The title falls back to a default string when the item's title is blank. The gem reward uses the
 * game type's milestoneResources, or DEFAULT_MILESTONE when that is missing. The subtitle embeds
 * the number of intervals, and the caption adds an arrow to a fixed label.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.generic.MultiplayerUIItem

class StepTogetherStartItemViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @BindView(R.id.title_text_view) @JvmField var titleTextView: TextView? = null
    @BindView(R.id.gem_text_view) @JvmField var gemTextView: TextView? = null
    @BindView(R.id.subtitle_text_view) @JvmField var subtitleTextView: TextView? = null
    @BindView(R.id.caption_text_view) @JvmField var captionTextView: TextView? = null

    private val DEFAULT_MILESTONE = 500

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)
        // Nothing is filled unless the gem view is bound, since its resources supply the font
        // dimensions.
        gemTextView?.resources?.let { res ->
            val gameType = item.gameType
            val title = item.title.toString()

            titleTextView?.run{
                if(title.isBlank()) setText(getAppString(R.string.multiplayer_start_a_challenge)) else setText(title)
            }

            val format = String.format("{gem} {value}")
            // If the game type or its milestoneResources is null, 500 is shown; the Long is
            // narrowed back to Int for the formatter.
            val value = gameType?.milestoneResources?.toLong() ?: DEFAULT_MILESTONE.toLong()

            gemTextView?.run {
                setText(format.formatHtmlWithIcons(value.toInt(), R.color.color_primary,
                        R.color.color_dark_text, res.getDimension(R.dimen.common_font_subtext), true,
                        res.getDimension(R.dimen.common_font_caption)))
            }

            // The interval count is passed even when null, since both the game type and
            // maxIntervals are read with safe calls.
            subtitleTextView?.run { setText(String.format(getAppString(R.string.multiplayer_challenge_description), gameType?.maxIntervals?.toInt())) }
            captionTextView?.run { setText(String.format("%s →", getAppString(R.string.multiplayer_card_challenge_a_friend))) }
        }
    }
}
