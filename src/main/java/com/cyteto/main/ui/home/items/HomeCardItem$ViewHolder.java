package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Package-private fields are filled by HomeCardItem$ViewHolder_ViewBinding. timerTextView and
 * progressBar must be these exact custom types or binding throws.
 */
class HomeCardItem$ViewHolder extends BaseViewHolder {
    @BindView
    CountDownTimerTextView timerTextView;
    @BindView
    TextView title;
    @BindView
    View expiryTimeContainer;
    @BindView
    MODraweeView imageView;
    @BindView
    TextView subtitle;
    @BindView
    TextView gemCount;
    @BindView
    AnimatedProgressBar progressBar;

    protected HomeCardItem$ViewHolder() {
        super(null, null);
    }
}
