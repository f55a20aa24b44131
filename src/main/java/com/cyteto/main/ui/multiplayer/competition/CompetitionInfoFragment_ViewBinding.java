/*
 * Connects CompetitionInfoFragment's view fields to the views with matching ids in the given
 * layout, and sends confirm-button clicks to onButtonClicked. The constructor does all lookups at
 * once. unbind nulls the fields, detaches the click listener and drops the target, and a second
 * unbind throws.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

public class CompetitionInfoFragment_ViewBinding implements Unbinder {
  private CompetitionInfoFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View confirmButtonView;

  public CompetitionInfoFragment_ViewBinding(final CompetitionInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so the layout
    // must contain all of these ids.
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'headerImageView'", MODraweeView.class);
    target.milestoneArea = Utils.findRequiredViewAsType(source, R.id.competition_milestone_prizes, "field 'milestoneArea'", LinearLayout.class);
    target.leaderboardArea = Utils.findRequiredViewAsType(source, R.id.competition_leaderboard_prizes, "field 'leaderboardArea'", LinearLayout.class);
    target.milestoneTable = Utils.findRequiredViewAsType(source, R.id.competition_milestone_table, "field 'milestoneTable'", TableLayout.class);
    target.leaderboardTable = Utils.findRequiredViewAsType(source, R.id.competition_leaderboard_table, "field 'leaderboardTable'", TableLayout.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.competition_description, "field 'descriptionView'", TextView.class);
    target.teamIdentifier = Utils.findRequiredViewAsType(source, R.id.cell_home_team_identifier, "field 'teamIdentifier'", TextView.class);
    target.countDownTimer = Utils.findRequiredViewAsType(source, R.id.common_countdown_timer, "field 'countDownTimer'", CountDownTimerTextView.class);
    // A single lookup serves both the field and the click listener; the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onButtonClicked'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // The debouncing listener drops a rapid second tap, which limits duplicate join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CompetitionInfoFragment target = this.target;
    // Guards against a second unbind, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImageView = null;
    target.milestoneArea = null;
    target.leaderboardArea = null;
    target.milestoneTable = null;
    target.leaderboardTable = null;
    target.descriptionView = null;
    target.teamIdentifier = null;
    target.countDownTimer = null;
    target.confirmButton = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
