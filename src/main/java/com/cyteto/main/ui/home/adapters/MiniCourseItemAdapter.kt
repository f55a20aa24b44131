/*
 * Shows a list of CategoryData as mini-course cells in a RecyclerView. submitList hands each list
 * to an AsyncListDiffer driven by ItemDiffCallback, which works out the changes on a background
 * thread and notifies this adapter. getItemCount and getItem read the differ's currentList, so
 * positions refer to the latest applied list. Each bind fills the title, badge, level text,
 * completion mark and progress row from the item. Clicks from every cell go through one shared
 * one-second debounce before reaching clickListener.
 */
package com.cyteto.main.ui.home.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.microactivity.CategoryData

class MiniCourseItemAdapter() : 
    RecyclerView.Adapter<MiniCourseItemAdapter.MiniCourseItemViewHolder>() {

    private val diffCallback = ItemDiffCallback()
    /**
     * The differ is given this adapter so it can send the insert, remove, move and change calls to
     * it after each diff.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * When null, accepted clicks are dropped, but the debounce timestamp is still updated first.
     */
    var clickListener: OnItemClickListener? = null

    /**
     * Shared by every cell, so an accepted click in one cell blocks clicks in all cells for the
     * next second.
     */
    private var lastClickTime: Long = 0

    // Accepts a click only if more than a second has passed since the last accepted one
    private fun isClickDebounced(): Boolean {
        val l = SystemClock.elapsedRealtime()
        // Rejected clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click: accepted at 5000 ms, a click at 5800 gives 800 and is refused, one at 6001 gives
        // 1001 and passes.
        if (l - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }

    /**
     * The position must be inside currentList, or the list access throws.
     */
    private fun getItem(position: Int): CategoryData {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: MiniCourseItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.run {
            val resources = resources
            if (holder.parentLayout != null) {
                // The cast assumes parentLayout sits in a FrameLayout, otherwise it throws
                // ClassCastException. The margins are applied only when the view was bound.
                val parentLayoutParams = holder.parentLayout!!.layoutParams as FrameLayout.LayoutParams
                parentLayoutParams.apply {
                    topMargin =
                        resources.getDimension(R.dimen.common_margin_small).toInt()
                    bottomMargin =
                        resources.getDimension(R.dimen.common_margin_small).toInt()
                }
                // Setting the params again makes the view request a layout with the new margins.
                holder.parentLayout!!.layoutParams = parentLayoutParams
            }

            holder.title?.text = item.categoryName

            holder.image?.run {
                setPlaceholderImageForIndex(position)
                setImage(item.badge)
            }

            holder.level?.run {
                // A completed item shows the completion string instead of its current level.
                if (item.isCompleted)
                    text = resources.getString(R.string.home_minicourse_complete)
                else
                    text =
                        resources.getString(R.string.goals_selected_level, item.categoryCurrentLevel)
            }

            holder.completedImageView?.visibility = if (item.isCompleted) View.VISIBLE else View.GONE

            if (holder.progressMessage != null && holder.progressBar != null) {
                // The progress row shows only for an incomplete item that has progression. A
                // completed item hides it even if it has progression.
                holder.progressMessage!!.visibility = if (item.hasProgression() && !item.isCompleted) View.VISIBLE else View.GONE
                holder.progressBar!!.visibility = if (item.hasProgression() && !item.isCompleted) View.VISIBLE else View.GONE
                if (item.hasProgression() && !item.isCompleted) {
                    holder.progressBar!!.setPrimaryProgress(item.progress())
                    if (item.isLocked) {
                        holder.progressMessage!!.setText(R.string.pathways_section_locked)
                        val drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_lock_circle)
                        // The lock icon is sized in dp times the screen density. At density 3.0 it
                        // becomes 38 by 48 px (12.67×3 = 38.01, 16.1×3 = 48.3, truncated).
                        drawable!!.setBounds(
                                0,
                                0,
                                (holder.itemView.resources.displayMetrics.density * 12.67).toInt(),
                                (holder.itemView.resources.displayMetrics.density * 16.1).toInt())
                        holder.progressMessage!!.setCompoundDrawables(drawable, null, null, null)
                    } else {
                        // userCategory is forced non-null here and throws if it is missing.
                        // Remaining activities = required − completed, e.g. 5 − 2 = 3, passed both
                        // as the plural quantity and as the format argument.
                        val nb = item.userCategory!!.currentCategoryLevelCompleted
                        val levels = item.userCategory!!.currentCategoryLevelRequired - nb
                        val message = resources.getQuantityString(R.plurals.minicourse_activity_left, levels, levels)
                        holder.progressMessage?.text = message
                        // Clears any lock icon left on a recycled holder by a locked item.
                        holder.progressMessage!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }

            // The listener is replaced on every bind and captures that bind's item, so a click
            // reports the item last bound to this cell.
            setOnClickListener {
                if (isClickDebounced()) {
                    clickListener?.onCategoryClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniCourseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the view itself. The parent only
        // supplies layout params.
        val view = inflater.inflate(R.layout.cell_home_minicourse, parent, false)
        return MiniCourseItemViewHolder(view)
    }

    fun submitList(data: List<CategoryData>?) {
        // A null list clears the adapter. Passing the same list instance again is ignored by
        // AsyncListDiffer.
        differ.submitList(data)
    }

    interface OnItemClickListener {
        fun onCategoryClick(pathwayData: CategoryData)
    }

    inner class MiniCourseItemViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        @BindView(R.id.parent_layout)
        var parentLayout: LinearLayout? = null

        @JvmField
        @BindView(R.id.cell_common_image)
        var image: MODraweeView? = null

        @JvmField
        @BindView(R.id.cell_common_title)
        var title: TextView? = null

        @JvmField
        @BindView(R.id.cell_common_subtitle)
        var level: TextView? = null

        @JvmField
        @BindView(R.id.progress_bar)
        var progressBar: AnimatedProgressBar? = null

        @JvmField
        @BindView(R.id.progress_message)
        var progressMessage: TextView? = null

        @JvmField
        @BindView(R.id.completed)
        var completedImageView: ImageView? = null

        init {
            // Runs in init, so the fields are filled before the first onBindViewHolder call.
            ButterKnife.bind(this, view)
        }
    }
}
