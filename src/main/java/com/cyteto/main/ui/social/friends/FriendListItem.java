/*
 * A list row for one friend. The item holds a FriendModel, and binding fills the shared holder's
 * title with the other user's full name. The image shows the avatar or, when there is none, a
 * local image picked by the noodle value. The holder draws the image as a circle on an avatar
 * background, hides the subtitle, and sends taps on the more button to its own click handling.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.facebook.drawee.generic.RoundingParams;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.model.social.FriendModel;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class FriendListItem extends AbstractFlexibleItem<FriendListItem.ViewHolder> {
  /**
   * Package-visible and set only by the constructor; getFriend returns this same model.
   */
  FriendModel friend;

  public FriendListItem(FriendModel friend) {
    this.friend = friend;
  }

  @Override public int getLayoutRes() {
    return R.layout.cell_friend;
  }

  public FriendModel getFriend() {
    return friend;
  }

  @Override
  public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder,
      int position, List<Object> payloads) {
    // Rows show the profile from getToProfile, while pending-request rows show getProfile.
    UserRecordProfileModel profile = friend.getToProfile();
    holder.title.setText(profile.getFullname());

    // A null avatar falls back to setLocalImage with the noodle value, so every row gets an image.
    if (profile.getAvatar() != null) {
      holder.image.setImage(profile.getAvatar());
    } else {
      holder.image.setLocalImage(profile.getNoodle());
    }
  }

  @Override public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
    return new ViewHolder(view, adapter);
  }

  public static class ViewHolder extends StandardListItemViewHolder {
    @BindView(R.id.cell_common_action) ImageButton moreButton;

    public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
      super(view, adapter);
      // The 5-unit corner radius is overridden by setRoundAsCircle on the next line, which makes
      // the avatar render as a circle.
      RoundingParams rounding = RoundingParams.fromCornersRadius(5f);
      rounding.setRoundAsCircle(true);
      image.getHierarchy().setRoundingParams(rounding);
      image.setBackgroundResource(R.drawable.background_avatar_images);
      // moreButton must already be bound here, or this call throws NullPointerException.
      moreButton.setOnClickListener(this);
      subtitle.setVisibility(View.GONE);
    }
  }

  @Override public boolean equals(Object o) {
    return false;
  }
}
