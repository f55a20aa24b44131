/*
 * View holder for a pinned home item. It names the title, icon, animated progress view and
 * containing LinearLayout, which HomePinnedItem$ViewHolder_ViewBinding fills from the row.
 */
package com.cyteto.main.ui.home.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.MODraweeView;

class HomePinnedItem$ViewHolder extends BaseViewHolder {
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView iconView;
    /**
     * Progress view for the pinned item, bound from its own cell_pinned_progress id rather than
     * the daily-target id.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_pinned_progress)
    AnimatedProgressView progressView;
    /**
     * Field named targetContainer, bound to cell_pinned_container; it must be a LinearLayout.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_pinned_container)
    LinearLayout targetContainer;

    protected HomePinnedItem$ViewHolder() {
        super(null, null);
    }
}
