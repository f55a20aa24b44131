/*
 * Shows a user record as a ranked score row without a progress bar. It reuses the ranked score
 * layout that the progress variant also uses, and its holder hides that layout's bar as soon as it
 * is built. All binding and styling come from the shared record-item base.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.multiplayer.UserRecordModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

class LeaderboardRankedItem extends LeaderboardRecordItem<LeaderboardRankedItem.ViewHolder> {

    public LeaderboardRankedItem(UserRecordModel record) {
        super(record);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_leaderboard_ranked_score;
    }

    @Override
    public LeaderboardRankedItem.ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LeaderboardRankedItem.ViewHolder(view, adapter);
    }

    public class ViewHolder extends LeaderboardRecordItem.ViewHolder {

        @BindView(R.id.cell_leaderboard_item_progress_bar)
        LeaderboardProgressBar mProgressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The field is already bound here because the parent constructor runs view binding
            // first; GONE also removes the bar's space.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
