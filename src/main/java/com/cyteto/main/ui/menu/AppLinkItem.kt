package com.cyteto.main.ui.menu

import android.view.MenuInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.myhealthsphere.challenger.R
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.auth.adapter.BaseViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * One row of the menu: the link's title (its "title" parameter, else its tab's title, else its
 * route) and a badge with the count of new entries behind it, hidden at 0.
 */
class AppLinkItem(val appLink: AppLink?) : AbstractFlexibleItem<AppLinkItem.ViewHolder>() {
    var badgeCount: Int = 0

    override fun getLayoutRes(): Int = R.layout.cell_menu_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.titleView.text = (appLink?.originalParams?.get("title") as? String) ?: tabTitle(holder.itemView) ?: appLink?.route
        holder.badgeView.text = badgeCount.toString()
        holder.badgeView.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
    }

    /** The title of the link's tab (its priority is the tab's menu resource), or null when it has none. */
    private fun tabTitle(view: View): CharSequence? {
        val menuRes = appLink?.priority ?: -1
        if (menuRes == -1) return null
        val menu = PopupMenu(view.context, view).menu
        MenuInflater(view.context).inflate(menuRes, menu)
        return menu.getItem(0).title
    }

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {
        val titleView: TextView = view.findViewById(R.id.cell_menu_title)
        val badgeView: TextView = view.findViewById(R.id.cell_menu_badge)
    }
}
