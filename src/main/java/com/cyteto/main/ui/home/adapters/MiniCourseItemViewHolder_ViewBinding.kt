/*
 * Fills a MiniCourseItemViewHolder's view fields from its inflated cell and clears them again. The
 * constructor keeps the target and looks up all seven views by id, requiring each to exist and
 * have the given type. unbind sets every field back to null and drops the target reference.
 */
package com.cyteto.main.ui.home.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.MODraweeView

// Name must match what ButterKnife looks up for the holder class
class `MiniCourseItemAdapter$MiniCourseItemViewHolder_ViewBinding` constructor(target: MiniCourseItemAdapter.MiniCourseItemViewHolder, source: View) : Unbinder {
    private var target: MiniCourseItemAdapter.MiniCourseItemViewHolder?

    init {
        this.target = target
        // If the id is missing or the view has the wrong type, the lookup throws, and the quoted
        // field description appears in the error.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout::class.java)
        target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView::class.java)
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView::class.java)
        target.level = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'level'", TextView::class.java)
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar::class.java)
        target.progressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'progressMessage'", TextView::class.java)
        target.completedImageView = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedImageView'", ImageView::class.java)
    }

    override fun unbind() {
        // A second unbind finds target already null and throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        // The reference is dropped before the fields are cleared, so any later unbind fails at the
        // check above.
        this.target = null
        target.parentLayout = null
        target.image = null
        target.title = null
        target.level = null
        target.progressBar = null
        target.progressMessage = null
        target.completedImageView = null
    }
}
