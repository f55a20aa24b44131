/*
 * Shows one friend as a row in a FlexibleAdapter list, using the standard list cell layout for the
 * friend's profile name and avatar. The adapter takes the layout from getLayoutRes and builds a
 * StreakFriendViewHolder for each new view. That constructor sets up what every row shares: a
 * circular avatar, its background and a fixed subtitle string. bindViewHolder then fills in the
 * values that depend on the stored FriendModel. getFriend hands that model back to callers that
 * hold the item.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.model.social.FriendModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class FriendStreakItem extends AbstractFlexibleItem<FriendStreakItem.StreakFriendViewHolder> {

  private FriendModel friend;

  public FriendStreakItem(FriendModel friend) {
    this.friend = friend;
  }

  /**
   * Returns false for every argument, this same instance included, so no two items ever compare
   * equal.
   */
  @Override public boolean equals(Object inObject) {
    return false;
  }

  @Override public int getLayoutRes() {
    return R.layout.cell_standard_item;
  }

  @Override public StreakFriendViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
    return new StreakFriendViewHolder(view, adapter);
  }

  @Override public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, StreakFriendViewHolder viewHolder, int i, List<Object> list) {
    UserRecordProfileModel profile = friend.getToProfile();
    viewHolder.title.setText(profile.getFullname());

    // A profile without an avatar gets a placeholder image chosen by the index that getNoodle
    // returns.
    if (profile.getAvatar() != null)
      viewHolder.image.setImage(profile.getAvatar());
    else
      viewHolder.image.setPlaceholderImageForIndex(profile.getNoodle());

    // Both branches set alpha and visibility because holders are recycled. An available friend
    // gets alpha 1.0 and a hidden subtitle; an unavailable one gets 0.7 and a visible subtitle. If
    // one branch skipped these, a row could keep the look of the friend it last showed.
    viewHolder.image.setAlpha(friend.isAvailable()? 1.0f : 0.7f);
    viewHolder.subtitle.setVisibility(friend.isAvailable()? View.GONE : View.VISIBLE);
  }

  public FriendModel getFriend() {
    return friend;
  }

  public static class StreakFriendViewHolder extends StandardListItemViewHolder {

    public StreakFriendViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      // setRoundAsCircle overrides the 5.0 corner radius, so the avatar is drawn as a circle. This
      // setup does not depend on the friend, so it runs once per holder rather than on every bind.
      RoundingParams params = RoundingParams.fromCornersRadius(5.0f);
      params.setRoundAsCircle(true);

      image.getHierarchy()
            .setRoundingParams(params);

      image.setBackgroundResource(R.drawable.background_avatar_images);
      subtitle.setText(R.string.streaks_friend_in_streak);
    }
  }
}
