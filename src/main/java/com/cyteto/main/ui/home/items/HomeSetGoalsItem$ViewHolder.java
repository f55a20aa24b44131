/*
 * Holds the set-goals cell's one button, assigned by the companion binding class and null before
 * binding or after unbind.
 */
package com.cyteto.main.ui.home.items;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

class HomeSetGoalsItem$ViewHolder extends BaseViewHolder {

  @BindView(R.id.fragment_post_signup_flow_set_goal_button) MaterialButton button;

  protected HomeSetGoalsItem$ViewHolder() {
    super(null, null);
  }
}
