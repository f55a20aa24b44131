/*
 * Connects the scoreless wellness row to its holder by filling the subtitle field and routing taps
 * on the action view to onStartSurveyClicked.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class UserProfileScorelessItem$UserProfileWellnessViewHolder_ViewBinding implements Unbinder {
  private UserProfileScorelessItem.UserProfileWellnessViewHolder target;

  private View actionView;

  public UserProfileScorelessItem$UserProfileWellnessViewHolder_ViewBinding(
      final UserProfileScorelessItem.UserProfileWellnessViewHolder target, View view) {
    this.target = target;

    target.subtitle = Utils.findRequiredViewAsType(view, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    View view2;
    // The action view is only wired for clicks, not stored on the holder, so this binding keeps it
    // for unbind.
    view2 = Utils.findRequiredView(view, R.id.cell_common_action, "method 'onStartSurveyClicked'");
    actionView = view2;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not dispatch
    // the survey link twice.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartSurveyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileScorelessItem.UserProfileWellnessViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitle = null;

    // Removing the listener drops its reference to the holder before the view reference is
    // cleared.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
