/*
 * One row of the profile's goals section, drawn from a CategoryData. The row shows a badge image,
 * the name and the completed-activity count. For categories with progression it also shows a level
 * label and a progress bar. UserProfileFragment builds one item per category, and the ViewHolder
 * gets its view fields from ButterKnife when it is created.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.microactivity.CategoryData;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class UserProfileGoalItem extends AbstractFlexibleItem<UserProfileGoalItem.ViewHolder> {
    private CategoryData category;

    public UserProfileGoalItem(CategoryData category) {
        super();
        this.category = category;
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ViewHolder holder, int position, List list) {
        Resources res = holder.itemView.getResources();

        MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
        options.setUseLayoutParams(true);
        holder.mGoalImageView.setImageWithOptions(category.getBadge(), options);

        holder.mGoalNameLabel.setText(category.getCategoryName());
        // The completed-activity count is inserted into a format string resource.
        holder.mGoalCompletedLabel.setText(res.getString(R.string.challenge_completed_num_activites_completed, category.getUserCategory().getActivitiesCompleted()));
        // Visibility is set on every bind because a recycled holder may still show the bar from a
        // category with progression.
        holder.mGoalLevelLabel.setVisibility(category.hasProgression() ? View.VISIBLE : View.GONE);
        holder.mGoalProgressBar.setVisibility(category.hasProgression() ? View.VISIBLE : View.GONE);

        // Progress and level text are only written when visible; hidden rows keep whatever text
        // they had.
        if(category.hasProgression()) {
            holder.mGoalProgressBar.setPrimaryProgress(category.progress());
            holder.mGoalLevelLabel.setText(category.progressMessage(holder.itemView.getContext()));
        }
    }

    @Override
    public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_user_profile_goal;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.cell_user_profile_v2_goal_image_view) MODraweeView mGoalImageView;
        @BindView(R.id.cell_user_profile_v2_goal_name_label) TextView mGoalNameLabel;
        @BindView(R.id.cell_user_profile_v2_goal_level_label) TextView mGoalLevelLabel;
        @BindView(R.id.cell_user_profile_v2_goal_progress_bar) AnimatedProgressBar mGoalProgressBar;
        @BindView(R.id.cell_user_profile_v2_goal_completed_label) TextView mGoalCompletedLabel;

        public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            // The generated binding fills the annotated fields here, before any bindViewHolder
            // call reads them.
            ButterKnife.bind(this, view);
        }
    }
}
