/*
 * A list row for an incoming friend request. Binding formats a localized title around the
 * requester's full name. The image shows the requester's avatar, or a local image picked by the
 * noodle value when there is none. The holder makes itself the click listener of the allow and
 * deny buttons. PendingRequestsFragment's handleItemClick tells the two apart by view id and reads
 * the request through getFriend.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.model.social.FriendModel;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class PendingRequestListItem extends AbstractFlexibleItem<com.cyteto.main.ui.social.friends.PendingRequestListItem.ViewHolder> {
  FriendModel friend;

  public PendingRequestListItem(FriendModel friend) {
    this.friend = friend;
  }

  @Override public int getLayoutRes() {
    return R.layout.cell_pending_request;
  }

  /** The friend under the name FriendListFragment reads. */
  public FriendModel getPendingFriend() {
    return friend;
  }

  /**
   * Returns the same model as getPendingFriend; the fragment's click handling calls this one.
   */
  public FriendModel getFriend() {
    return friend;
  }

  @Override
  public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder,
      int position, List<Object> payloads) {
    // The requester's name is formatted into the string resource, so the template decides where
    // the name sits in the title.
    String desc = holder.itemView.getContext().getString(R.string.social_friends_pending_item_title,
        friend.getProfile().getFullname());
    holder.title.setText(desc);

    UserRecordProfileModel from = friend.getProfile();
    // Read before the branch but used only when the avatar is null.
    int noodle = from.getNoodle();
    if (from.getAvatar() != null) {
      AssetModel asset = from.getAvatar();
      // Unlike the friend row, the avatar loads with options that turn on useLayoutParams.
      MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
      options.setUseLayoutParams(true);
      holder.image.setImageWithOptions(asset, options);
    } else {
      holder.image.setLocalImage(noodle);
    }
  }

  @Override public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
    return new com.cyteto.main.ui.social.friends.PendingRequestListItem.ViewHolder(view, adapter);
  }

  @Override public boolean equals(Object o) {
    return false;
  }

  /**
   * This is an inner (non-static) class, so each holder keeps a reference to the item whose
   * createViewHolder built it.
   */
  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.cell_action_allow) public Button allowButton;
    @BindView(R.id.cell_action_deny) public Button denyButton;
    @BindView(R.id.cell_common_image)
    public MODraweeView image;
    @BindView(R.id.cell_common_title) public TextView title;

    public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
      super(view, adapter);
      // Both buttons report to the holder's own listener. They must be bound by now, or these
      // calls throw NullPointerException.
      allowButton.setOnClickListener(this);
      denyButton.setOnClickListener(this);
    }
  }
}
