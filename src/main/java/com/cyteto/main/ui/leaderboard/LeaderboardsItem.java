/*
 * Turns one leaderboard model into a row of the leaderboard list. The adapter inflates the row
 * layout and builds a holder whose fields are filled by view binding. bindViewHolder then copies
 * the season, rank, title and background image from the model into those views. The list fragment
 * reads the model back through getModel when a row is tapped.
 */
package com.cyteto.main.ui.leaderboard;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.LeaderboardModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class LeaderboardsItem extends AbstractFlexibleItem<LeaderboardsItem.LeaderboardViewHolder> {
    /**
     * Set once in the constructor and read on every bind, so values changed on the model appear
     * the next time the row is bound.
     */
    LeaderboardModel model;

    public LeaderboardsItem(LeaderboardModel model) {
        this.model = model;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_leaderboard;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LeaderboardViewHolder holder, int position, List<Object> payloads) {
        Resources r = holder.itemView.getResources();

        // INVISIBLE keeps the season badge's space in the layout, so rows keep the same
        // arrangement whether or not a season title exists.
        if (model.getSeason() != null && model.getSeason().getTitle() != null) {
            holder.seasonCardView.setVisibility(View.VISIBLE);
            holder.seasonTextView.setText(model.getSeason().getTitle());
        } else {
            holder.seasonCardView.setVisibility(View.INVISIBLE);
        }

        // A rank of zero or below is not shown, and GONE removes the view and its space. A rank of
        // 5 is shown as "#5", with a spoken description built from the rank string resource.
        if (model.getRank() <= 0) {
            holder.rankTextView.setVisibility(View.GONE);
        } else {
            holder.rankTextView.setVisibility(View.VISIBLE);
            holder.rankTextView.setText(String.format("#%d", model.getRank()));
            holder.rankTextView.setContentDescription(r.getString(R.string.common_rank_int, model.getRank()));
        }

        holder.titleTextView.setText(model.getTitle());
        holder.backgroundImage.setImage(model.getImage());
        ViewCompat.setImportantForAccessibility(holder.itemView.findViewById(R.id.cell_leaderboard_content_container), 4);
    }

    @Override
    public LeaderboardViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LeaderboardViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public LeaderboardModel getModel() {
        return model;
    }

    public class LeaderboardViewHolder extends FlexibleViewHolder {

        @BindView(R.id.cell_leaderboard_background)
        MODraweeView backgroundImage;
        @BindView(R.id.cell_leaderboard_season_textview)
        TextView seasonTextView;
        @BindView(R.id.cell_leaderboard_season_cardview)
        CardView seasonCardView;
        @BindView(R.id.cell_leaderboard_rank_textview)
        TextView rankTextView;
        @BindView(R.id.cell_leaderboard_title_textview)
        TextView titleTextView;

        /**
         * The annotated fields are bound before the holder is handed out, so bindViewHolder can
         * use them directly.
         */
        public LeaderboardViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
