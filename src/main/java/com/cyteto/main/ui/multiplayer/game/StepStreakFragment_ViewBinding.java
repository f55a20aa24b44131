/*
 * Butter Knife binding that fills StepStreakFragment's view fields from its inflated layout and
 * sends header action clicks to onCancelClicked. Every lookup is required, so the constructor
 * throws as soon as an id is missing or has the wrong type, and the message names the field.
 * unbind reverses the work: it clears every field, detaches the click listener, and may run only
 * once.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.ProgressCircleView;

public class StepStreakFragment_ViewBinding implements Unbinder {
  private StepStreakFragment target;

  /**
   * Kept so that unbind can detach the click listener that the constructor installs on this view.
   */
  private View headerActionView;

  public StepStreakFragment_ViewBinding(final StepStreakFragment target, View view) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(view, R.id.streaks_header, "field 'headerView'", LinearLayout.class);
    target.headerText = Utils.findRequiredViewAsType(view, R.id.streaks_header_msg, "field 'headerText'", TextView.class);
    // The view is looked up once as a plain View and then cast for the headerButton field, so the
    // field and the click handler share one view. The description string names both in case the
    // lookup fails.
    View headerActionView = Utils.findRequiredView(view, R.id.streaks_header_action, "field 'headerButton' and method 'onCancelClicked'");
    target.headerButton = Utils.castView(headerActionView, R.id.streaks_header_action, "field 'headerButton'", Button.class);
    this.headerActionView = headerActionView;
    // Butter Knife's debouncing listener drops further clicks until its reset is posted back to
    // the main thread, so a quick double tap calls onCancelClicked only once.
    headerActionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClicked();
      }
    });
    target.headerTimer = Utils.findRequiredViewAsType(view, R.id.streaks_header_timer, "field 'headerTimer'", CountDownTimerTextView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.streak_title, "field 'titleView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(view, R.id.streak_count, "field 'countView'", TextView.class);
    target.rewardTitle = Utils.findRequiredViewAsType(view, R.id.fragment_streak_reward_title, "field 'rewardTitle'", TextView.class);
    target.rewardView = Utils.findRequiredViewAsType(view, R.id.fragment_streak_reward_value, "field 'rewardView'", TextView.class);
    target.goalView = Utils.findRequiredViewAsType(view, R.id.fragment_streak_goal_value, "field 'goalView'", TextView.class);
    target.progressCircleView = Utils.findRequiredViewAsType(view, R.id.streak_progress_circle, "field 'progressCircleView'", ProgressCircleView.class);
    // container keeps the plain View type, so no type check is made for this id.
    target.container = Utils.findRequiredView(view, R.id.fragment_streaks_container, "field 'container'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The lookups are required and therefore never null, so each list always holds two views.
    // Index 0 comes from the _1 id and index 1 from the _2 id, and the same index lines up across
    // all four player lists.
    target.playerAvatars = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(view, R.id.streak_player_avatar_1, "field 'playerAvatars'", MODraweeView.class),
      Utils.findRequiredViewAsType(view, R.id.streak_player_avatar_2, "field 'playerAvatars'", MODraweeView.class));
    target.playerNames = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(view, R.id.streak_player_title_1, "field 'playerNames'", TextView.class),
      Utils.findRequiredViewAsType(view, R.id.streak_player_title_2, "field 'playerNames'", TextView.class));
    target.playerValues = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(view, R.id.streak_player_value_1, "field 'playerValues'", TextView.class),
      Utils.findRequiredViewAsType(view, R.id.streak_player_value_2, "field 'playerValues'", TextView.class));
    target.playerTotals = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(view, R.id.streak_player_total_1, "field 'playerTotals'", TextView.class),
      Utils.findRequiredViewAsType(view, R.id.streak_player_total_2, "field 'playerTotals'", TextView.class));
  }

  @Override
  public void unbind() {
    StepStreakFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.headerText = null;
    target.headerButton = null;
    target.headerTimer = null;
    target.titleView = null;
    target.countView = null;
    target.rewardTitle = null;
    target.rewardView = null;
    target.goalView = null;
    target.progressCircleView = null;
    target.container = null;
    target.swipeRefreshLayout = null;
    target.playerAvatars = null;
    target.playerNames = null;
    target.playerValues = null;
    target.playerTotals = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the view
    // would otherwise keep.
    headerActionView.setOnClickListener(null);
    headerActionView = null;
  }
}
