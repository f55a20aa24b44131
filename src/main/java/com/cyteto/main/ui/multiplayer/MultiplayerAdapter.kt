/*
 * Feeds a RecyclerView with multiplayer items and draws each one as one of several card layouts,
 * picked by the item's resolved UI type. New lists come in through submitList. AsyncListDiffer
 * compares them off the main thread and then posts the changes to this adapter, so every item read
 * goes through the differ's currentList. Each view holder reports clicks back to this adapter. The
 * adapter passes a click on to its one outside listener only if more than a second has passed
 * since the last click it accepted.
 */
package com.cyteto.main.ui.multiplayer

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.model.generic.MultiplayerUIItem
import com.cyteto.main.ui.multiplayer.MultiplayerUIFactory.MultiplayerUIType
import com.cyteto.main.ui.multiplayer.viewholders.CompetitionsItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.MultiplayerItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.MultiplayerTitleViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherAddItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherInvitesItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherProgressItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherStartItemViewHolder

class MultiplayerAdapter : RecyclerView.Adapter<MultiplayerItemViewHolder>(),
    MultiplayerItemViewHolder.OnItemClickListener {

    private val diffCallback: DiffUtil.ItemCallback<MultiplayerUIItem> = MultiplayerDiffCallback()
    /**
     * The differ owns the current list and sends its diff results to this adapter. Positions must
     * be read from differ.currentList, or they fall out of step with the changes already
     * announced.
     */
    private val differ = AsyncListDiffer(this, diffCallback)
    private var listener: OnItemClickListener? = null
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds. It starts at
     * 0, so the first click passes once the device has been up for more than a second.
     */
    private var lastClickTime: Long = 0

    private fun getItem(position: Int): MultiplayerUIItem {
        return differ.currentList[position]
    }

    /**
     * Returns true, and records the time, only when more than 1000 ms have passed since the last
     * accepted click. Example: the last accepted click was at 5000 ms. A tap at 5800 is dropped
     * (800 is not more than 1000) and the stored time stays 5000, so a tap at 6001 passes.
     */
    private fun shouldHandleClick() : Boolean{
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * The view type is the enum ordinal. onCreateViewHolder turns it back into a type with
     * values()[i], so the two methods must keep using the same MultiplayerUIType order.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return MultiplayerUIFactory.resolveUiType(item).ordinal
    }

    /**
     * Holders call this on a tap; the tap reaches the fragment only if the debounce passes and a
     * listener has been set.
     */
    override fun onItemClick2(vh: RecyclerView.ViewHolder, item: MultiplayerUIItem?) {
        // Guard against multiple clicks
        if(shouldHandleClick()){
            listener?.onItemClick(vh, item)
        }
    }

    override fun onBindViewHolder(holder: MultiplayerItemViewHolder, position: Int) {
        val item = getItem(position)
        // Holders are not given a listener when they are created, so setting it on every bind
        // makes sure new and recycled holders alike report to this adapter.
        holder.setListener(this)
        holder.bind(item)
    }

    /**
     * The four competition card layouts share CompetitionsItemViewHolder; each of the other types
     * gets its own holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MultiplayerItemViewHolder {
        val uiType = MultiplayerUIType.values()[i]
        val inflater = LayoutInflater.from(parent.context)
        val view: View
        return when (uiType) {
            MultiplayerUIType.STEP_TOGETHER_START -> {
                view = inflater.inflate(R.layout.cell_step_together_item, parent, false)
                StepTogetherStartItemViewHolder(view)
            }
            MultiplayerUIType.STEP_TOGETHER_ADD ->  {
                view = inflater.inflate(R.layout.cell_step_together_add_item, parent, false)
                StepTogetherAddItemViewHolder(view)
            }
            MultiplayerUIType.STEP_TOGETHER_INVITATIONS ->  {
                view = inflater.inflate(R.layout.cell_step_together_invitations_item, parent, false)
                StepTogetherInvitesItemViewHolder(view)
            }
            MultiplayerUIType.STEP_TOGETHER_GAME ->  {
                view = inflater.inflate(R.layout.cell_step_together_progress_item, parent, false)
                StepTogetherProgressItemViewHolder(view)
            }
            MultiplayerUIType.COMPETITION_START_CARD -> {
                view = inflater.inflate(R.layout.cell_home_competition_card, parent, false)
                CompetitionsItemViewHolder(view)
            }
            MultiplayerUIType.COMPETITION_PROGRESS_CARD -> {
                view = inflater.inflate(R.layout.cell_home_competition_progress_card, parent, false)
                CompetitionsItemViewHolder(view)
            }
            MultiplayerUIType.COMPETITION_RANK_CARD -> {
                view = inflater.inflate(R.layout.cell_home_competition_rank_card, parent, false)
                CompetitionsItemViewHolder(view)
            }
            MultiplayerUIType.COMPETITION_EXPIRED_CARD -> {
                view = inflater.inflate(R.layout.cell_home_competition_expired_card, parent, false)
                CompetitionsItemViewHolder(view)
            }
            MultiplayerUIType.TITLE_ITEM -> {
                view = inflater.inflate(R.layout.cell_standard_section, parent, false)
                MultiplayerTitleViewHolder(view)
            }
            // Falls back to the start-card layout and holder. The fragment drops UNKNOWN items
            // before submitting, so this branch is reached only if an UNKNOWN item is submitted
            // some other way.
            MultiplayerUIType.UNKNOWN -> {
                view = inflater.inflate(R.layout.cell_step_together_item, parent, false)
                StepTogetherStartItemViewHolder(view)
            }
        }
    }

    /**
     * Gets the holder along with the item, so the receiver can choose what to do by the holder's
     * class.
     */
    interface OnItemClickListener {
        fun onItemClick(vh: RecyclerView.ViewHolder, item: MultiplayerUIItem?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * The diff runs in the background, so getItemCount and getItem may still reflect the old list
     * right after this returns.
     */
    fun submitList(items: List<MultiplayerUIItem>) {
        differ.submitList(items)
    }

    /**
     * Identity is the item's type alone, and contents are compared by hashCode. Two items of the
     * same type in the old and new lists are matched as one item, and any change to the hash
     * counts as an update to that item.
     */
    class MultiplayerDiffCallback : DiffUtil.ItemCallback<MultiplayerUIItem>() {
        override fun areItemsTheSame(oldItem: MultiplayerUIItem, newItem: MultiplayerUIItem): Boolean {
            return oldItem.type == newItem.type
        }
        override fun areContentsTheSame(oldItem: MultiplayerUIItem, newItem: MultiplayerUIItem): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}
