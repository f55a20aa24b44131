/*
 * View holder for a home assessment cell. It names the reward image, gem count, title, subtitle
 * and the enclosing ConstraintLayout, which HomeAssessmentItem$ViewHolder_ViewBinding fills from
 * the row. It is package-private, so only home item classes can use it.
 */
package com.cyteto.main.ui.home.items;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

class HomeAssessmentItem$ViewHolder extends BaseViewHolder {

    @BindView(com.myhealthsphere.challenger.R.id.reward_action_imageview)
    MODraweeView imageView;
    @BindView(com.myhealthsphere.challenger.R.id.cell_gem_count)
    TextView gemCount;
    @BindView(com.myhealthsphere.challenger.R.id.reward_action_title)
    TextView titleView;
    @BindView(com.myhealthsphere.challenger.R.id.reward_action_subtitle)
    TextView subtitleView;
    /**
     * The parent ConstraintLayout itself is bound as well, so code can act on the whole cell and
     * not just its child views.
     */
    @BindView(com.myhealthsphere.challenger.R.id.parent_layout)
    ConstraintLayout parentLayout;

    protected HomeAssessmentItem$ViewHolder() {
        super(null, null);
    }
}
