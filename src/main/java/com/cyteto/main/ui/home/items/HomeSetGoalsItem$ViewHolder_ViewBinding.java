/*
 * Looks up the set-goals cell's required button in the source view, casts it and stores it on the
 * holder; unbind clears it and the holder reference, and throws if called a second time.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;

public class HomeSetGoalsItem$ViewHolder_ViewBinding implements Unbinder {
  private HomeSetGoalsItem$ViewHolder target;

  public HomeSetGoalsItem$ViewHolder_ViewBinding(HomeSetGoalsItem$ViewHolder target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.fragment_post_signup_flow_set_goal_button, "field 'button'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    HomeSetGoalsItem$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
