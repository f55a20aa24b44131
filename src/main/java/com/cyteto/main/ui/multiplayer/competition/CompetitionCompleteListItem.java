/*
 * A list row that shows how far the user got toward a season milestone. It is built with the
 * milestone and a precomputed progress. On bind, the progress fraction decides whether the image
 * is shown and which title is used, and a subtitle is formatted with the percentage and the
 * milestone's metric. Any "{gem}" token in the subtitle is handed to SpanTextHelper along with an
 * icon string and colour and typeface spans.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class CompetitionCompleteListItem extends AbstractFlexibleItem<CompetitionCompleteListItem.ViewHolder> {

    private SeasonMilestoneModel milestone;
    private SeasonMilestoneModel.MilestoneProgress progress;

    public CompetitionCompleteListItem(SeasonMilestoneModel milestone,
                                       SeasonMilestoneModel.MilestoneProgress progress) {

        this.milestone = milestone;
        this.progress = progress;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.cell_common_image)
        ImageView image;

        @BindView(R.id.cell_common_title)
        TextView title;

        @BindView(R.id.cell_common_subtitle)
        TextView subtitle;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so no two items ever compare equal.
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_competition_complete;
    }

    @Override
    public ViewHolder createViewHolder(View view,
                                       FlexibleAdapter<IFlexible> adapter) {

        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ViewHolder holder, int position, List<Object> payloads) {

        // A fraction below 1 counts as not reached: 0.75 hides the image and uses the progress
        // title, while 1.0 or more shows the image and the goal-reached title.
        holder.image.setVisibility(progress.percentage < 1 ? View.GONE : View.VISIBLE);

        holder.title.setText(progress.percentage < 1 ? R.string.competitions_progress_header
                : R.string.competitions_goal_reached);

        // The percent format multiplies by 100, so 0.75 prints as "75%" in an English locale.
        NumberFormat fmt = NumberFormat.getPercentInstance();

        String text = holder.itemView.getContext()
                .getString(R.string.competition_expired_progress, fmt.format(progress.percentage),
                        milestone.getMetric());
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Context context = holder.itemView.getContext();
        // Passes the "{gem}" token, the icon_optimollar string and two spans (primary colour and
        // the icon font typeface) along with builder, which is then set as the subtitle text.
        SpanTextHelper.replaceWithSpans("{gem}", context.getString(R.string.icon_optimollar),
                Arrays.asList(new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary)),
                        new CustomTypefaceSpan(IconFontUtil.getTypeface())), builder);

        holder.subtitle.setText(builder);
    }
}
