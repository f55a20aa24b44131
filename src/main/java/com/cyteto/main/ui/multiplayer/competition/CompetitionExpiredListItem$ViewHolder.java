/*
 * A view holder with one bound TextView, progressLabel, taken from cell_common_title; its
 * protected constructor passes null as both view and adapter to BaseViewHolder.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

public class CompetitionExpiredListItem$ViewHolder extends BaseViewHolder {

    @BindView(R.id.cell_common_title)
    TextView progressLabel;

    protected CompetitionExpiredListItem$ViewHolder() {
        super(null, null);
    }
}
