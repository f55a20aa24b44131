/*
 * Shows the current UserStore profile's name and avatar, reading the profile again each time the
 * row is bound, so a rebind picks up any change. headerAppLink is not read here.
 */
package com.cyteto.main.ui.menu

import android.view.View
import android.widget.TextView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.database.entities.NavigationEntity
import com.cyteto.main.store.UserStore
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Header of the menu: the signed-in user's avatar and name. A click opens the header link, or the
 * user's profile when there is none (MenuFragment.handleItemClick).
 */
class MenuHeaderItem(val headerAppLink: NavigationEntity?) : AbstractFlexibleItem<MenuHeaderItem.ViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.cell_menu_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>?) {
        // With no signed-in profile, both views are given null.
        val profile = UserStore.getInstance().userProfile
        holder.nameView.text = profile?.fullName
        holder.avatarView.setImage(profile?.avatarAsset)
    }

    /**
     * Compares by identity, so an item equals only itself, and a header built fresh on refresh
     * counts as a different row.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {
        val nameView: TextView = view.findViewById(R.id.cell_menu_header_name)
        val avatarView: MODraweeView = view.findViewById(R.id.cell_menu_header_avatar)
    }
}
