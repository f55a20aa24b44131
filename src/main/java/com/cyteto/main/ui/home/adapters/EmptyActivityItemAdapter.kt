/*
 * Shows a single set-goals cell. Its button opens the personality survey when the user store holds
 * a reference to it; otherwise it dispatches a MySubscriptions link with filter false. Each bind
 * also sets small top and bottom margins on the cell's root, and button taps are throttled to one
 * per second.
 */
package com.cyteto.main.ui.home.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.misc.SurveyIdAppLink
import com.cyteto.main.applinks.user.MySubscriptions
import com.cyteto.main.network.response.user.UserSurveys
import com.cyteto.main.store.UserStore

class EmptyActivityItemAdapter : RecyclerView.Adapter<EmptyActivityItemAdapter.EmptyActivityItemViewHolder>() {
    override fun onBindViewHolder(holder: EmptyActivityItemAdapter.EmptyActivityItemViewHolder, position: Int) {

        // Both views are nullable, so a layout lacking either id skips that step. The margins are
        // rewritten on every bind.
        if (holder.parentLayout != null) {
            val layoutParams = holder.parentLayout!!.layoutParams as RecyclerView.LayoutParams

            val resources = holder.itemView.resources
            layoutParams.topMargin = resources.getDimension(R.dimen.common_margin_small).toInt()
            layoutParams.bottomMargin = resources.getDimension(R.dimen.common_margin_small).toInt()

            holder.parentLayout!!.layoutParams = layoutParams
        }

        if (holder.button != null) {
            holder.button!!.setOnClickListener {
                // The survey reference is looked up on each tap, so a reference stored after
                // binding is picked up.
                if (isThrottleOpen) {
                    val surveyRef = UserStore.getInstance().getSurveyRef(UserSurveys.PERSONALITY_KEY)
                    if (surveyRef != null) {
                        AppLinkFactory.dispatch(SurveyIdAppLink(surveyRef, false))
                    }else{
                        AppLinkFactory.dispatch(MySubscriptions.withFilter(false))
                    }
                }
            }
        }
    }

    private var lastClickTime: Long = 0

    /**
     * Reading this property changes state. It returns true only if more than 1000 ms have passed
     * since the last true result, then restarts the window. For example, taps at 2000 and 2500 ms
     * give true, then false.
     */
    private val isThrottleOpen: Boolean
        get() {
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                return true
            }
            return false
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyActivityItemAdapter.EmptyActivityItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_home_setgoals, parent, false)
        return EmptyActivityItemViewHolder(view)
    }

    inner class EmptyActivityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.parent_layout)
        @JvmField
        var parentLayout: LinearLayout? = null
        @BindView(R.id.fragment_post_signup_flow_set_goal_button)
        @JvmField
        var button: MaterialButton? = null

        init {

            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * The count is always one item, whatever the data.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
