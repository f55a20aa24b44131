/*
 * Assigns a goal row holder's five view fields from its inflated layout by id, and unbind later
 * clears them.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;

public class UserProfileGoalItem$ViewHolder_ViewBinding implements Unbinder {
  private UserProfileGoalItem.ViewHolder target;

  /**
   * Each lookup requires a view with that id and type, and ButterKnife throws with the quoted
   * field name in the message if the layout lacks it.
   */
  public UserProfileGoalItem$ViewHolder_ViewBinding(UserProfileGoalItem.ViewHolder target,
      View view) {
    this.target = target;

    target.mGoalImageView = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_goal_image_view, "field 'mGoalImageView'", MODraweeView.class);
    target.mGoalNameLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_goal_name_label, "field 'mGoalNameLabel'", TextView.class);
    target.mGoalLevelLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_goal_level_label, "field 'mGoalLevelLabel'", TextView.class);
    target.mGoalProgressBar = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_goal_progress_bar, "field 'mGoalProgressBar'", AnimatedProgressBar.class);
    target.mGoalCompletedLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_goal_completed_label, "field 'mGoalCompletedLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    UserProfileGoalItem.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.mGoalImageView = null;
    target.mGoalNameLabel = null;
    target.mGoalLevelLabel = null;
    target.mGoalProgressBar = null;
    target.mGoalCompletedLabel = null;
  }
}
