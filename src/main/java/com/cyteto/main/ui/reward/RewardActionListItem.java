/*
 * Adapts one RewardAction into a row of a FlexibleAdapter list that belongs to a SectionItem
 * header. createViewHolder wraps the inflated cell in a RewardActionItemViewHolder, whose view
 * fields are filled by its binding. bindViewHolder then pushes the action's title, subtitle,
 * image, resource count, lock state and optional donation progress into those views, hiding any
 * part the action lacks. equals and hashCode combine header and action, so the same action under
 * two headers counts as two distinct items.
 */
package com.cyteto.main.ui.reward;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.reward.RewardAction;
import com.cyteto.main.model.reward.RewardOption;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.text.NumberFormat;
import java.util.List;

class RewardActionListItem extends AbstractFlexibleItem<RewardActionListItem.RewardActionItemViewHolder> implements ISectionable<RewardActionListItem.RewardActionItemViewHolder, SectionItem> {
    private RewardAction action;
    /**
     * Set only through setHeader and part of equals and hashCode, so changing it changes the
     * item's identity.
     */
    private SectionItem header;

    public RewardActionListItem(RewardAction action) {
        this.action = action;
    }

    public RewardAction getAction() {
        return action;
    }

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Requires an exact class match, so a subclass instance never equals this item; a null
        // header or null action on both sides counts as equal.
        if (o == null || RewardActionListItem.class != o.getClass()) return false;

        RewardActionListItem that = (RewardActionListItem) o;

        if (this.header != null ? !this.header.equals(that.header) : that.header != null) return false;

        if (this.action != null ? !this.action.equals(that.action) : that.action != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: each field hashes to 0 when null, and the result is combined as
        // header hash times 31 plus action hash.
        return (this.header != null ? this.header.hashCode() : 0) * 31 + (this.action != null ? this.action.hashCode() : 0);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, RewardActionItemViewHolder holder, int position, List<Object> payloads) {
        Resources res = holder.parentLayout.getContext().getResources();
        res.getDimensionPixelSize(R.dimen.common_margin_tiny);
        int medPadding = res.getDimensionPixelSize(R.dimen.common_margin_medium);

        // Sets common_margin_medium horizontal padding and zero vertical padding on every bind,
        // overriding any padding from the layout.
        holder.parentLayout.setPadding(medPadding, 0, medPadding, 0);

        // Each optional view below is explicitly set to VISIBLE or GONE on every bind, because a
        // recycled holder keeps whatever state the previous item left.
        if (!TextUtils.isEmpty(action.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(action.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(action.getSubtitle())) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            // The subtitle text goes through ViewUtilKt.formatHtmlWithIcons together with the
            // action's resources value, two color resources and the body font size.
            holder.subtitleView.setText(ViewUtilKt.formatHtmlWithIcons(action.getSubtitle(), action.getResources(), R.color.color_primary, R.color.color_dark_text, holder.itemView.getResources().getDimension(R.dimen.common_font_body), false, 0f));
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        holder.imageView.setPlaceholderImageForIndex(position);
        holder.imageView.setImage(action.getAsset());

        // The count shows only with exactly one reward option and a nonzero resources value; two
        // options, or resources of 0, hide it.
        if (action.getRewardOptions() != null && action.getRewardOptions().size() == 1 && action.getResources() != 0) {
            holder.gemCount.setVisibility(View.VISIBLE);
            holder.gemCount.setText(String.valueOf(action.getResources()));
        } else {
            holder.gemCount.setVisibility(View.GONE);
        }

        // With at least one option, the lock is hidden only when both the action and its first
        // option can be redeemed, and later options are not checked. With a null or empty option
        // list, the action alone decides.
        if (action.getRewardOptions() != null && action.getRewardOptions().size() > 0) {
            if (RewardAction.canRedeem(action) && RewardOption.canRedeem(action.getRewardOptions().get(0))) {
                holder.lockView.setVisibility(View.GONE);
            } else {
                holder.lockView.setVisibility(View.VISIBLE);
            }
        } else if (RewardAction.canRedeem(action)) {
            holder.lockView.setVisibility(View.GONE);
        } else {
            holder.lockView.setVisibility(View.VISIBLE);
        }

        // The progress row needs both the flag and non-null values. If either is missing, the
        // whole layout is hidden.
        if (action.hasProgressBar() && action.getProgressBarValues() != null) {
            holder.progressLayout.setVisibility(View.VISIBLE);

            long current = action.getProgressBarValues().getValue();
            long max = action.getProgressBarValues().getMax();

            String progressText;

            // A current value of 0 gives the first-to-donate text, and current at or above max
            // gives the completed text. Otherwise the count is formatted with locale grouping,
            // e.g. 1500 of 5000 shows as 1,500 in an English locale.
            if (current == 0) {
                progressText = ViewUtilKt.getAppString(R.string.reward_first_to_donate);
            } else if (current >= max) {
                progressText = ViewUtilKt.getAppString(R.string.reward_donation_complete);
            } else {
                progressText = String.format(ViewUtilKt.getAppString(R.string.rewards_x_gems_donated), NumberFormat.getIntegerInstance().format(current));
            }

            holder.progressTextView.setText(progressText);

            // Math.max keeps the divisor at least 1, so a max of 0 or less divides by 1; 1500 of
            // 5000 gives 0.3.
            float progress = (float) current / Math.max(1L, max);

            holder.progressBar.setPrimaryProgress(progress);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }

        // Requests a new layout pass after the padding and visibility changes above.
        holder.itemView.requestLayout();
    }

    @Override
    public RewardActionItemViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new RewardActionItemViewHolder(view, adapter);
    }

    @Override
    public SectionItem getHeader() {
        return this.header;
    }

    @Override
    public int getLayoutRes() {
        // Every item of this class inflates the large reward-action cell, and FlexibleAdapter also
        // uses this id as the item's view type.
        return R.layout.cell_reward_action_large;
    }

    /**
     * Its nine view fields are written by
     * RewardActionListItem$RewardActionItemViewHolder_ViewBinding, which package-private access
     * lets assign them directly.
     */
    static class RewardActionItemViewHolder extends BaseViewHolder {
        @BindView(R.id.parent_layout)
        ConstraintLayout parentLayout;

        @BindView(R.id.reward_action_imageview)
        MODraweeView imageView;

        @BindView(R.id.reward_action_title)
        TextView titleView;

        @BindView(R.id.reward_action_subtitle)
        TextView subtitleView;

        @BindView(R.id.cell_gem_count)
        TextView gemCount;

        @BindView(R.id.cell_reward_lock)
        ImageView lockView;

        @BindView(R.id.progress_layout)
        LinearLayout progressLayout;

        @BindView(R.id.progress_text_view)
        TextView progressTextView;

        @BindView(R.id.progress_bar)
        AnimatedProgressBar progressBar;

        RewardActionItemViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
