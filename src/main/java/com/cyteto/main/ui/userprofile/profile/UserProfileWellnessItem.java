/*
 * Wellness card for a known overall score. It writes the score to one decimal place and shows the
 * edit button only when the health object carries a survey. UserProfileFragment builds it when the
 * score is not -1, and handleItemClick reacts to taps on it. The ViewHolder is bound by
 * ButterKnife on creation.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.user.UserProfileHealthObject;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class UserProfileWellnessItem extends AbstractFlexibleItem<UserProfileWellnessItem.UserProfileWellnessViewHolder> {
    private UserProfileHealthObject healthObject;

    public UserProfileWellnessItem(UserProfileHealthObject healthObject) {
        super();
        this.healthObject = healthObject;
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, UserProfileWellnessViewHolder holder, int position, List list) {
        holder.itemView.getResources();

        // A score of -1 is shown as a question mark.
        if(healthObject.getOverallScore() == -1) {
            holder.mScoreLabel.setText("?");
        } else {
            // Formats with one decimal in the device's default locale, so 8.24 shows as "8.2", or
            // "8,2" where a comma is the decimal separator.
            holder.mScoreLabel.setText(String.format("%.1f", healthObject.getOverallScore()));
        }
        // Visibility is set both ways because recycled holders may carry the previous row's state.
        if(healthObject.getSurvey() != null) {
            holder.mEditButton.setVisibility(View.VISIBLE);
        } else {
            holder.mEditButton.setVisibility(View.GONE);
        }
    }

    @Override
    public UserProfileWellnessViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new UserProfileWellnessViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_user_profile_wellness;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class UserProfileWellnessViewHolder extends FlexibleViewHolder {
        @BindView(R.id.cell_user_profile_v2_viva_metria_container) View mContainerView;
        @BindView(R.id.cell_user_profile_v2_viva_metria_score_textview) TextView mScoreLabel;
        @BindView(R.id.cell_user_profile_v2_viva_metria_description_label) TextView mDescriptionLabel;
        @BindView(R.id.cell_user_profile_v2_viva_metria_edit_button) ImageButton mEditButton;

        public UserProfileWellnessViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
