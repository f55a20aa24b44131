/*
 * Top row of the profile list, drawn from a UserProfile: avatar, full name, points and a second
 * points value. UserProfileFragment always places it first, even before any profile has loaded.
 * Its ViewHolder is bound by ButterKnife on creation.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;
import com.cyteto.main.model.user.UserProfile;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class UserProfileHeaderItem extends AbstractFlexibleItem<UserProfileHeaderItem.ViewHolder> {
    private UserProfile userProfile;

    public UserProfileHeaderItem(UserProfile userProfile) {
        super();
        this.userProfile = userProfile;
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ViewHolder holder, int position, List list) {
        // With a null profile, the avatar, name and points views keep their layout defaults or
        // recycled content.
        if(userProfile != null) {
            // A remote avatar asset is preferred. Without one, the image falls back to
            // setLocalImage with getNoodle().
            if(userProfile.getAvatarAsset() != null) {
                MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
                options.setUseLayoutParams(true);
                holder.mAvatarImageView.setImageWithOptions(userProfile.getAvatarAsset(), options);
            } else {
                holder.mAvatarImageView.setLocalImage(userProfile.getNoodle());
            }
            holder.name.setText(userProfile.getFullName());
            // Both counters are set without animation, so each rebind shows the value at once.
            holder.pointsLabel.setPointsNotAnimated(userProfile.getProfilePoints());
            holder.cashL.setPointsNotAnimated(userProfile.getProfileGems());
        }

        // The content description is set even when the profile is null, so the avatar is always
        // described.
        Resources resources = holder.itemView.getResources();
        holder.mAvatarImageView.setContentDescription(resources.getString(R.string.access_your_avatar_no_action));
    }

    @Override
    public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_user_profile_header;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.cell_user_profile_v2_header_image_view) MODraweeView mAvatarImageView;
        @BindView(R.id.cell_user_profile_v2_header_name_label) TextView name;
        @BindView(R.id.cell_user_profile_v2_header_points_label) StarTextView pointsLabel;
        @BindView(R.id.cell_user_profile_v2_header_cash_label) GemTextView cashL;

        public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
