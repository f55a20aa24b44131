/*
 * Base for rows that show one user's record on a leaderboard. The caller sets the display column,
 * star icon name, highlight flag and maximum points. The adapter's bind then fills rank, avatar,
 * name, points, star and a spoken description from the record. Binding ends by calling
 * applyRankStyling, which colours the row; subclasses can override it, call it first and add their
 * own views. Subclasses choose the layout and build their own holder, which extends the shared
 * holder here.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.UserRecordModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

abstract class LeaderboardRecordItem<T extends LeaderboardRecordItem.ViewHolder> extends AbstractFlexibleItem<T> {

    protected UserRecordModel record;
    protected String starText;
    /**
     * Column key passed to the record to pick which points are displayed; in the progress variant
     * it also picks the points that fill the bar.
     */
    protected String displayType;
    /**
     * When true, the row is drawn in the highlight colours instead of the rank colours.
     */
    protected boolean highlighted = false;
    /**
     * Read only by subclasses, and stays 0 unless setMaxPoints is called.
     */
    protected long maxPoints;

    public LeaderboardRecordItem(UserRecordModel record) {
        this.record = record;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setStarText(String starText) {
        this.starText = starText;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setMaxPoints(long maxPoints) {
        this.maxPoints = maxPoints;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, T holder, int position, List<Object> payloads) {
        // The field itself is set to null when the icon font has no entry for the name, so the
        // star stays hidden on later binds of this item.
        if (IconFontUtil.getIconResId(starText) == -1) {
            starText = null;
        }

        // The star shows the icon font's resource id for the name, and GONE removes the star's
        // space when there is none.
        if (starText != null) {
            holder.starTextView.setText(IconFontUtil.getIconResId(starText));
            holder.starTextView.setVisibility(View.VISIBLE);
        } else {
            holder.starTextView.setVisibility(View.GONE);
        }

        holder.rankTextView.setText(String.format("%d", record.mRank));

        // Colour avatar border based on the rank
        if (holder.avatarImageView != null) {
            // Rank 1, and any rank of 0 or below, falls through to the last branch and gets the
            // yellow border.
            if (record.mRank > 3) {
                holder.avatarImageView.setBackgroundResource(R.drawable.background_avatar_images);
            } else if (record.mRank == 2){
                holder.avatarImageView.setBackgroundResource(R.drawable.drawable_circle_white_silver_border);
            } else if (record.mRank == 3){
                holder.avatarImageView.setBackgroundResource(R.drawable.drawable_circle_white_bronze_border);
            } else {
                holder.avatarImageView.setBackgroundResource(R.drawable.drawable_circle_white_yellow_border);
            }
        }

        holder.nameTextView.setText(record.getName());
        holder.pointsTextView.setText(record.getDisplay(displayType));

        if (holder.avatarImageView != null) {
            int noodle = record.getNoodle();

            // An avatar image is loaded when one is present. A record without a team gets the
            // local image chosen by the noodle value. A team record without an image has its
            // avatar cleared, so a recycled row does not keep the previous user's picture.
            if (record.getAvatarImage() != null) {
                MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
                options.setUseLayoutParams(true);
                holder.avatarImageView.setImageWithOptions(record.getAvatarImage(), options);
            } else if (record.getTeam() == null) {
                holder.avatarImageView.setLocalImage(noodle);
            } else {
                holder.avatarImageView.setImage(null);
            }
        }

        Resources r = holder.itemView.getResources();
        // Reads the name back from the view just set and joins rank text, name and score text with
        // commas for screen readers.
        holder.itemView.setContentDescription(
                r.getString(R.string.common_rank_int, record.mRank) + ", " +
                        holder.nameTextView.getText() + ", " +
                        r.getString(R.string.common_score_value, record.getDisplay(displayType))
        );

        // Styling runs last so that it can override colours on the views filled above.
        applyRankStyling(holder);
    }

    public UserRecordModel getRecord() {
        return record;
    }

    /**
     * Both branches set the background and all four text colours, so a recycled holder never keeps
     * the colours of the other state.
     */
    public void applyRankStyling(T holder) {
        if (highlighted) {
            // Highlighting leaves the avatar border set in bindViewHolder unchanged.
            holder.itemView.setBackgroundResource(R.color.mo_blue_secondary);

            holder.nameTextView.setTextColor(Color.WHITE);
            holder.pointsTextView.setTextColor(Color.WHITE);
            holder.starTextView.setTextColor(Color.WHITE);
            holder.rankTextView.setTextColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(android.R.color.white);

            holder.nameTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.color_dusk, null));
            holder.pointsTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.mo_yellow_primary, null));
            holder.starTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.mo_yellow_primary, null));

            // Ranks above 3 use the plain text colour, and 2 and 3 use silver and bronze; rank 1
            // and anything not positive use gold.
            if (record.mRank > 3) {
                holder.rankTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.color_dusk, null));
            } else if (record.mRank == 2) {
                holder.rankTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.mo_silver, null));
            } else if (record.mRank == 3) {
                holder.rankTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.mo_bronze, null));
            } else {
                // The yellow avatar border is set again here for the gold branch, matching what
                // bind already chose for those ranks.
                if (holder.avatarImageView != null) {
                    holder.avatarImageView.setBackgroundResource(R.drawable.drawable_circle_white_yellow_border);
                }

                holder.rankTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.getResources(), R.color.mo_gold, null));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.cell_leaderboard_score_user_avatar)
        MODraweeView avatarImageView;
        @BindView(R.id.cell_leaderboard_score_rank)
        TextView rankTextView;
        @BindView(R.id.cell_leaderboard_score_name)
        TextView nameTextView;
        @BindView(R.id.cell_leaderboard_score_points)
        TextView pointsTextView;
        @BindView(R.id.cell_leaderboard_score_star)
        TextView starTextView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Binding runs in this constructor, so the fields are ready in subclass constructors
            // right after their super call, as the ranked holder relies on.
            ButterKnife.bind(this, view);
        }
    }
}
