/*
 * Shows a mixed list of home-screen cards (ad cards, micro activities, surveys and routine cards)
 * in one cell layout, and picks a bind method by each item's runtime type. onBindViewHolder first
 * resets the recycled holder to a neutral state, then the type-specific bind method shows and
 * fills only the views that kind of item needs. A survey whose tag equals highlightTag gets a
 * looping wobble, stored both in the adapter-wide pulseAnimator and on its holder; the copy on the
 * holder is what the next bind cancels. Clicks reach listener through a one-second throttle that
 * all rows share.
 */
package com.cyteto.main.ui.home.adapters

import android.animation.ValueAnimator
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.createWobbleAnimator
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressBar
import com.cyteto.main.common.view.CountDownTimerTextView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.generic.AdCard
import com.cyteto.main.model.microactivity.MicroActivityModel
import com.cyteto.main.model.routine.RoutineCard
import com.cyteto.main.model.survey.SurveyModel

import java.util.Calendar
import java.util.Date

class OptimityPublicItemAdapter :
    RecyclerView.Adapter<OptimityPublicItemAdapter.HomeListItemViewHolder>() {
    /**
     * The adapter's own copy of the rows, replaced as a whole by submitList; it accepts any
     * object, and a row that is none of the four handled types still gets the reset and the click
     * handling.
     */
    private val items: MutableList<Any> = mutableListOf()
    var listener: OnItemClickListener? = null
    /**
     * Read at bind time in bindSurvey, so a change affects only rows bound after it.
     */
    var highlightTag: String? = null

    private var pulseAnimator: ValueAnimator? = null
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; one value for the whole
     * adapter, so every row shares the same window.
     */
    private var lastClickTime: Long = 0

    // Lets at most one click through per second.
    private val isClickAllowed: Boolean
        get() {
            // Reading this property has a side effect: an accepted read moves lastClickTime
            // forward. For example, with the last click at 5000 ms, a read at 5800 returns false
            // and a read at 6100 returns true and records 6100.
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                return true
            }
            return false
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeListItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every item type uses this one layout, so there is a single view type.
        val v = inflater.inflate(R.layout.cell_home_list_item, parent, false)
        return HomeListItemViewHolder(v)
    }

    inner class HomeListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.cell_countdown_timer)
        lateinit var timerTextView: CountDownTimerTextView

        @BindView(R.id.cell_common_title)
        lateinit var title: TextView

        @BindView(R.id.expiry_time_container)
        lateinit var expiryTimeContainer: View

        @BindView(R.id.cell_common_image)
        lateinit var imageView: MODraweeView

        @BindView(R.id.cell_common_subtitle)
        lateinit var subtitle: TextView

        @BindView(R.id.cell_gem_count)
        lateinit var gemCount: TextView

        @BindView(R.id.caption_textview)
        lateinit var captionTextView: TextView

        @BindView(R.id.progress_bar)
        lateinit var progressBar: AnimatedProgressBar

        var wobbleAnimator: ValueAnimator? = null

        init {
            // Fills the @BindView fields from the inflated view; none of them may be touched
            // before this runs.
            ButterKnife.bind(this, view)
        }
    }

    // True once the given date is less than three days away (or already past).
    private fun isExpired(date: Date?): Boolean {
        if (date == null) {
            return false
        }
        // Moves the expiry back three calendar days and asks whether now is past that point. For
        // an expiry on the 10th at noon the cutoff is the 7th at noon, so on the 8th this returns
        // true and on the 6th it returns false.
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, -3)
        val offsetDateBackThreeDays = cal.time
        val currentDate = Date()
        return currentDate.after(offsetDateBackThreeDays)
    }

    private fun bindRoutineCard(holder: HomeListItemViewHolder, card: RoutineCard, position: Int) {
        holder.title.text = holder.title.context.getText(R.string.server_daily_activities_title)
        holder.subtitle.show()
        holder.subtitle.text =
            holder.subtitle.context.getText(R.string.daily_quest_category_title)
        holder.imageView.setImage(card.asset)
        holder.expiryTimeContainer.hide()
        // onBindViewHolder hides the progress bar, and routine cards are the only kind that show
        // it again.
        holder.progressBar.show()

        val routine = card.routine
        val challenge = card.routine.challenge

        if (challenge != null) {
            holder.gemCount.show()
            holder.gemCount.text = card.routine.challenge!!.userChallengeEarnedCash.toString()
        } else {
            holder.gemCount.hide()
        }

        // Completed over total, with the total floored at 1 to avoid dividing by zero; 3 of 5
        // activities gives 0.6.
        if (routine.activitiesCompleted > 0) {
            holder.progressBar.setPrimaryProgress(routine.activitiesCompleted.toFloat() / maxOf(
                1f,
                card.routine.activities.toFloat()
            ))
        } else {
            holder.progressBar.setPrimaryProgress(0f)
        }
    }

    private fun bindMicroActivity(
        holder: HomeListItemViewHolder,
        model: MicroActivityModel,
        position: Int
    ) {
        holder.title.text = model.title
        holder.imageView.setImage(model.image)

        if (model.category != null) {
            holder.subtitle.visibility = View.VISIBLE
            holder.subtitle.text = model.category?.categoryName
        } else {
            holder.subtitle.visibility = View.GONE
        }

        val resources = model.resources
        if (resources > 0) {
            holder.gemCount.text = resources.toString()
            holder.gemCount.visibility = View.VISIBLE
        } else {
            holder.gemCount.visibility = View.GONE
        }

        // Micro activities never pulse, so the shared animator reference is dropped and the image
        // and expiry container return to zero offset and elevation 2. These are the same rest
        // values bindSurvey uses for surveys that are not highlighted.
        holder.expiryTimeContainer.visibility = View.GONE
        pulseAnimator = null
        holder.imageView.translationY = 0f
        holder.expiryTimeContainer.translationY = 0f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.imageView.elevation = 2f
            holder.expiryTimeContainer.elevation = 2f
            holder.imageView.translationZ = 0f
            holder.expiryTimeContainer.translationZ = 0f
        }
    }

    private fun bindSurvey(holder: HomeListItemViewHolder, model: SurveyModel, position: Int) {
        holder.title.text = model.surveyTitle
        holder.imageView.setImage(model.asset)

        if (model.category != null) {
            holder.subtitle.visibility = View.VISIBLE
            holder.subtitle.text = model.category?.name
        } else {
            holder.subtitle.visibility = View.GONE
        }

        // A missing challenge counts as zero resources, which hides the gem count.
        val resources = model.challenge?.resources ?: 0
        if (resources > 0) {
            holder.gemCount.text = resources.toString()
            holder.gemCount.visibility = View.VISIBLE
        } else {
            holder.gemCount.visibility = View.GONE
        }

        val expiresAt = model.userSurvey?.expiresAt
        if (expiresAt != null) {
            // The countdown appears only in the last three days before expiry. The remaining time
            // is clamped at zero, so a survey that is already past expiry starts from zero instead
            // of a negative value.
            if (isExpired(expiresAt)) {
                holder.expiryTimeContainer.visibility = View.VISIBLE
                val millisUntilFinished = (expiresAt.time - System.currentTimeMillis())
                holder.timerTextView.setTimeFormat("HH:MM:SS")
                holder.timerTextView.startCountdown(maxOf(0L, millisUntilFinished))
            } else {
                holder.expiryTimeContainer.visibility = View.GONE
            }
        } else {
            holder.expiryTimeContainer.visibility = View.GONE
        }

        // Only the highlighted survey's holder keeps a running animator; onBindViewHolder cancels
        // it through holder.wobbleAnimator when the holder is reused.
        if (model.surveyTag.equals(highlightTag)) {
            pulseAnimator = createWobbleAnimator()
            // The animated value is doubled into a vertical offset, and elevation drops by the
            // same amount. A value of 0.5 gives offset 1 and elevation 1; a value of 0 gives
            // offset 0 and the resting elevation of 2.
            pulseAnimator?.addUpdateListener { animation ->
                val offsetDp = (animation.animatedValue as Float) * 2f
                holder.imageView.translationY = offsetDp
                holder.expiryTimeContainer.translationY = offsetDp
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val elevationDp = -(offsetDp - 2f)
                    holder.imageView.elevation = elevationDp
                    holder.expiryTimeContainer.elevation = elevationDp
                    holder.imageView.translationZ = 0f
                    holder.expiryTimeContainer.translationZ = 0f
                }
            }
            pulseAnimator?.start()
            holder.wobbleAnimator = pulseAnimator
        } else {
            pulseAnimator = null
            holder.imageView.translationY = 0f
            holder.expiryTimeContainer.translationY = 0f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imageView.elevation = 2f
                holder.expiryTimeContainer.elevation = 2f
                holder.imageView.translationZ = 0f
                holder.expiryTimeContainer.translationZ = 0f
            }
        }
    }

    private fun bindAdCard(holder: HomeListItemViewHolder, card: AdCard, position: Int) {
        holder.title.text = card.title
        holder.gemCount.hide()
        if (TextUtils.isEmpty(card.category)) {
            holder.subtitle.hide()
        } else {
            holder.subtitle.show()
            holder.subtitle.text = card.category
        }
        if (TextUtils.isEmpty(card.caption)) {
            holder.captionTextView.hide()
        } else {
            holder.captionTextView.show()
            holder.captionTextView.text = card.caption
        }
        holder.imageView.setImage(card.asset)
        holder.expiryTimeContainer.hide()
        holder.progressBar.hide()

        // The gem count was hidden above and is shown again only when the ad carries more than
        // zero resources.
        if ((card.userAd != null) && (card.userAd?.ad?.resources ?: 0) > 0) {
            holder.gemCount.show()
            holder.gemCount.text = card.userAd?.ad?.resources.toString()
        }
    }

    override fun onBindViewHolder(holder: HomeListItemViewHolder, position: Int) {
        val item = getItem(position)

        // Holders are recycled, so every bind first stops the old countdown and wobble and hides
        // the optional views; each bind method then shows what its item type needs.
        holder.timerTextView.reset()
        holder.wobbleAnimator?.cancel()
        holder.wobbleAnimator = null
        holder.progressBar.hide()
        holder.captionTextView.hide()
        holder.gemCount.hide()
        holder.imageView.setPlaceholderImageForIndex(position)
        when (item) {
            is AdCard -> bindAdCard(holder, item, position)
            is MicroActivityModel -> bindMicroActivity(holder, item, position)
            is SurveyModel -> bindSurvey(holder, item, position)
            is RoutineCard -> bindRoutineCard(holder, item, position)
        }
        // The lambda captures item and position as they were at bind time. The throttle is read
        // only when a listener is set, so a click with no listener does not use up the one-second
        // window.
        holder.itemView.setOnClickListener {
            listener?.let { listener ->
                if(isClickAllowed) item?.let {
                    listener.onItemClick(
                        it,
                        position
                    )
                }
            }
        }
    }

    private fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    interface OnItemClickListener {
        fun onItemClick(item: Any, position: Int)
    }

    /**
     * Null empties the list. notifyDataSetChanged rebinds every visible row without diffing, so
     * running wobbles and countdowns are cancelled and started again.
     */
    fun submitList(list: List<Any>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }
}
