package com.cyteto.main.ui.home.items;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Fields stay package-private so HomeAssessmentItem$ViewHolder_ViewBinding can write them.
 * parentLayout must be a ConstraintLayout in the layout.
 */
class HomeAssessmentItem$ViewHolder extends BaseViewHolder {

    @BindView
    MODraweeView imageView;
    @BindView
    TextView gemCount;
    @BindView
    TextView titleView;
    @BindView
    TextView subtitleView;
    @BindView
    ConstraintLayout parentLayout;

    protected HomeAssessmentItem$ViewHolder() {
        super(null, null);
    }
}
