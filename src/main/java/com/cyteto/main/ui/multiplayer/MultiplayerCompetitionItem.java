/*
 * Presents a timeline card's season as a home-screen competition cell whose layout and content
 * depend on the season's state. getLayoutRes picks one of four layouts from that state,
 * createViewHolder wraps the inflated view, and bindViewHolder fills whichever views that layout
 * provides. The holder is reused across positions, so each optional view present gets its
 * visibility or content reset on every bind rather than only when it applies. A card with no
 * season gets nothing beyond the base item's binding.
 */
package com.cyteto.main.ui.multiplayer;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.item.ValueItem;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.timeline.TimelineCard;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class MultiplayerCompetitionItem extends ValueItem<MultiplayerCompetitionItem.ViewHolder, TimelineCard> {
    public MultiplayerCompetitionItem(TimelineCard value) {
        this.value = value;
    }

    @Override
    public int getLayoutRes() {
        // A card without a season falls back to the plain competition layout, the same one used
        // for any state other than the three listed.
        if (value.getSeason() == null) {
            return R.layout.cell_home_competition_card;
        }
        switch (value.getSeason().getState()) {
            case IN_PROGRESS:
                return R.layout.cell_home_competition_progress_card;
            case COMPLETED:
                return R.layout.cell_home_competition_rank_card;
            case EXPIRED:
                return R.layout.cell_home_competition_expired_card;
            default:
                return R.layout.cell_home_competition_card;
        }        
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter2, ViewHolder holder, int position, List<Object> payloads) {
        super.bindViewHolder(adapter2, holder, position, payloads);

        SeasonModel model = this.value.getSeason();
        if (model == null) {
            return;
        }

        android.content.res.Resources res = holder.itemView.getResources();

        holder.subtitle.setText(model.getTitle());
        if (model.getCompetition() != null) {
            // The title is a span built against the title view's context. When the season has no
            // competition, the image and title keep whatever they showed before.
            holder.title.setText(model.getCompetition().getTitle().createSpan(holder.title.getContext()));
            holder.image.setImage(model.getCompetition().getImage());
        }

        if (holder.button != null) {
            holder.button.setOnClickListener(holder);
        }

        if (holder.teamIdentifier != null) {
            // Example: a leaderboard scope of "Team" or "TEAM" shows the identifier, while a
            // missing leaderboard or any other scope hides it.
            if (model.getLeaderboard() != null && "team".equalsIgnoreCase(model.getLeaderboard().getScope())) {
                holder.teamIdentifier.setVisibility(View.VISIBLE);
            } else {
                holder.teamIdentifier.setVisibility(View.GONE);
            }
        }


        if (holder.progressContainer != null) {
            // Emptying the container first stops a reused holder from stacking a second progress
            // row on top of the row from its previous bind.
            holder.progressContainer.removeAllViews();
            SeasonMilestoneModel milestone = model.findNextMilestone();
            // A progress row is added only when a next milestone exists, the user has a record,
            // and that record has not yet completed the milestone; otherwise the container stays
            // empty.
            if (milestone != null && model.getUserRecord() != null && !milestone.isCompleted(model.getUserRecord())) {

                SeasonMilestoneModel.MilestoneProgress r = milestone.determineProgress(model.getUserRecord());

                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8, holder.progressContainer.getContext().getResources().getDisplayMetrics());

                // The pair view takes the container as parent only for its layout parameters; it
                // is attached by the explicit addView call below.
                final View pairView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.view_progress_layout_pair, holder.progressContainer, false);
                AnimatedProgressBar progress = pairView.findViewById(R.id.progress_bar);
                progress.setPrimaryProgress((float) r.percentage);
                TextView textView = pairView.findViewById(R.id.progress_message);
                textView.setText(r.amountLeftMessage);
                holder.progressContainer.addView(pairView);
            }
        }

        if (holder.goalReachedView != null) {
            SeasonMilestoneModel milestone = model.findNextMilestone();
            // The goal-reached label is hidden only when no next milestone remains and the season
            // is COMPLETED; every other combination shows it.
            if (milestone == null && model.getState() == SeasonModel.SeasonState.COMPLETED) {
                holder.goalReachedView.setVisibility(View.GONE);
            } else {
                holder.goalReachedView.setVisibility(View.VISIBLE);
            }
        }


        if (holder.rankView != null) {
            holder.progressContainer.setVisibility(model.getLeaderboard() != null && !model.getLeaderboard().isHidden() ? View.VISIBLE : View.GONE);

            // Example: rank 3 formats the current-rank string with "3". A rank of 0 or below, or
            // no leaderboard, shows the unranked text.
            if (model.getLeaderboard() != null && model.getLeaderboard().getRank() > 0) {
                holder.rankView.setText(res.getString(R.string.competitions_current_rank, String.valueOf(model.getLeaderboard().getRank())));
            } else {
                holder.rankView.setText(res.getString(R.string.access_you_are_unranked));
            }
        }

        if (holder.countDownTimer != null) {
            // There are three cases: no expiry hides the timer, a past expiry shows the ended
            // text, and otherwise the countdown starts from timeRemaining cast to long, which
            // drops any fraction.
            if (!model.hasExpiry()) {
                holder.countDownTimer.stopCountDown();
                holder.countDownTimer.setVisibility(View.GONE);
            } else if (model.isExpired()) {
                holder.countDownTimer.stopCountDown();
                holder.countDownTimer.setText(R.string.common_ended);
                holder.countDownTimer.setVisibility(View.VISIBLE);
            } else {
                holder.countDownTimer.startCountDown((long) model.timeRemaining());
                holder.countDownTimer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cell_common_image)
        MODraweeView image;

        @BindView(R.id.cell_common_title)
        TextView title;

        @BindView(R.id.cell_common_subtitle)
        TextView subtitle;

        @BindView(R.id.cell_common_action)
        @Nullable
        MaterialButton button;

        @BindView(R.id.cell_home_team_identifier)
        @Nullable
        TextView teamIdentifier;

        @BindView(R.id.cell_home_progress_area)
        @Nullable
        LinearLayout progressContainer;

        @BindView(R.id.common_countdown_timer)
        @Nullable
        CountDownTimerTextView countDownTimer;

        @BindView(R.id.cell_home_competition_rank)
        @Nullable
        TextView rankView;

        @BindView(R.id.cell_home_goal_reached)
        @Nullable
        TextView goalReachedView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            if (goalReachedView != null) {
                // Example: on a screen with density 2.0, 20dp converts to 40px for each rounded
                // corner.
                float px20 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, itemView.getContext().getResources().getDisplayMetrics());

                // Only the right-hand corners are rounded
                float[] radii = {0f, 0f, px20, px20, px20, px20, 0f, 0f};
                // The radii array holds x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners in that order. The null inset arguments give a filled shape
                // with no inner cutout.
                ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
                shape.getPaint().setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_secondary));
                goalReachedView.setBackground(shape);
            }
        }
    }
}
