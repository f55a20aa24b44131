package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.multiplayer.UserRecordModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.d.e_2;

/**
 * Score row on the ranked layout, with the progress bar always hidden.
 */
class LeaderboardRankedItem extends LeaderboardRecordItem<LeaderboardRankedItem.ViewHolder> {

    public LeaderboardRankedItem(UserRecordModel record) {
        super(record);
    }

    @Override
    public int d() {
        return R.layout.cell_leaderboard_ranked_score;
    }

    @Override
    public LeaderboardRankedItem.ViewHolder j(View view, FlexibleAdapter<e_2> adapter) {
        return new LeaderboardRankedItem.ViewHolder(view, adapter);
    }

    public class ViewHolder extends LeaderboardRecordItem.ViewHolder {

        @BindView
        LeaderboardProgressBar mProgressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // mProgressBar is already bound here, because ButterKnife.bind in the base constructor
            // picks the binding for the runtime class.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
