/*
 * Builds one FlexibleAdapter row for a season milestone, showing its progress bar, its progress
 * message and its star, gem and custom reward labels. The milestone and its progress come in
 * through the constructor and are read only in bindViewHolder. bindViewHolder fills the
 * ViewHolder, whose fields are assigned by the matching binding class. Each reward label is
 * visible only when its count is positive or an action is present.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel;
import com.cyteto.main.model.reward.RewardAction;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CompetitionProgressListItem extends AbstractFlexibleItem<CompetitionProgressListItem.ViewHolder> {
    private SeasonMilestoneModel milestone;
    private SeasonMilestoneModel.MilestoneProgress progress;

    public CompetitionProgressListItem(SeasonMilestoneModel milestone, SeasonMilestoneModel.MilestoneProgress progress) {
        this.milestone = milestone;
        this.progress = progress;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_competition_progress;
    }

    @Override
    public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Sets each label's visibility first, then its text; hidden labels still get their text.
     */
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Context context = holder.itemView.getContext();
        // The percentage is narrowed to a float for the bar.
        holder.progressBar.setPrimaryProgress((float)progress.percentage);
        holder.progressLabel.setText(progress.message);
        holder.rewardAmount.setVisibility(milestone.getRewardResources() != null && milestone.getRewardResources() > 0 ? View.VISIBLE : View.GONE);
        holder.pointsAmount.setVisibility(milestone.getRewardPoints() != null && milestone.getRewardPoints() > 0 ? View.VISIBLE : View.GONE);
        holder.customAmount.setVisibility(null != milestone.getRewardAction() ? View.VISIBLE : View.GONE);
        if (milestone.getRewardAction() != null) {
            RewardAction reward = milestone.getRewardAction();
            holder.customAmount.setText(reward.getTitle());
        }

        Typeface custom_font = IconFontUtil.getTypeface();
        // Numbers are formatted in the device locale, so digits follow the user's settings.
        SpanTextHelper.setIconAndValueText(holder.pointsAmount, context.getString(R.string.icon_star), String.format(Locale.getDefault(), "%d", milestone.getRewardPoints()),
                Collections.singletonList(new CustomTypefaceSpan(custom_font)), null);
        SpanTextHelper.setIconAndValueText(holder.rewardAmount, context.getString(R.string.icon_optimollar), String.format(Locale.getDefault(), "%d", milestone.getRewardResources()),
                Collections.singletonList(new CustomTypefaceSpan(custom_font)), null);

        // Move the gem placeholder to the front and render it as the currency icon
        if (progress.message.contains("{gem}")) {
            // Every placeholder is removed and one is put at the front, for example "Reached 50
            // {gem}" becomes "{gem} Reached 50 ". That front placeholder is then drawn as the
            // currency icon in the primary colour.
            String text = "{gem} " + progress.message.replace("{gem}", "");
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            SpanTextHelper.replaceWithSpans("{gem}", context.getString(R.string.icon_optimollar),
                    Arrays.asList(new CharacterStyle[] {new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary)),
                            new CustomTypefaceSpan(custom_font)}), spanString);
            // Replaces the plain message set at the top of the method.
            holder.progressLabel.setText(spanString);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }

    /**
     * An inner class, so each holder keeps a reference to the item that created it.
     */
    public class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
        }

        @BindView(R.id.common_toolbar_progress_bar)
        AnimatedProgressBar progressBar;
        @BindView(R.id.common_toolbar_progress_label)
        TextView progressLabel;
        @BindView(R.id.cell_competition_progress_points)
        TextView pointsAmount;
        @BindView(R.id.cell_competition_progress_gems)
        TextView rewardAmount;
        @BindView(R.id.cell_competition_progress_custom)
        TextView customAmount;
    }
}
