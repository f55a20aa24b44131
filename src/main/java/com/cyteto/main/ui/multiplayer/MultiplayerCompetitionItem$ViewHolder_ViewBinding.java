/*
 * Binds the competition card's view holder fields to views in an inflated card, and clears them
 * again later. The constructor must run against the item view before the holder reads any field.
 * unbind reverses it once and throws IllegalStateException on a second call. Image, title and
 * subtitle are required lookups, so a layout lacking one fails at bind time. The other six use
 * optional lookups and stay null when the chosen layout lacks them.
 */
package com.cyteto.main.ui.multiplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

public class MultiplayerCompetitionItem$ViewHolder_ViewBinding implements Unbinder {
  private MultiplayerCompetitionItem.ViewHolder target;

  public MultiplayerCompetitionItem$ViewHolder_ViewBinding(MultiplayerCompetitionItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each string names the field so that a missing or wrongly typed view reports which field
    // failed.
    target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    target.button = Utils.findOptionalViewAsType(source, R.id.cell_common_action, "field 'button'", MaterialButton.class);
    target.teamIdentifier = Utils.findOptionalViewAsType(source, R.id.cell_home_team_identifier, "field 'teamIdentifier'", TextView.class);
    target.progressContainer = Utils.findOptionalViewAsType(source, R.id.cell_home_progress_area, "field 'progressContainer'", LinearLayout.class);
    target.countDownTimer = Utils.findOptionalViewAsType(source, R.id.common_countdown_timer, "field 'countDownTimer'", CountDownTimerTextView.class);
    target.rankView = Utils.findOptionalViewAsType(source, R.id.cell_home_competition_rank, "field 'rankView'", TextView.class);
    target.goalReachedView = Utils.findOptionalViewAsType(source, R.id.cell_home_goal_reached, "field 'goalReachedView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiplayerCompetitionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the check above instead of
    // writing to a holder that was already released.
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.button = null;
    target.teamIdentifier = null;
    target.progressContainer = null;
    target.countDownTimer = null;
    target.rankView = null;
    target.goalReachedView = null;
  }
}
