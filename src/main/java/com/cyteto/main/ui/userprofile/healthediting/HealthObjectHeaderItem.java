/*
 * List header item for the health editing screen that shows the overall health score and, when one
 * is available, the average score. The fragment builds it from its current health object. The
 * adapter inflates cell_edit_hra_header and wraps it in ViewHolder, and bindViewHolder fills in
 * the score and description.
 */
package com.cyteto.main.ui.userprofile.healthediting;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.model.user.UserProfileHealthObject;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class HealthObjectHeaderItem extends AbstractFlexibleItem<HealthObjectHeaderItem.ViewHolder> {

    UserProfileHealthObject healthObject;

    public HealthObjectHeaderItem(UserProfileHealthObject healthObject) {
        this.healthObject = healthObject;
    }

    /**
     * Any two header items are equal, whatever health object each one holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && HealthObjectHeaderItem.class == o.getClass()) {
            HealthObjectHeaderItem that = (HealthObjectHeaderItem) o;
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_edit_hra_header;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // When healthObject is null nothing is set, so the holder keeps whatever text it already
        // had.
        if (healthObject != null) {
            // Formatted to one decimal place in the default locale, so 7.46 shows as 7.5 and the
            // decimal separator follows the device setting.
            holder.score.setText(String.format("%.1f", healthObject.getOverallScore()));
            holder.description.setVisibility(View.GONE);
            // an average score of -1 hides the description
            if (healthObject.getAverageScore() == -1) {
                holder.description.setVisibility(View.GONE);
            } else {
                String description = holder.itemView.getResources().getString(R.string.user_profile_viva_metrica_average_description);
                String score = String.format("%.1f", healthObject.getAverageScore());
                // With an average of 6.2 the text is the description, a space and 6.2, and the
                // span colors only the last three characters.
                SpannableStringBuilder str = new SpannableStringBuilder(description + " " + score);
                str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary)),
                        str.length() - score.length(), str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.description.setText(str);
                holder.description.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The fields are filled by HealthObjectHeaderItem$ViewHolder_ViewBinding from the cell layout.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.cell_user_profile_health_editing_header_title_label)
        TextView title;
        @BindView(R.id.cell_user_profile_health_editing_header_score_label)
        TextView score;
        @BindView(R.id.cell_user_profile_health_editing_header_description_label)
        TextView description;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
