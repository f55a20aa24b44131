/*
 * Binds the views shared by every record row to the holder's fields: avatar, rank, name, points
 * and star. Both ranked row bindings extend this one and call it first, so its constructor and
 * unbind run for them too.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class LeaderboardRecordItem$ViewHolder_ViewBinding implements Unbinder {
  private LeaderboardRecordItem.ViewHolder target;

  public LeaderboardRecordItem$ViewHolder_ViewBinding(LeaderboardRecordItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name when the id is missing from the row or has an
    // unexpected view type.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_score_user_avatar, "field 'avatarImageView'", MODraweeView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_score_rank, "field 'rankTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_score_name, "field 'nameTextView'", TextView.class);
    target.pointsTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_score_points, "field 'pointsTextView'", TextView.class);
    target.starTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_score_star, "field 'starTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderboardRecordItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.avatarImageView = null;
    target.rankTextView = null;
    target.nameTextView = null;
    target.pointsTextView = null;
    target.starTextView = null;
  }
}
