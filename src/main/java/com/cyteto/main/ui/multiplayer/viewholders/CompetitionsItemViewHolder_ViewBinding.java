/*
 * Binds the cell views of CompetitionsItemViewHolder by id from the item's root view. Each lookup
 * is optional: if the layout lacks an id, that field stays null and no error is raised. This lets
 * one holder serve layouts that contain only some of these views, so code that reads the fields
 * has to handle null. unbind clears all nine fields and may run only once.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

public final class CompetitionsItemViewHolder_ViewBinding implements Unbinder {
  private CompetitionsItemViewHolder target;

  public CompetitionsItemViewHolder_ViewBinding(CompetitionsItemViewHolder target, View source) {
    this.target = target;

    // An optional lookup returns null when the id is absent. If a view with that id exists but is
    // not the requested type, the lookup still throws.
    target.image = Utils.findOptionalViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findOptionalViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    target.button = Utils.findOptionalViewAsType(source, R.id.cell_common_action, "field 'button'", MaterialButton.class);
    target.teamIdentifier = Utils.findOptionalViewAsType(source, R.id.cell_home_team_identifier, "field 'teamIdentifier'", TextView.class);
    target.progressContainer = Utils.findOptionalViewAsType(source, R.id.cell_home_progress_area, "field 'progressContainer'", LinearLayout.class);
    target.countDownTimer = Utils.findOptionalViewAsType(source, R.id.common_countdown_timer, "field 'countDownTimer'", CountDownTimerTextView.class);
    target.rankView = Utils.findOptionalViewAsType(source, R.id.cell_home_competition_rank, "field 'rankView'", TextView.class);
    target.goalReachedView = Utils.findOptionalViewAsType(source, R.id.cell_home_goal_reached, "field 'goalReachedView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionsItemViewHolder target = this.target;
    // target becomes null after the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
