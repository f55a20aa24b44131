/*
 * Fills the streak holder's image, title, subtitle, progressView and avatars fields from the given
 * source view, and keeps the holder so that unbind can null them again. Each lookup requires a
 * view of a given id and type, so a layout missing one fails at construction. The two avatar views
 * are gathered into one array in id order, avatar_1 first, and bindViewHolder treats that order as
 * the player index. A second unbind throws IllegalStateException because the stored target is
 * already null.
 */
package com.cyteto.main.ui.multiplayer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.common.view.ProgressCircleView

class `MultiplayerStreakItem$ViewHolder_ViewBinding`(target: MultiplayerStreakItem.ViewHolder, source: View) : Unbinder {

    private var target: MultiplayerStreakItem.ViewHolder? = null

    init {
        this.target = target

        target.image = Utils.findRequiredViewAsType(
                source, R.id.cell_common_image, "field 'image'", ImageView::class.java)
        target.title = Utils.findRequiredViewAsType(
                source, R.id.cell_common_title, "field 'title'",TextView::class.java)
        target.subtitle = Utils.findRequiredViewAsType(
                source, R.id.cell_common_subtitle, "field 'subtitle'",TextView::class.java)

        target.progressView = Utils.findRequiredViewAsType(
                source, R.id.streak_progress_circle, "field 'progressView'", ProgressCircleView::class.java)

        target.avatars = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.streak_user_avatar_1, "field 'avatars'", MODraweeView::class.java),
                Utils.findRequiredViewAsType(source, R.id.streak_user_avatar_2, "field 'avatars'", MODraweeView::class.java)
        )
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.image = null
        target.title = null
        target.subtitle = null
        target.progressView = null
        target.avatars = null
    }
}
