package com.cyteto.main.ui.home.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Fields are package-private for HomePinnedItem$ViewHolder_ViewBinding, which needs iconView,
 * progressView and targetContainer as these exact types.
 */
class HomePinnedItem$ViewHolder extends BaseViewHolder {
    @BindView
    TextView title;
    @BindView
    MODraweeView iconView;
    @BindView
    AnimatedProgressView progressView;
    @BindView
    LinearLayout targetContainer;

    protected HomePinnedItem$ViewHolder() {
        super(null, null);
    }
}
