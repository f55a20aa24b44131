package com.cyteto.main.ui.home.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Fields are written directly by HomeDailyTargetItem$ViewHolder_ViewBinding, so they must not be
 * private. targetContainer must be a LinearLayout.
 */
class HomeDailyTargetItem$ViewHolder extends BaseViewHolder {
    @BindView
    TextView title;
    @BindView
    TextView subtitle;
    @BindView
    MODraweeView iconView;
    @BindView
    AnimatedProgressView progressView;
    @BindView
    LinearLayout targetContainer;

    protected HomeDailyTargetItem$ViewHolder() {
        super(null, null);
    }
}
