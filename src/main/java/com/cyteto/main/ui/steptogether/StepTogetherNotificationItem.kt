/*
 * Renders a challenge notification row whose title depends on the notification template. The
 * primary button passes the notification model to the StepTogetherActions listener. Missing nested
 * data never throws here: the name falls back to "your friend", and a missing template selects the
 * goal-reached text.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.model.multiplayer.StepTogetherChallangeModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class StepTogetherNotificationItem(val challenge: StepTogetherChallangeModel?,
                                   val listener: StepTogetherActions?) : AbstractFlexibleItem<StepTogetherNotificationItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.cell_game_notification_item
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any>) {

        // Any null link in the challenge → gameModel chain gives the generic "your friend" name.
        val friendName: String = challenge?.gameModel?.friendName()
                ?: holder.itemView.context.resources.getString(R.string.step_together_daily_activity_your_friend)
        // A missing template goes to the else branch below, so the row reads as goal reached.
        val template: String = challenge?.notificationModel?.gameNotificationInfoModel?.template ?: ""

        // Both texts are built on every bind, with friendName inserted into each, even though only
        // one is shown.
        val endedText: String = holder.itemView.context.resources.getString(R.string.step_together_end_notification, friendName)
        val goalReached: String = holder.itemView.context.resources.getString(R.string.step_together_goal_reached, friendName)

        // Only the exact value "step_together_end" picks the ended text; every other template
        // shows the goal-reached text.
        when(template) {
            "step_together_end" -> holder.titleView.text = endedText
            else -> holder.titleView.text = goalReached
        }
        // The listener is replaced on each bind, so a recycled button always acts on the current
        // item. A tap does nothing when notificationModel or listener is null.
        holder.primaryButton.setOnClickListener() {
            this.challenge?.notificationModel?.let {
                listener?.acceptInvite(it)
            }
        }

    }

    class ViewHolder : BaseViewHolder {
        /**
         * Being lateinit, this must be bound before bindViewHolder runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        @BindView(R.id.primary_button)
        lateinit var primaryButton: TextView

        @BindView(R.id.cell_common_title)
        lateinit var titleView: TextView

        constructor(view: View?, adapter: FlexibleAdapter<*>?) : super(view, adapter) {}
    }

    override fun equals(other: Any?): Boolean {
        return false
    }


}
