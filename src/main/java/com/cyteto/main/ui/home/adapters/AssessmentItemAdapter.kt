/*
 * Shows survey assessments as home-screen rows. submitList feeds an AsyncListDiffer, whose current
 * list drives getItemCount and onBindViewHolder. Each bind shows or hides the title, subtitle and
 * gem count depending on whether their data is present, and falls back to the
 * background_blue_rounded placeholder when there is no image asset. Taps pass one adapter-wide
 * throttle before the listener sees them, and the nested ViewBinding class fills the holder's
 * views when the holder is constructed.
 */
package com.cyteto.main.ui.home.adapters

import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import butterknife.internal.Utils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.survey.SurveyModel

/**
 * Adapter for displaying assessments on the Home screen.
 */
class AssessmentItemAdapter : RecyclerView.Adapter<AssessmentItemAdapter.AssessmentItemViewHolder>() {
    
    interface OnAssessmentClickListener {
        fun onAssessmentClick(assessment: SurveyModel)
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 1000L // Minimum time between clicks in milliseconds
    }

    var listener: OnAssessmentClickListener? = null
    /**
     * Shared by every row: an accepted tap on one assessment blocks taps on all of them for
     * MIN_CLICK_INTERVAL.
     */
    private var lastClickTime: Long = 0
    private val diffCallback = AssessmentDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Identity and contents use the same tag-and-hashCode test. A pair reaching areContentsTheSame
     * therefore counts as unchanged, and a changed hashCode appears as a removal plus an
     * insertion.
     */
    private class AssessmentDiffCallback : DiffUtil.ItemCallback<SurveyModel>() {
        override fun areItemsTheSame(
            oldItem: SurveyModel,
            newItem: SurveyModel
        ): Boolean = oldItem.tag == newItem.tag && oldItem.hashCode() == newItem.hashCode()

        override fun areContentsTheSame(
            oldItem: SurveyModel,
            newItem: SurveyModel
        ): Boolean = oldItem.tag == newItem.tag && oldItem.hashCode() == newItem.hashCode()
    }

    private fun getItem(position: Int): SurveyModel = differ.currentList[position]

    private fun isClickAllowed(): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        // The comparison is strictly greater: a tap exactly 1000 ms after the last accepted one is
        // rejected. Rejected taps do not extend the window.
        return if (currentTime - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: AssessmentItemViewHolder, position: Int) {
        val model = getItem(position)
        
        holder.parentLayout?.let { layout ->
            val params = (layout.layoutParams as RecyclerView.LayoutParams).apply {
                val resources = holder.itemView.resources
                topMargin = resources.getDimension(R.dimen.common_margin_small).toInt()
                bottomMargin = resources.getDimension(R.dimen.common_margin_small).toInt()
            }
            layout.layoutParams = params
        }

        holder.titleView?.let { titleView ->
            val title = model.surveyTitle
            // A null or an empty title both hide the view. The text size is forced to 20sp on
            // every bind, overriding the size in the layout.
            if (!title.isNullOrEmpty()) {
                titleView.text = title
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
        }

        holder.subtitleView?.let { subtitleView ->
            val subtitle = model.surveySubtitle
            if (!subtitle.isNullOrEmpty()) {
                subtitleView.text = subtitle
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }
        }

        holder.imageView?.let { imageView ->
            val asset = model.asset
            // With no asset, dropping the controller stops a recycled holder from showing the
            // previous row's image. The hierarchy is then reset before the placeholder is set, and
            // the cast requires a Fresco GenericDraweeHierarchy.
            if (asset != null) {
                imageView.setImage(asset)
            } else {
                imageView.controller = null
                (imageView.hierarchy as GenericDraweeHierarchy).reset()
                (imageView.hierarchy as GenericDraweeHierarchy).setPlaceholderImage(R.drawable.background_blue_rounded)
            }
        }

        holder.gemCount?.let { gemCount ->
            val challenge = model.challenge
            // Gems come from the linked challenge. A missing challenge, or one with zero or fewer
            // resources, hides the badge.
            if (challenge != null && challenge.resources > 0) {
                gemCount.text = challenge.resources.toString()
                gemCount.visibility = View.VISIBLE
            } else {
                gemCount.visibility = View.GONE
            }
        }

        // The lambda captures this bind's model, and rebinding replaces the listener.
        holder.itemView.setOnClickListener {
            if (isClickAllowed()) {
                listener?.onAssessmentClick(model)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssessmentItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_reward_action_large, parent, false)
        return AssessmentItemViewHolder(view)
    }

    /**
     * Null clears the list. The new contents appear only after the background diff completes.
     */
    fun submitList(list: List<SurveyModel>?) {
        differ.submitList(list)
    }

    inner class AssessmentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        @BindView(R.id.reward_action_imageview)
        var imageView: MODraweeView? = null
        
        @JvmField
        @BindView(R.id.reward_action_title)
        var titleView: TextView? = null
        
        @JvmField
        @BindView(R.id.reward_action_subtitle)
        var subtitleView: TextView? = null
        
        @JvmField
        @BindView(R.id.cell_gem_count)
        var gemCount: TextView? = null
        
        @JvmField
        @BindView(R.id.parent_layout)
        var parentLayout: ConstraintLayout? = null

        init {
            // Runs AssessmentItemViewHolder_ViewBinding; until it does, every field is null, which
            // is why binding uses safe calls.
            ButterKnife.bind(this, view)
        }
    }

    /**
     * Binds the views of [AssessmentItemViewHolder]; ButterKnife finds it by its class name.
     */
    class AssessmentItemViewHolder_ViewBinding(target: AssessmentItemViewHolder, view: View) : Unbinder {
        private var target: AssessmentItemViewHolder? = target

        init {
            // Throws IllegalStateException if an id is absent from cell_reward_action_large or has
            // another view type.
            target.imageView = Utils.findRequiredViewAsType(view, R.id.reward_action_imageview, "field 'imageView'", MODraweeView::class.java)
            target.titleView = Utils.findRequiredViewAsType(view, R.id.reward_action_title, "field 'titleView'", TextView::class.java)
            target.subtitleView = Utils.findRequiredViewAsType(view, R.id.reward_action_subtitle, "field 'subtitleView'", TextView::class.java)
            target.gemCount = Utils.findRequiredViewAsType(view, R.id.cell_gem_count, "field 'gemCount'", TextView::class.java)
            target.parentLayout = Utils.findRequiredViewAsType(view, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout::class.java)
        }

        override fun unbind() {
            // Can be called once: the target is cleared before the fields, so a repeat call
            // throws.
            val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null

            target.imageView = null
            target.titleView = null
            target.subtitleView = null
            target.gemCount = null
            target.parentLayout = null
        }
    }
}
