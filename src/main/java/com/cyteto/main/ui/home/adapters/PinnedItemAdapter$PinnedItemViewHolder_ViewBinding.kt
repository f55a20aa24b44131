/*
 * Binds the pinned item holder's title, icon, progress view and container from the cell view, and
 * clears all four on unbind. The binding keeps its own reference to the holder so unbind can reach
 * those fields; once that reference is null, a further unbind throws.
 */
package com.cyteto.main.ui.home.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.AnimatedProgressView
import com.cyteto.main.common.view.MODraweeView

// Name must match what ButterKnife looks up for the holder class
class `PinnedItemAdapter$PinnedItemViewHolder_ViewBinding`(target: PinnedItemAdapter.PinnedItemViewHolder, source: View) : Unbinder {
    private var target: PinnedItemAdapter.PinnedItemViewHolder? = target

    init {
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView::class.java)
        target.iconView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'iconView'", MODraweeView::class.java)
        target.progressView = Utils.findRequiredViewAsType(source, R.id.cell_pinned_progress, "field 'progressView'", AnimatedProgressView::class.java)
        target.targetContainer = Utils.findRequiredViewAsType(source, R.id.cell_pinned_container, "field 'targetContainer'", LinearLayout::class.java)
    }

    override fun unbind() {
        // The reference is copied into a local before it is cleared, so the holder's fields below
        // can still be set to null.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.title = null
        target.iconView = null
        target.progressView = null
        target.targetContainer = null
    }
}
