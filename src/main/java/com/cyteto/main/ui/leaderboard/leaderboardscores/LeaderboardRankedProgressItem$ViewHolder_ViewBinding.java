/*
 * Adds the progress bar of the ranked score layout to the shared record-row binding for the
 * progress variant of the row holder. The parent binds the shared views first. unbind clears the
 * bar before the parent clears the rest, and throws if it is called a second time.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LeaderboardRankedProgressItem$ViewHolder_ViewBinding extends LeaderboardRecordItem$ViewHolder_ViewBinding {
  private LeaderboardRankedProgressItem.ViewHolder target;

  public LeaderboardRankedProgressItem$ViewHolder_ViewBinding(LeaderboardRankedProgressItem.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_item_progress_bar, "field 'progressBar'", LeaderboardProgressBar.class);
  }

  @Override
  public void unbind() {
    LeaderboardRankedProgressItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    super.unbind();
  }
}
