/*
 * Shows a user record as a ranked score row with a progress bar. The bar's fill is the user's
 * points in the chosen column relative to the highest points, which is set through setMaxPoints.
 * The base item binds the shared views and calls applyRankStyling, which this class extends to
 * recolour the bar. Only after that is the fill set.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.multiplayer.UserRecordModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class LeaderboardRankedProgressItem extends LeaderboardRecordItem<LeaderboardRankedProgressItem.ViewHolder> {

    public LeaderboardRankedProgressItem(UserRecordModel record) {
        super(record);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_leaderboard_ranked_score;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LeaderboardRankedProgressItem.ViewHolder holder, int position, List<Object> payloads) {
        super.bindViewHolder(adapter, holder, position, payloads);

        // The points are divided as floats, e.g. 30 of a maximum of 120 gives 0.25. With a maximum
        // of 0 the result is infinite or not a number, because float division does not throw.
        float progress = ((float) record.getColumnPoints(displayType).intValue() / maxPoints);
        holder.progressBar.setProgress(progress);
    }

    @Override
    public LeaderboardRankedProgressItem.ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void applyRankStyling(LeaderboardRankedProgressItem.ViewHolder holder) {
        super.applyRankStyling(holder);

        // A highlighted row gets a plain white bar against its coloured background; other rows get
        // the primary-to-secondary gradient.
        if (highlighted) {
            holder.progressBar.setColors(android.R.color.white, android.R.color.white);
        } else {
            holder.progressBar.setColors(R.color.color_primary, R.color.mo_blue_secondary);
        }
    }

    public class ViewHolder extends LeaderboardRecordItem.ViewHolder {

        @BindView(R.id.cell_leaderboard_item_progress_bar)
        LeaderboardProgressBar progressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
