/*
 * Extends the base record-row binding with the progress bar of the ranked score layout. The parent
 * constructor binds the shared views first, then this one binds the bar. unbind clears the bar
 * before handing over to the parent's unbind.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LeaderboardRankedItem$ViewHolder_ViewBinding extends LeaderboardRecordItem$ViewHolder_ViewBinding {
  private LeaderboardRankedItem.ViewHolder target;

  public LeaderboardRankedItem$ViewHolder_ViewBinding(LeaderboardRankedItem.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_item_progress_bar, "field 'mProgressBar'", LeaderboardProgressBar.class);
  }

  @Override
  public void unbind() {
    LeaderboardRankedItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw before the parent's fields are
    // touched.
    this.target = null;

    target.mProgressBar = null;

    super.unbind();
  }
}
