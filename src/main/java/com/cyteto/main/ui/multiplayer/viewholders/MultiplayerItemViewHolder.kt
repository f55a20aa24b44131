/*
 * Base holder for multiplayer list rows: construction binds annotated view fields with
 * ButterKnife, bind stores the row's item and makes the whole row clickable, and each click
 * forwards this holder and the stored item to the listener from setListener.
 */
package com.cyteto.main.ui.multiplayer.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.cyteto.main.model.generic.MultiplayerUIItem

open class MultiplayerItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    interface OnItemClickListener {
        fun onItemClick2(viewHolder: RecyclerView.ViewHolder, multiplayerUICellItem: MultiplayerUIItem?)
    }

    private var listener: OnItemClickListener? = null
    private var item: MultiplayerUIItem? = null

    init {
        ButterKnife.bind(this, view)
    }

    open fun bind(item: MultiplayerUIItem) {
        this.item = item
        itemView.setOnClickListener(this)
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Does nothing until a listener is set, and passes null as the item if bind has not run yet.
     */
    override fun onClick(v: View?) {
        listener?.onItemClick2(this, item)
    }
}
