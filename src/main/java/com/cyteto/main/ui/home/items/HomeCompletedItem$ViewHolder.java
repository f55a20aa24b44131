package com.cyteto.main.ui.home.items;

import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;

/**
 * Only title is bound, and HomeCompletedItem$ViewHolder_ViewBinding writes it directly.
 */
class HomeCompletedItem$ViewHolder extends BaseViewHolder {

    @BindView
    TextView title;

    protected HomeCompletedItem$ViewHolder() {
        super(null, null);
    }
}
