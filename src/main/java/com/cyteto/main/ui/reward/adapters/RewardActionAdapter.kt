/*
 * Shows RewardAction entries in a RecyclerView and diffs list changes off the main thread with
 * AsyncListDiffer. submitList hands a new list to the differ, which compares items by id plus
 * hashCode and sends the resulting updates to this adapter; getItemCount and getItem read the
 * differ's current list. renderType applies to the whole adapter: its ordinal is the view type of
 * every row, which picks the small, medium or large cell layout, and setting it does not itself
 * notify the adapter. Binding fills in title, subtitle, image, gem count, lock icon and progress
 * section. A click reaches the listener only after passing a one-second debounce shared by all
 * rows.
 */
package com.cyteto.main.ui.reward.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardCategory
import com.cyteto.main.model.reward.RewardCategory.RenderType
import com.cyteto.main.model.reward.RewardOption
import java.text.NumberFormat

class RewardActionAdapter : RecyclerView.Adapter<RewardActionAdapter.RewardActionViewHolder>() {

    /**
     * When null, row clicks pass the debounce but do nothing.
     */
    private var clickListener: OnRewardActionClickListener? = null
    /**
     * Time of the last click let through; starting at 0 lets the first click pass once the device
     * has been up over a second.
     */
    private var lastClickTime: Long = 0

    private val diffCallback = RewardActionDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)
    var renderType = RewardCategory.RenderType.MEDIUM

    /**
     * Every position returns the same view type, so all rows share one layout at a time.
     */
    override fun getItemViewType(position: Int): Int {
        return renderType.ordinal
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * A null list clears the rows; the diff runs in the background, so getItemCount can still
     * report the old list right after this call.
     */
    fun submitList(list: List<RewardAction>?) {
        differ.submitList(list)
    }

    private fun getItem(position: Int): RewardAction {
        return differ.currentList[position]
    }

    /**
     * Any view type other than the SMALL and MEDIUM ordinals gets the large layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardActionViewHolder {
        return if (viewType == RenderType.SMALL.ordinal) {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_reward_action_small, parent, false)
            RewardActionViewHolder(v)
        } else if (viewType == RenderType.MEDIUM.ordinal) {
            val v2 =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_reward_action_medium, parent, false)
            RewardActionViewHolder(v2)
        } else {
            val v3 =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_reward_action_large, parent, false)
            RewardActionViewHolder(v3)
        }
    }

    override fun onBindViewHolder(holder: RewardActionViewHolder, position: Int) {
        val action = getItem(position)
        // Each optional view is shown or hidden on every bind, because a recycled holder may keep
        // the state of an earlier row.
        if (!action.title.isNullOrBlank()) {
            holder.titleView.show()
            holder.titleView.text = action.title
        } else {
            holder.titleView.hide()
        }
        if (!action.subtitle.isNullOrBlank()) {
            holder.subtitleView.show()
            holder.subtitleView.text = action.subtitle.formatHtmlWithIcons(action.resources, textColor = R.color.color_dark_text)
        } else {
            holder.subtitleView.hide()
        }
        holder.imageView.setImage(action.asset)
        // Example: two reward options in MEDIUM mode hide the count, while LARGE mode always shows
        // it, even as "0".
        if ((action.rewardOptions?.size == 1 && action.resources != 0) || renderType == RenderType.LARGE) {
            holder.gemCount?.show()
            holder.gemCount?.text = action.resources.toString()
        } else {
            holder.gemCount?.hide()
        }
        // With options, the lock also appears when the first option can't be redeemed; later
        // options are not checked.
        if (action.rewardOptions.isNullOrEmpty()) {
            if (!RewardAction.canRedeem(action)) {
                holder.lockView?.show()
            } else {
                holder.lockView?.hide()
            }
        } else {
            if (!RewardAction.canRedeem(action) || !RewardOption.canRedeem(
                    action.rewardOptions.first()
                )) {
                holder.lockView?.show()
            } else {
                holder.lockView?.hide()
            }
        }
        if (action.hasProgressBar()) {
            holder.progressLayout?.show()
            // Missing progress values count as 0.
            val value = action.progressBarValues?.value ?: 0L
            val max = action.progressBarValues?.max ?: 0L
            // Order matters: value 0 with max 0 shows the first-to-donate text, value 150 with max
            // 100 shows complete, and value 1234 with max 5000 shows "1,234" in the default
            // locale's grouping.
            val progressIndicator =
                when {
                    value == 0L -> {
                        getAppString(R.string.reward_first_to_donate)
                    }
                    value >= max -> {
                        getAppString(R.string.reward_donation_complete)
                    }
                    else -> {
                        getAppString(R.string.rewards_x_gems_donated).format(NumberFormat.getIntegerInstance().format(value))
                    }
                }
            holder.progressTextView?.text = progressIndicator
            // Dividing by at least 1 avoids division by zero; for example 250 of 1000 gives 0.25,
            // and a value above max gives more than 1.
            val progress = value.toFloat().div(Math.max(1L, max))
            holder.progressBar?.setPrimaryProgress(progress)
        } else {
            holder.progressLayout?.hide()
        }
        // The lambda captures the action bound here, not a position looked up at click time.
        holder.itemView.setOnClickListener {
            if (checkClickDebounce()) {
                clickListener?.onRewardActionClick(action)
            }
        }
    }

    fun getClickListener(): OnRewardActionClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener: OnRewardActionClickListener?) {
        this.clickListener = clickListener
    }

    inner class RewardActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.reward_action_imageview)
        lateinit var imageView: MODraweeView
        @BindView(R.id.reward_action_title)
        lateinit var titleView: TextView
        @BindView(R.id.reward_action_subtitle)
        lateinit var subtitleView: TextView
        @JvmField
        @BindView(R.id.cell_gem_count)
        var gemCount: TextView? = null
        @JvmField
        @BindView(R.id.cell_reward_lock)
        var lockView: ImageView? = null
        @JvmField
        @BindView(R.id.progress_bar)
        var progressBar: AnimatedProgressBar? = null
        @JvmField
        @BindView(R.id.progress_layout)
        var progressLayout: LinearLayout? = null
        @JvmField
        @BindView(R.id.progress_text_view)
        var progressTextView: TextView? = null

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    private class RewardActionDiffCallback : DiffUtil.ItemCallback<RewardAction>() {
        override fun areItemsTheSame(
            oldItem: RewardAction,
            newItem: RewardAction
        ): Boolean {
            return isSameAction(
                oldItem,
                newItem
            )
        }

        override fun areContentsTheSame(
            oldItem: RewardAction,
            newItem: RewardAction
        ): Boolean {
            return isSameAction(
                oldItem,
                newItem
            )
        }

        private fun isSameAction(
            oldItem: RewardAction,
            newItem: RewardAction
        ): Boolean {
            // Both callbacks use this test, so a matching id with a different hashCode makes the
            // differ treat the row as removed and re-inserted rather than changed in place.
            return oldItem.id == newItem.id && oldItem.hashCode() == newItem.hashCode()
        }
    }

    interface OnRewardActionClickListener {
        fun onRewardActionClick(action: RewardAction)
    }

    // Lets a click through at most once per second
    private fun checkClickDebounce(): Boolean {
        // Compares strictly: a click exactly 1000 ms after the last accepted one is dropped, and
        // rejected clicks don't reset the timer, so taps every 500 ms from an accepted one at 0
        // pass at 1500 ms.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }
}
