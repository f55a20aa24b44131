/*
 * Binds TeamAndTimeHeader's view holder: the constructor finds the team identifier text and the
 * countdown timer view in source and stores them in the holder, and unbind nulls both fields.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.CountDownTimerTextView;

public class CompetitionActivityListFragment$TeamAndTimeHeader$ViewHolder_ViewBinding implements Unbinder {
  private CompetitionActivityListFragment.TeamAndTimeHeader.ViewHolder target;

  public CompetitionActivityListFragment$TeamAndTimeHeader$ViewHolder_ViewBinding(CompetitionActivityListFragment.TeamAndTimeHeader.ViewHolder target,
      View source) {
    this.target = target;

    target.teamIdentifier = Utils.findRequiredViewAsType(source, R.id.cell_home_team_identifier, "field 'teamIdentifier'", TextView.class);
    // These assignments run during the holder's construction, before its own constructor body
    // configures countDownTimer.
    target.countDownTimer = Utils.findRequiredViewAsType(source, R.id.common_countdown_timer, "field 'countDownTimer'", CountDownTimerTextView.class);
  }

  @Override
  public void unbind() {
    CompetitionActivityListFragment.TeamAndTimeHeader.ViewHolder target = this.target;
    // Clearing this.target first makes any later unbind call throw, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamIdentifier = null;
    target.countDownTimer = null;
  }
}
