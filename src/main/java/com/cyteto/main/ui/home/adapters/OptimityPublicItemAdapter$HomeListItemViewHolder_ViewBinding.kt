/*
 * Fills the home list holder's eight view fields from the inflated cell: countdown timer, title,
 * expiry container, image, subtitle, gem count, caption and progress bar. Every lookup is
 * required, so a missing id or a wrong view type throws when the holder is bound. Unbind only
 * drops the binding's own reference to the holder.
 */
package com.cyteto.main.ui.home.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.CountDownTimerTextView
import com.cyteto.main.common.view.MODraweeView

// Name must match what ButterKnife looks up for the holder class
class `OptimityPublicItemAdapter$HomeListItemViewHolder_ViewBinding`(target: OptimityPublicItemAdapter.HomeListItemViewHolder, source: View) : Unbinder {
    private var target: OptimityPublicItemAdapter.HomeListItemViewHolder? = target

    init {
        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.cell_countdown_timer, "field 'timerTextView'", CountDownTimerTextView::class.java)
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView::class.java)
        // The expiry container is fetched as a plain View, so any view type is accepted under this
        // id.
        target.expiryTimeContainer = Utils.findRequiredView(source, R.id.expiry_time_container, "field 'expiryTimeContainer'")
        target.imageView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'imageView'", MODraweeView::class.java)
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView::class.java)
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView::class.java)
        target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_textview, "field 'captionTextView'", TextView::class.java)
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar::class.java)
    }

    override fun unbind() {
        // A second unbind throws, because the first one already set the reference to null.
        if (this.target == null) throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
