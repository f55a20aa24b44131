package com.cyteto.main.ui.leaderboard;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.g.u;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.LeaderboardModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.d.a;
import eu.davidea.flexibleadapter.d.e_2;

import h.a.a.b;

import java.util.List;

/**
 * List cell for one leaderboard. LeaderboardListFragment reads the model back through getModel
 * when the cell is tapped.
 */
public class LeaderboardsItem extends a<LeaderboardsItem.LeaderboardViewHolder> {
    LeaderboardModel model;

    public LeaderboardsItem(LeaderboardModel model) {
        this.model = model;
    }

    @Override
    public int d() {
        return R.layout.cell_leaderboard;
    }

    @Override
    public void n(FlexibleAdapter<e_2> adapter, LeaderboardViewHolder holder, int position, List<Object> payloads) {
        Resources r = holder.itemView.getResources();

        if (model.getSeason() != null && model.getSeason().getTitle() != null) {
            holder.seasonCardView.setVisibility(View.VISIBLE);
            holder.seasonTextView.setText(model.getSeason().getTitle());
        } else {
            // INVISIBLE rather than GONE keeps the season card's space, so the cell layout does
            // not shift when a leaderboard has no season title.
            holder.seasonCardView.setVisibility(View.INVISIBLE);
        }

        // A rank of zero or below hides the badge entirely.
        if (model.getRank() <= 0) {
            holder.rankTextView.setVisibility(View.GONE);
        } else {
            holder.rankTextView.setVisibility(View.VISIBLE);
            // Rank 7 shows as "#7". Screen readers get the spelled-out string resource instead of
            // the symbol.
            holder.rankTextView.setText(String.format("#%d", model.getRank()));
            holder.rankTextView.setContentDescription(r.getString(R.string.common_rank_int, model.getRank()));
        }

        holder.titleTextView.setText(model.getTitle());
        holder.backgroundImage.setImage(model.getImage());
        u.y0(holder.itemView.findViewById(R.id.cell_leaderboard_content_container), 4);
    }

    @Override
    public LeaderboardViewHolder j(View view, FlexibleAdapter<e_2> adapter) {
        return new LeaderboardViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public LeaderboardModel getModel() {
        return model;
    }

    public class LeaderboardViewHolder extends b {

        @BindView
        MODraweeView backgroundImage;
        @BindView
        TextView seasonTextView;
        @BindView
        CardView seasonCardView;
        @BindView
        TextView rankTextView;
        @BindView
        TextView titleTextView;

        public LeaderboardViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
