/*
 * Looks up the five views of a quest row by id as soon as it is constructed, stores them on the
 * given holder, and unbind clears them again. Utils.findRequiredViewAsType throws when a view is
 * missing or has the wrong type, and puts the quoted field name in its message. A layout without
 * one of these ids therefore fails at binding rather than at first use.
 */
package com.cyteto.main.ui.home.quests

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.MODraweeView

class `DailyQuestListItem$ViewHolder_ViewBinding`(holder: DailyQuestListItem.ViewHolder, view: View) : Unbinder {
    private var holder: DailyQuestListItem.ViewHolder? = holder

    init {
        holder.image = Utils.findRequiredViewAsType(view, R.id.cell_common_image, "field 'image'", MODraweeView::class.java)
        holder.title = Utils.findRequiredViewAsType(view, R.id.cell_common_title, "field 'title'", TextView::class.java)
        holder.completion = Utils.findRequiredViewAsType(view, R.id.cell_activity_complete_image, "field 'completion'", ImageView::class.java)
        holder.subtitle = Utils.findRequiredViewAsType(view, R.id.cell_common_subtitle, "field 'subtitle'", TextView::class.java)
        holder.resourcesLabel = Utils.findRequiredViewAsType(view, R.id.resources_label, "field 'resourcesLabel'", TextView::class.java)
    }

    override fun unbind() {
        // A second unbind finds holder already null and throws, so unbind may run only once per
        // binding.
        val holder = this.holder ?: throw IllegalStateException("Bindings already cleared.")

        this.holder = null
        holder.image = null
        holder.title = null
        holder.completion = null
        holder.subtitle = null
        holder.resourcesLabel = null
    }
}
