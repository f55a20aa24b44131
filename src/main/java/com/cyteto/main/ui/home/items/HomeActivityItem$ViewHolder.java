package com.cyteto.main.ui.home.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Package-private fields are assigned directly by HomeActivityItem$ViewHolder_ViewBinding, so they
 * must stay visible within this package.
 */
public class HomeActivityItem$ViewHolder extends BaseViewHolder {

    @BindView
    MODraweeView image;
    @BindView
    TextView title;
    @BindView
    TextView subtitle;

    @BindView
    TextView gemCount;
    @BindView
    ImageView completedImageView;

    protected HomeActivityItem$ViewHolder() {
        super(null, null);
    }
}
