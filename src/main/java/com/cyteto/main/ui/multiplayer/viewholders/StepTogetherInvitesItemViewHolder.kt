/*
 * Shows an invites row: after the base bind, the item's title and count are written as plain text
 * into two views.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.myhealthsphere.challenger.R
import com.cyteto.main.model.generic.MultiplayerUIItem

/**
 * View holder dedicated to holding invites data.
 */
class StepTogetherInvitesItemViewHolder(view: View) : MultiplayerItemViewHolder(view) {

    @JvmField
    @BindView(R.id.title)
    var titleTextView: TextView? = null

    @JvmField
    @BindView(R.id.invite_count)
    var countTextView: TextView? = null

    override fun bind(item: MultiplayerUIItem) {
        super.bind(item)

        // The title is turned into text with toString rather than read through its data field, and
        // a null title shows as "null".
        titleTextView?.text = item.title.toString()
        countTextView?.text = item.count.toString()
    }
}
