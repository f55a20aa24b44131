/*
 * Renders a MultiplayerUIItem as a plain section heading: after the base bind it hides the spacer,
 * image, button and subtitle, shows the item's title data at 24sp, and gives the section the same
 * tiny top and bottom padding with none at the sides.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView

import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.model.generic.MultiplayerUIItem

/**
 * View holder dedicated to holding title data.
 */
class MultiplayerTitleViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @JvmField
    @BindView(R.id.multiplayer_title)
    var title: TextView? = null

    @JvmField
    @BindView(R.id.multiplayer_subtitle)
    var subtitle: TextView? = null

    @JvmField
    @BindView(R.id.multiplayer_image)
    var image: ImageView? = null

    @JvmField
    @BindView(R.id.multiplayer_spacer)
    var spacer: View? = null

    @JvmField
    @BindView(R.id.multiplayer_action_button)
    var button: MaterialButton? = null

    @JvmField
    @BindView(R.id.section_item)
    var section: ConstraintLayout? = null

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)
        val resources = itemView.resources

        // These are hidden on every bind and nothing here shows them again, so a reused holder
        // never keeps them visible.
        spacer?.visibility = View.GONE
        image?.visibility = View.GONE
        button?.visibility = View.GONE
        subtitle?.visibility = View.GONE

        // The size is set in sp, so it follows the user's font scale.
        title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        title?.text = item.title?.data

        val paddingTop = resources.getDimensionPixelOffset(R.dimen.common_margin_tiny)
        val paddingBottom = resources.getDimensionPixelOffset(R.dimen.common_margin_tiny)
        // Left and right padding are forced to 0, replacing any horizontal padding from the
        // layout.
        section?.setPadding(0, paddingTop, 0, paddingBottom)
    }
}
