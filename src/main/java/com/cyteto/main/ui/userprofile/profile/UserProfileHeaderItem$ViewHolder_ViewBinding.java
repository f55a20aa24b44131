/*
 * Assigns the profile header holder's avatar, name, points and second points view from the
 * inflated layout, and unbind later clears them.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;

public class UserProfileHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private UserProfileHeaderItem.ViewHolder target;

  /**
   * Every lookup is required and typed, so a layout missing one of these ids fails while the
   * holder is being built.
   */
  public UserProfileHeaderItem$ViewHolder_ViewBinding(UserProfileHeaderItem.ViewHolder target,
      View view) {
    this.target = target;

    target.mAvatarImageView = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_header_image_view, "field 'mAvatarImageView'", MODraweeView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_header_name_label, "field 'name'", TextView.class);
    target.pointsLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_header_points_label, "field 'pointsLabel'", StarTextView.class);
    target.cashL = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_header_cash_label, "field 'cashL'", GemTextView.class);
  }

  @Override
  public void unbind() {
    UserProfileHeaderItem.ViewHolder target = this.target;
    // Nulling target first means a repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImageView = null;
    target.name = null;
    target.pointsLabel = null;
    target.cashL = null;
  }
}
