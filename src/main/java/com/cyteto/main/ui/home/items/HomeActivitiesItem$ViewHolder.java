package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

/**
 * Fields are package-private because HomeActivitiesItem$ViewHolder_ViewBinding assigns them
 * directly. Making them private breaks that binding.
 */
public class HomeActivitiesItem$ViewHolder extends BaseViewHolder {
    @BindView
    MODraweeView image;
    @BindView
    TextView title;
    @BindView
    TextView category;
    @BindView
    View leftArrow;
    @BindView
    View rightArrow;

    protected HomeActivitiesItem$ViewHolder() {
        super(null, null);
    }
}
