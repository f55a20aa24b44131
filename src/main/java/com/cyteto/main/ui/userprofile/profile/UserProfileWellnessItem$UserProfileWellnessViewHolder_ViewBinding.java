/*
 * Assigns the scored wellness holder's container, score label, description label and edit button
 * from the inflated layout, and unbind later clears them.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class UserProfileWellnessItem$UserProfileWellnessViewHolder_ViewBinding implements Unbinder {
  private UserProfileWellnessItem.UserProfileWellnessViewHolder target;

  public UserProfileWellnessItem$UserProfileWellnessViewHolder_ViewBinding(
      UserProfileWellnessItem.UserProfileWellnessViewHolder target, View view) {
    this.target = target;

    // The container is looked up as a plain View, so any view type with this id satisfies it. The
    // other three lookups also check the type.
    target.mContainerView = Utils.findRequiredView(view, R.id.cell_user_profile_v2_viva_metria_container, "field 'mContainerView'");
    target.mScoreLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_viva_metria_score_textview, "field 'mScoreLabel'", TextView.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_viva_metria_description_label, "field 'mDescriptionLabel'", TextView.class);
    target.mEditButton = Utils.findRequiredViewAsType(view, R.id.cell_user_profile_v2_viva_metria_edit_button, "field 'mEditButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    UserProfileWellnessItem.UserProfileWellnessViewHolder target = this.target;
    // Clearing target before the fields turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerView = null;
    target.mScoreLabel = null;
    target.mDescriptionLabel = null;
    target.mEditButton = null;
  }
}
