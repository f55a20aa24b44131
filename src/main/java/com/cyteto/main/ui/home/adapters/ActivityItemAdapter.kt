/*
 * Binds a list of micro activities into home-screen rows. submitList hands each new list to an
 * AsyncListDiffer, which diffs it off the main thread and notifies the adapter. getItemCount and
 * onBindViewHolder then read the differ's current list and dim, relabel or hide parts of each row
 * by completion, duration and gem count. Taps pass one time-based throttle shared by all rows
 * before reaching the listener, and the nested ViewBinding class fills the holder's fields when
 * ButterKnife.bind runs in the holder's constructor.
 */
package com.cyteto.main.ui.home.adapters

import android.content.res.Resources
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.microactivity.MicroActivityModel
import java.text.NumberFormat
import java.util.Locale

/**
 * Adapter for displaying activities on the Home screen.
 */
class ActivityItemAdapter : RecyclerView.Adapter<ActivityItemAdapter.ActivityItemViewHolder>() {
    
    interface OnActivityClickListener {
        fun onActivityClick(activity: MicroActivityModel)
    }

    var listener: OnActivityClickListener? = null
    /**
     * Uptime in ms of the last accepted tap. There is one value for the whole adapter, so an
     * accepted tap on any row blocks taps on every row for the throttle window.
     */
    private var lastClickTime: Long = 0
    private val diffCallback = ActivityDiffCallback()
    /**
     * Passing this adapter lets the differ dispatch insert, remove, move and change notifications
     * itself after each diff.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    companion object {
        const val THROTTLE_DELAY = 1000L
    }

    /**
     * Both checks use the same condition: equal tag and equal hashCode. areContentsTheSame is only
     * asked about pairs that passed areItemsTheSame, so it returns true there. An item whose
     * hashCode changes is handled as a removal plus an insertion rather than a change.
     */
    private class ActivityDiffCallback : DiffUtil.ItemCallback<MicroActivityModel>() {
        override fun areItemsTheSame(
            oldItem: MicroActivityModel,
            newItem: MicroActivityModel
        ): Boolean = oldItem.tag == newItem.tag && oldItem.hashCode() == newItem.hashCode()

        override fun areContentsTheSame(
            oldItem: MicroActivityModel,
            newItem: MicroActivityModel
        ): Boolean = oldItem.tag == newItem.tag && oldItem.hashCode() == newItem.hashCode()
    }

    private fun getItem(position: Int): MicroActivityModel = differ.currentList[position]

    /**
     * A tap passes only when strictly more than THROTTLE_DELAY ms have passed, and only accepted
     * taps move lastClickTime. Example: a tap accepted at 5000 means taps at 5800 and 6000 are
     * rejected (800 and 1000 are not greater than 1000), and a tap at 6001 is accepted.
     */
    private fun isClickAllowed(): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        return if (currentTime - lastClickTime > THROTTLE_DELAY) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    // Shows the minutes within the hour, or the whole duration in seconds when those minutes are zero
    private fun formatDuration(duration: Long, resources: Resources): String {
        // android.icu MeasureFormat and Measure exist from API 24, so older devices fall back to
        // plural string resources.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val formatter = MeasureFormat.getInstance(
                Locale.getDefault(),
                MeasureFormat.FormatWidth.WIDE
            )
            
            // duration is in seconds, and duration / 60 % 60 is its minutes part. Example: 150
            // gives 2, shown as 2 minutes; 45 gives 0, so it is shown as 45 seconds.
            val measure = if (duration / 60 % 60 == 0L) {
                Measure(duration, MeasureUnit.SECOND)
            } else {
                Measure(duration / 60 % 60, MeasureUnit.MINUTE)
            }
            
            formatter.format(measure)
        } else {
            NumberFormat.getInstance()
            if (duration / 60 % 60 == 0L) {
                resources.getQuantityString(
                    R.plurals.common_unit_seconds,
                    duration.toInt(),
                    duration.toInt()
                )
            } else {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument.
                resources.getQuantityString(
                    R.plurals.common_unit_minutes,
                    (duration / 60 % 60).toInt(),
                    (duration / 60 % 60).toInt()
                )
            }
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: ActivityItemViewHolder, position: Int) {
        val model = getItem(position)
        val resources = holder.itemView.resources
        
        // The cast requires the parent layout to carry FrameLayout.LayoutParams, or it throws
        // ClassCastException. Margins are set on every bind because holders are reused.
        holder.parentLayout?.let { layout ->
            val params = (layout.layoutParams as FrameLayout.LayoutParams).apply {
                // Set margins - each item gets equal small margins on top and bottom
                topMargin = resources.getDimension(R.dimen.common_margin_small).toInt()
                bottomMargin = resources.getDimension(R.dimen.common_margin_small).toInt()
            }
            layout.layoutParams = params
        }
        
        holder.title?.let { title ->
            title.text = model.title
            // The else value restores full opacity on a recycled holder that last showed a
            // completed row.
            title.alpha = if (model.isCompleted) 0.6f else 1.0f
        }
        
        holder.image?.let { imageView ->
            imageView.setPlaceholderImageForIndex(position)
            imageView.setImage(model.image)
            imageView.alpha = if (model.isCompleted) 0.6f else 1.0f
        }
        
        holder.subtitle?.apply {
            show()
            // A disabled row does not deliver taps, even though a click listener is set below.
            // This line runs only when the subtitle view is bound.
            holder.itemView.isEnabled = !model.isCompleted

            // Completed takes precedence over duration, and a row with neither has its subtitle
            // hidden. Every branch sets alpha, so a recycled view never keeps the dimmed value.
            when {
                model.isCompleted -> {
                    text = resources.getString(R.string.home_activities_complete)
                    alpha = 0.6f
                }
                model.duration > 0 -> {
                    text = formatDuration(model.duration.toLong(), resources)
                    alpha = 1.0f
                }
                else -> {
                    visibility = View.GONE
                    alpha = 1.0f
                }
            }
        }
        
        holder.gemCount?.apply {
            // The badge is hidden for completed rows and for counts of zero or less. Its text is
            // updated only when it will show.
            visibility = if (model.isCompleted || model.resources <= 0) View.GONE else View.VISIBLE
            if (model.resources > 0) {
                text = model.resources.toString()
            }
        }
        
        holder.completedImageView?.visibility = if (model.isCompleted) View.VISIBLE else View.GONE

        // The lambda captures this bind's model, and each rebind replaces the listener, so the
        // reported item matches the row's current content.
        holder.itemView.setOnClickListener {
            if (isClickAllowed()) {
                listener?.onActivityClick(model)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_home_activity, parent, false)
        return ActivityItemViewHolder(view)
    }

    /**
     * Null clears the list. The diff runs in the background, so contents change only once it
     * finishes, and a newer submission supersedes one still being computed.
     */
    fun submitList(list: List<MicroActivityModel>?) {
        differ.submitList(list)
    }

    inner class ActivityItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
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
        var subtitle: TextView? = null
        
        @JvmField
        @BindView(R.id.cell_gem_count)
        var gemCount: TextView? = null
        
        @JvmField
        @BindView(R.id.completed)
        var completedImageView: ImageView? = null
            
        init {
            ButterKnife.bind(this, view)
        }
    }

    /**
     * Binds the views of [ActivityItemViewHolder]; ButterKnife finds it by its class name.
     */
    class ActivityItemViewHolder_ViewBinding(target: ActivityItemViewHolder, view: View) : Unbinder {
        private var target: ActivityItemViewHolder? = target

        /**
         * findRequiredViewAsType throws IllegalStateException when an id is missing from the
         * inflated layout or has another view type.
         */
        init {
            target.parentLayout = Utils.findRequiredViewAsType(view, R.id.parent_layout, "field 'parentLayout'", LinearLayout::class.java)
            target.image = Utils.findRequiredViewAsType(view, R.id.cell_common_image, "field 'image'", MODraweeView::class.java)
            target.title = Utils.findRequiredViewAsType(view, R.id.cell_common_title, "field 'title'", TextView::class.java)
            target.subtitle = Utils.findRequiredViewAsType(view, R.id.cell_common_subtitle, "field 'subtitle'", TextView::class.java)
            target.gemCount = Utils.findRequiredViewAsType(view, R.id.cell_gem_count, "field 'gemCount'", TextView::class.java)
            target.completedImageView = Utils.findRequiredViewAsType(view, R.id.completed, "field 'completedImageView'", ImageView::class.java)
        }

        /**
         * Can be called once: the stored target is cleared first, so a second call throws.
         */
        override fun unbind() {
            val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null

            target.parentLayout = null
            target.image = null
            target.title = null
            target.subtitle = null
            target.gemCount = null
            target.completedImageView = null
        }
    }
}
