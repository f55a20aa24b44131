/*
 * Shows a single header cell that states how many game invitations are pending. The invitation
 * list passed in becomes the item's value, and bindViewHolder reads only its size. It uses that
 * size to pick the matching plural text and writes it into the holder's title, a field that
 * ButterKnife fills from cell_common_title.
 */
package com.cyteto.main.ui.multiplayer

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.flexibleitems.item.ValueItem
import com.cyteto.main.model.multiplayer.game.GameInvitationModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.io.Serializable

class MultiplayerPendingInviteItem(invites: List<GameInvitationModel>): ValueItem<MultiplayerPendingInviteItem.ViewHolder, List<GameInvitationModel>>(), Serializable {

    init {
        value = invites
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_multiplayer_invite_header
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: List<Any>) {
        super.bindViewHolder(adapter, holder, position, payloads)
        val context = holder.itemView.context

        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so three invites fill the chosen text with 3; an empty list still binds, with
        // a count of 0.
        val title = context.resources.getQuantityString(R.plurals.streaks_have_invites, value.size, value.size)
        holder.title!!.text = title
    }

    inner class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {

        @BindView(R.id.cell_common_title)
        var title: TextView? = null

    }
}
