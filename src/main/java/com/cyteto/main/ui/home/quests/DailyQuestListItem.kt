/*
 * Represents one quest row in a FlexibleAdapter list and fills its views from a micro-activity. It
 * is built either from a user routine challenge or from a MicroActivityState. For a routine
 * challenge, completion and the active flag decide dimming, subtitle and enablement. For a state,
 * the completion icon and subtitle stay hidden. The nested ViewHolder's fields are set by the
 * generated binding class and cleared on unbind, which is why binding reads them with ?. calls.
 */
package com.cyteto.main.ui.home.quests

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.setTextAsDuration
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.microactivity.MicroActivityModel
import com.cyteto.main.model.routine.UserRoutineChallengeModel
import com.cyteto.main.ui.activities.MicroActivityState
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class DailyQuestListItem : AbstractFlexibleItem<DailyQuestListItem.ViewHolder> {

    var routineChallenge: UserRoutineChallengeModel? = null
    private set
    private var microActivity: MicroActivityModel? = null

    private var active: Boolean = false
    var wrapper: MicroActivityState? = null
    private set


    /**
     * Rows built this way may be dimmed and disabled when inactive, and the micro-activity is
     * taken from the challenge.
     */
    constructor(userRoutineChallenge: UserRoutineChallengeModel, active: Boolean) : super() {
        this.routineChallenge = userRoutineChallenge
        this.microActivity = userRoutineChallenge.microActivityModel
        this.active = active
    }

    /**
     * Rows built from a state are always marked active and carry no routine challenge.
     */
    constructor(wrapper: MicroActivityState)  : super() {
        this.wrapper = wrapper
        this.microActivity = wrapper.microActivity
        this.active = true
    }



    override fun getLayoutRes(): Int {
        return R.layout.cell_quest_list_item
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other.javaClass != DailyQuestListItem::class.java) {
            return false
        }
        // Two items are equal when both their routine challenges and their micro-activities are
        // equal. Two state-built rows with the same micro-activity therefore match even if their
        // wrappers differ.
        val that = other as DailyQuestListItem?
        val condition1 = if (routineChallenge != null)
            routineChallenge != that!!.routineChallenge
        else
            that!!.routineChallenge != null
        return !(condition1 || microActivity != that.microActivity)
    }

    override fun hashCode(): Int {
        // Only routineChallenge feeds the hash, which agrees with equals because equal items have
        // equal challenges; every state-built row hashes to 0.
        return if (routineChallenge != null) routineChallenge!!.hashCode() else 0
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: DailyQuestListItem.ViewHolder, position: Int, payloads: List<Any>) {
        val hostActivity = holder.itemView.context
        val r = holder.itemView.resources

        val mActivity = microActivity

        holder.title?.text = mActivity?.title

        holder.image?.setImageWithOptions(mActivity?.image, MODraweeView.ImageLoadOptions().apply {
            setUseLayoutParams(true)
        })

        // The label shows the earned cash as text when the micro-activity has a user challenge and
        // is blanked otherwise, so a recycled view never keeps an older value.
        if(mActivity?.userChallenge != null){
            holder.resourcesLabel?.text = mActivity.userChallenge?.userChallengeEarnedCash.toString()
        } else {
            holder.resourcesLabel?.text = ""
        }


        if (this.routineChallenge != null) {
            holder.completion?.visibility = if (routineChallenge!!.isCompleted) View.VISIBLE else View.GONE
            holder.subtitle?.visibility = View.VISIBLE

            // Completed or inactive challenges share one look: half opacity on all four views, the
            // completed string as subtitle, and the item disabled in the adapter.
            if (this.routineChallenge!!.isCompleted || !active) {
                holder.title?.alpha = 0.5f
                holder.subtitle?.alpha = 0.5f
                holder.image?.alpha = .5f
                holder.resourcesLabel?.alpha = 0.5f


                holder.subtitle?.show()
                holder.subtitle?.text = r.getString(R.string.home_activities_complete)

                setEnabled(false)

            } else {
                holder.subtitle?.alpha = 1f
                holder.title?.alpha = 1f
                holder.image?.alpha = 1f
                holder.resourcesLabel?.alpha = 1f

                // A missing model or duration counts as 0L. For example, duration 90 is shown
                // through setTextAsDuration(90L), while 0 hides the subtitle.
                val interval = routineChallenge?.microActivityModel?.duration?.toLong() ?: 0L
                if(interval > 0L) {
                    holder.subtitle?.show()
                    holder.subtitle?.setTextAsDuration(interval)
                }else{
                    holder.subtitle?.hide()
                }

                setEnabled(true)



            }

        } else {
            // State-built rows only hide these two views and do not touch alpha or the enabled
            // flag.
            holder.completion?.visibility = View.GONE
            holder.subtitle?.visibility = View.GONE
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): DailyQuestListItem.ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>?) : BaseViewHolder(view, adapter) {

        @JvmField
        @BindView(R.id.cell_common_image)
        var image: MODraweeView? = null

        @JvmField
        @BindView(R.id.resources_label)
        var resourcesLabel: TextView? = null

        @JvmField
        @BindView(R.id.cell_common_title)
        var title: TextView? = null

        @JvmField
        @BindView(R.id.cell_activity_complete_image)
        var completion: ImageView? = null

        @JvmField
        @BindView(R.id.cell_common_subtitle)
        var subtitle: TextView? = null
    }
}
