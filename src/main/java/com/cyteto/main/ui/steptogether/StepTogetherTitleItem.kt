/*
 * Renders the header row above the friend list, with a fixed "challenge a friend" title.
 * showSubtitle chooses between a static start-challenge subtitle and a formatted gem message built
 * from friendCount. Both values are fixed at construction, so a change needs a new item.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class StepTogetherTitleItem(private val friendCount: Int?, private val showSubtitle: Boolean) : AbstractFlexibleItem<StepTogetherTitleItem.ViewHolder>() {

    /**
     * Fallback used only when friendCount is null.
     */
    private val defaultCount: Int = 1000

    override fun getLayoutRes(): Int {
        return R.layout.cell_step_together_title
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any>) {

        holder.titleView.setText(holder.itemView.context.resources.getString(R.string.multiplayer_card_challenge_a_friend))

        // When true, the subtitle is a plain string; when false, it is the formatted gem message
        // below.
        if (showSubtitle)
            holder.subTitleView.setText(holder.itemView.context.resources.getString(R.string.step_together_start_challenge_subtitle))

        else {
            val res = holder.itemView.resources
            // The count passed is friendCount, or 1000 if it is null: null gives 1000 and 3 gives
            // 3. Text and icons share the dark text color, and the size comes from the subtext
            // dimension.
            holder.subTitleView.text = getAppString(R.string.multiplayer_challenge_gem_all_friends_in_challenge).formatHtmlWithIcons(
                    friendCount ?: defaultCount,
                    textColor = R.color.color_dark_text, iconTint = R.color.color_dark_text,
                    textSize = res.getDimension(R.dimen.common_font_subtext))
        }


    }

    class ViewHolder : BaseViewHolder {
        @BindView(R.id.cell_common_subtitle)
        lateinit var subTitleView: TextView

        @BindView(R.id.cell_common_title)
        lateinit var titleView: TextView

        constructor(view: View?, adapter: FlexibleAdapter<*>?) : super(view, adapter) {}
    }

    /**
     * Returns false for every argument, so no header instance is ever equal to another object.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }


}
