/*
 * Assigns the five view fields of CompetitionProgressListItem.ViewHolder from a cell's view in one
 * pass, and unbind nulls them all again. Once unbound, the holder's fields can no longer be used,
 * and a second unbind throws.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;

public class CompetitionProgressListItem$ViewHolder_ViewBinding implements Unbinder {
  private CompetitionProgressListItem.ViewHolder target;

  public CompetitionProgressListItem$ViewHolder_ViewBinding(CompetitionProgressListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view has another type, so
    // the cell layout must contain all five ids.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.common_toolbar_progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
    target.progressLabel = Utils.findRequiredViewAsType(source, R.id.common_toolbar_progress_label, "field 'progressLabel'", TextView.class);
    target.pointsAmount = Utils.findRequiredViewAsType(source, R.id.cell_competition_progress_points, "field 'pointsAmount'", TextView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.cell_competition_progress_gems, "field 'rewardAmount'", TextView.class);
    target.customAmount = Utils.findRequiredViewAsType(source, R.id.cell_competition_progress_custom, "field 'customAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionProgressListItem.ViewHolder target = this.target;
    // The target is cleared on the first unbind, so a repeated call fails here rather than quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressLabel = null;
    target.pointsAmount = null;
    target.rewardAmount = null;
    target.customAmount = null;
  }
}
