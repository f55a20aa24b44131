/*
 * View holder for a home daily-target cell. It names the title, subtitle, icon, animated progress
 * view and the LinearLayout that contains the target, which
 * HomeDailyTargetItem$ViewHolder_ViewBinding fills from the row layout.
 */
package com.cyteto.main.ui.home.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.MODraweeView;

class HomeDailyTargetItem$ViewHolder extends BaseViewHolder {
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_subtitle)
    TextView subtitle;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView iconView;
    /**
     * Progress for the daily target, typed as the custom AnimatedProgressView rather than a
     * platform widget.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_home_target_progress)
    AnimatedProgressView progressView;
    /**
     * Bound as LinearLayout, so binding fails if the layout wraps the target in another container
     * class.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_home_target_container)
    LinearLayout targetContainer;

    protected HomeDailyTargetItem$ViewHolder() {
        super(null, null);
    }
}
