/*
 * Shows pinned timeline items as cells with an icon, a progress text and a progress view, and
 * passes clicks to listener. Submitted lists go through an AsyncListDiffer, which compares the old
 * and new lists off the main thread and sends the resulting inserts, removals and moves to this
 * adapter. getItem and getItemCount always read the differ's current list. Water items get a
 * narrow fixed icon width, and every other item gets back the width the layout was inflated with,
 * because holders are reused across items.
 */
package com.cyteto.main.ui.home.adapters

import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.AnimatedProgressView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.timeline.TimelinePinnedItem

class PinnedItemAdapter : RecyclerView.Adapter<PinnedItemAdapter.PinnedItemViewHolder>() {

    var listener: OnPinnedItemClickListener? = null
    private var lastClickTime: Long = 0

    private val diffCallback = PinnedItemDiffCallback()
    /**
     * Built with this adapter so the differ posts its update notifications here; the list it holds
     * changes only after a diff finishes, not when submitList returns.
     */
    private val differ: AsyncListDiffer<TimelinePinnedItem> = AsyncListDiffer(this, diffCallback)

    private fun getItem(position: Int) = differ.currentList[position]

    // Lets at most one click through per second.
    private fun checkClickThrottle(): Boolean {
        // The window is shared by all rows, so a tap on a second item within 1000 ms of the first
        // is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }

    override fun getItemCount() = differ.currentList.size

    inner class PinnedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        @BindView(R.id.cell_common_title)
        var title: TextView? = null

        @JvmField
        @BindView(R.id.cell_common_image)
        var iconView: MODraweeView? = null

        @JvmField
        @BindView(R.id.cell_pinned_progress)
        var progressView: AnimatedProgressView? = null

        @JvmField
        @BindView(R.id.cell_pinned_container)
        var targetContainer: LinearLayout? = null

        init {
            ButterKnife.bind(this, view)
            // The base colour is set once per holder because it does not depend on the item; the
            // !! makes creation fail if the layout lacks cell_pinned_progress.
            progressView!!.setProgressBaseColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.progress_bar_bg
                )
            )
        }

        // Icon width as inflated, used for every item other than water.
        val defaultIconWidth: Int? = iconView?.layoutParams?.width
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinnedItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.cell_pinned_item, parent, false)
        return PinnedItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: PinnedItemViewHolder, position: Int) {
        val item =
            getItem(position)
        // Exact, case-sensitive match on the asset tag "water"; the 12 dp width is converted to
        // pixels with the display density, for example 36 px at density 3.
        if (item.asset.tag.compareTo("water") == 0) {
            holder.iconView?.layoutParams?.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                holder.itemView.resources.displayMetrics
            ).toInt()
        } else {
            // Restores the inflated width because a recycled holder may still carry the water
            // width. defaultIconWidth already holds that width, since property initializers run in
            // declaration order after the init block has bound iconView.
            holder.defaultIconWidth?.let { holder.iconView?.layoutParams?.width = it }
        }
        holder.iconView?.setImage(item.asset)
        holder.title?.text = item.progressString
        holder.progressView?.setProgress(item.progress)
        // The click handler captures the item bound here, not the row's later contents.
        holder.itemView.setOnClickListener {
            if (checkClickThrottle()) {
                listener?.onItemClick(item)
            }
        }
    }


    interface OnPinnedItemClickListener {
        fun onItemClick(item: TimelinePinnedItem)
    }

    fun submitList(list: List<TimelinePinnedItem>?) {
        // Null clears the list, the same as submitting an empty one.
        differ.submitList(list)
    }

    /**
     * Both checks are identical, so any pair DiffUtil matches as the same item also counts as
     * unchanged content. No item is rebound in place; an item whose tag or hash differs is handled
     * as a removal plus an insertion.
     */
    class PinnedItemDiffCallback : DiffUtil.ItemCallback<TimelinePinnedItem>() {
        override fun areItemsTheSame(
            oldItem: TimelinePinnedItem,
            newItem: TimelinePinnedItem
        ) = oldItem.tag == newItem.tag && oldItem.hashCode() == newItem.hashCode()

        override fun areContentsTheSame(
            oldItem: TimelinePinnedItem,
            newItem: TimelinePinnedItem
        ) = oldItem.tag == newItem.tag && newItem.hashCode() == oldItem.hashCode()
    }
}
