/*
 * Links the pending-invite holder's title field to the cell_common_title view in the source view,
 * and unbind clears that field again; a second unbind throws IllegalStateException because the
 * stored target is already null.
 */
package com.cyteto.main.ui.multiplayer

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R

class `MultiplayerPendingInviteItem$ViewHolder_ViewBinding`(target: MultiplayerPendingInviteItem.ViewHolder, source: View) : Unbinder {

    private var target: MultiplayerPendingInviteItem.ViewHolder? = null

    init {
        this.target = target

        target.title = Utils.findRequiredViewAsType(
                source, R.id.cell_common_title, "field 'title'",TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.title = null
    }
}
