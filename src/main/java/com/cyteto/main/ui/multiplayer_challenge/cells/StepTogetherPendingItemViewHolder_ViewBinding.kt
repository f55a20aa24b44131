/*
 * Finds the avatar and title views in the given row view by id and assigns them to a
 * StepTogetherPendingItem.ViewHolder; findRequiredViewAsType fails if either view is absent or has
 * another type.
 */
package com.cyteto.main.ui.multiplayer_challenge.cells

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.MODraweeView

class `StepTogetherPendingItem$ViewHolder_ViewBinding`(
        target: StepTogetherPendingItem.ViewHolder,
        source: View
) : Unbinder {
    private var target: StepTogetherPendingItem.ViewHolder? = target
    init {
        this.target = target
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_avatar_imageview, "field 'profileImageView'", MODraweeView::class.java)
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleView'", TextView::class.java)
    }

    override fun unbind() {
        // Clearing target makes unbind one-shot: a second call throws instead of nulling the
        // fields again.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.profileImageView = null
        target.titleView = null
    }
}
