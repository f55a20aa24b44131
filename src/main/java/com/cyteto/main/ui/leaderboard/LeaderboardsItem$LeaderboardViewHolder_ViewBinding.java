/*
 * Connects a leaderboard row holder to the views of its layout. The constructor looks up each
 * required view by id in the row and stores it in the holder's matching field, and unbind sets
 * those fields back to null. The binding keeps the holder it filled so that unbind knows what to
 * clear, and it can be unbound only once.
 */
package com.cyteto.main.ui.leaderboard;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class LeaderboardsItem$LeaderboardViewHolder_ViewBinding implements Unbinder {
  private LeaderboardsItem.LeaderboardViewHolder target;

  public LeaderboardsItem$LeaderboardViewHolder_ViewBinding(LeaderboardsItem.LeaderboardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has a different type.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_background, "field 'backgroundImage'", MODraweeView.class);
    target.seasonTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_season_textview, "field 'seasonTextView'", TextView.class);
    target.seasonCardView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_season_cardview, "field 'seasonCardView'", CardView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_rank_textview, "field 'rankTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.cell_leaderboard_title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderboardsItem.LeaderboardViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.seasonTextView = null;
    target.seasonCardView = null;
    target.rankTextView = null;
    target.titleTextView = null;
  }
}
