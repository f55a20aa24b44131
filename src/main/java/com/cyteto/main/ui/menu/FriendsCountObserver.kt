/*
 * On each new friends count, walks the adapter's current items and writes the count into every
 * AppLinkItem whose link is a FriendsAppLink. It then redraws that row by its position.
 */
package com.cyteto.main.ui.menu

import androidx.lifecycle.Observer
import com.cyteto.main.applinks.social.FriendsAppLink
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

internal class FriendsCountObserver(private val adapter: FlexibleAdapter<AbstractFlexibleItem<*>>) : Observer<Int> {
    override fun onChanged(count: Int) {
        adapter.currentItems.forEachIndexed { idx, itvm ->
            if (itvm is AppLinkItem) {
                if (itvm.appLink is FriendsAppLink) {
                    itvm.badgeCount = count;
                    adapter.updateItem(itvm)
                    adapter.notifyItemChanged(idx)

                }
            }
        }
    }
}
