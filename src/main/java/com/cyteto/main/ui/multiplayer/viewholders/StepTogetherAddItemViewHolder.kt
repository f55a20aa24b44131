/*
 * Shows one caption inviting the user to start another challenge, followed by an arrow; beyond the
 * base bind the item's data is not read.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.generic.MultiplayerUIItem

/**
 * View holder for the item that starts another challenge.
 */
class StepTogetherAddItemViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @JvmField
    @BindView(R.id.captionText)
    var captionTextView: TextView? = null

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)
        captionTextView?.run {
            // The caption is the app string, a space and a right arrow, e.g. "<string> →".
            text = String.format("%s \u2192", getAppString(R.string.multiplayer_start_another_challenge))
        }
    }
}
