/*
 * On each new announcements count, walks the adapter's current items and writes the count into
 * every AppLinkItem whose link is an AnnouncementsAppLink. It then redraws that row by its
 * position.
 */
package com.cyteto.main.ui.menu

import androidx.lifecycle.Observer
import com.cyteto.main.applinks.misc.AnnouncementsAppLink
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

internal class AnnouncementsCountObserver(private val adapter: FlexibleAdapter<AbstractFlexibleItem<*>>) : Observer<Int> {
    override fun onChanged(count: Int) {
        adapter.currentItems.forEachIndexed { idx, itvm ->
            if (itvm is AppLinkItem) {
                if (itvm.appLink is AnnouncementsAppLink) {
                    itvm.badgeCount = count;
                    adapter.updateItem(itvm)
                    adapter.notifyItemChanged(idx)
                }
            }
        }
    }
}
