/*
 * View holder for a home card cell showing a countdown timer, title, expiry container, image,
 * subtitle, gem count and an animated progress bar. HomeCardItem$ViewHolder_ViewBinding assigns
 * these fields from the row layout.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

class HomeCardItem$ViewHolder extends BaseViewHolder {
    /**
     * The countdown text view is a custom class, so a plain TextView under this id would fail
     * binding.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_countdown_timer)
    CountDownTimerTextView timerTextView;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    /**
     * Typed only as View, so any container widget can carry the expiry_time_container id.
     */
    @BindView(com.myhealthsphere.challenger.R.id.expiry_time_container)
    View expiryTimeContainer;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView imageView;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_subtitle)
    TextView subtitle;
    @BindView(com.myhealthsphere.challenger.R.id.cell_gem_count)
    TextView gemCount;
    /**
     * Progress bar for the card, bound from progress_bar.
     */
    @BindView(com.myhealthsphere.challenger.R.id.progress_bar)
    AnimatedProgressBar progressBar;

    protected HomeCardItem$ViewHolder() {
        super(null, null);
    }
}
