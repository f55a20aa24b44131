/*
 * A grid cell for one Provider in the wallet list, inflated from cell_wallet_item and showing the
 * provider's title and card image. The FlexibleAdapter builds a WalletItemViewHolder through
 * createViewHolder, which binds the views with ButterKnife, and bindViewHolder fills them on every
 * bind. Each item takes a single grid span.
 */
package com.cyteto.main.ui.wallet

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.flexibleitems.item.ValueItem
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.wallet.Provider
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class WalletItem(val provider: Provider) : ValueItem<WalletItem.WalletItemViewHolder, Provider>() {

    override fun getLayoutRes(): Int {
        return R.layout.cell_wallet_item
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>?,
        holder: WalletItemViewHolder, position: Int, payloads: List<Any>
    ) {
        super.bindViewHolder(adapter, holder, position, payloads)
        holder.titleView?.text = provider.title
        holder.cardImageView.setImage(provider.asset)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): WalletItemViewHolder {
        return WalletItemViewHolder(view, adapter)
    }

    /**
     * In WalletFragment's two-span grid, one span per item puts two cards on each row.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 1
    }

    override fun equals(other: Any?): Boolean {
        return false
    }

    class WalletItemViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        @BindView(R.id.cell_wallet_item_title)
        lateinit var titleView: TextView
        @BindView(R.id.cell_wallet_item_imageview)
        lateinit var cardImageView: MODraweeView

        init {
            // The view must not be null: ButterKnife fills the @BindView fields here, before
            // bindViewHolder reads them.
            ButterKnife.bind(this, view!!)
        }
    }
}
