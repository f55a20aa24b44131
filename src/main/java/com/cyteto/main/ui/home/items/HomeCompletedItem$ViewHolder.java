/*
 * View holder for a completed home item, with only a title view bound.
 */
package com.cyteto.main.ui.home.items;

import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;

/**
 * Package-private holder whose single title field is filled by its binding class.
 */
class HomeCompletedItem$ViewHolder extends BaseViewHolder {

    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;

    protected HomeCompletedItem$ViewHolder() {
        super(null, null);
    }
}
