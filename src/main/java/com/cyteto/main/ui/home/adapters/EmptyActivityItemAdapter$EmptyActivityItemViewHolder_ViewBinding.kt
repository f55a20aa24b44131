/*
 * Looks up the parent layout and the set-goal button in an inflated item view and stores them on
 * the view holder; unbind later sets both fields back to null. Each lookup throws if its id is
 * missing or the view has another type, so a layout without either view fails as soon as it is
 * bound.
 */
package com.cyteto.main.ui.home.adapters

import android.view.View
import android.widget.LinearLayout
import butterknife.Unbinder
import butterknife.internal.Utils
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R

// Name must match what ButterKnife looks up for the holder class
class `EmptyActivityItemAdapter$EmptyActivityItemViewHolder_ViewBinding`(target: EmptyActivityItemAdapter.EmptyActivityItemViewHolder, source: View) : Unbinder {
    private var target: EmptyActivityItemAdapter.EmptyActivityItemViewHolder? = target

    init {
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout::class.java)
        target.button = Utils.findRequiredViewAsType(source, R.id.fragment_post_signup_flow_set_goal_button, "field 'button'", MaterialButton::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.parentLayout = null
        target.button = null
    }
}
