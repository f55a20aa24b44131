/*
 * Shows the detail screen of a step streak between players. loadData fetches the game by id, and
 * pull-to-refresh and the end of the start countdown reload it. bindData renders the goal, the gem
 * reward, the streak count, per-player progress, avatars and scores, and a header that depends on
 * the streak state. A pending streak can be cancelled through a confirmation dialog whose listener
 * leads to onCancelDialogConfirmed, then cancelStreak, then onCancelResult. On success
 * onCancelResult finishes the activity with RESULT_OK and a "msg" extra. A rules menu item, added
 * only when the game type has a rules URL, opens that URL in a custom tab.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.ProgressCircleView;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.multiplayer.game.GamePlayerMilestoneModel;
import com.cyteto.main.model.multiplayer.game.GamePlayerModel;
import com.cyteto.main.model.multiplayer.game.GamePlayerScoreModel;
import com.cyteto.main.model.multiplayer.game.GameStreakModel;
import com.cyteto.main.model.multiplayer.game.GameTeamMilestoneModel;
import com.cyteto.main.model.multiplayer.metrics.GemsMetric;
import com.cyteto.main.model.multiplayer.metrics.Metric;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.multiplayer.FetchGameResponse;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Typed on GameStreakModel, so getDataModel returns the streak with its players, scores, time
 * record and state helpers.
 */
public class StepStreakFragment extends DataModelFragment<GameStreakModel> {

  @BindView(R.id.streak_progress_circle)
  ProgressCircleView progressCircleView;

  @BindView(R.id.streak_title)
  TextView titleView;

  @BindView(R.id.fragment_streak_reward_title)
  TextView rewardTitle;

  /**
   * The four BindViews lists are index-aligned, so entry i of each belongs to the same player
   * slot. There are two ids per list, so at most two players are shown.
   */
  @BindViews({R.id.streak_player_avatar_1, R.id.streak_player_avatar_2})
  List<MODraweeView> playerAvatars;

  @BindViews({R.id.streak_player_title_1, R.id.streak_player_title_2})
  List<TextView> playerNames;

  @BindViews({R.id.streak_player_value_1, R.id.streak_player_value_2})
  List<TextView> playerValues;

  @BindViews({R.id.streak_player_total_1, R.id.streak_player_total_2})
  List<TextView> playerTotals;

  @BindView(R.id.fragment_streak_reward_value)
  TextView rewardView;

  @BindView(R.id.fragment_streaks_container)
  View container;

  @BindView(R.id.streak_count)
  TextView countView;

  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;

  @BindView(R.id.fragment_streak_goal_value)
  TextView goalView;

  @BindView(R.id.streaks_header)
  LinearLayout headerView;

  @BindView(R.id.streaks_header_action)
  Button headerButton;

  @BindView(R.id.streaks_header_msg)
  TextView headerText;

  @BindView(R.id.streaks_header_timer)
  CountDownTimerTextView headerTimer;

  /**
   * The model is required here, because its id or tag is read immediately to fill the id argument.
   */
  public static StepStreakFragment newInstance(GameStreakModel dataModel) {
    Bundle bundle = new Bundle();
    bundle.putString("DataModelIdKey", dataModel.getIdOrTag());
    bundle.putSerializable("dataModel", dataModel);

    StepStreakFragment dataModelFragment = new StepStreakFragment();
    dataModelFragment.setArguments(bundle);
    return dataModelFragment;
  }

  /**
   * Set on headerTimer while the streak is UPCOMING. When the countdown to the start ends it calls
   * refreshData so the screen can pick up the new state.
   */
  private void onCountdownFinished() {
    refreshData();
  }

  private void onGameFetched(FetchGameResponse response, ErrorResponse error) {
    if (!isAdded() || !isVisible() || getActivity() == null) {
      return;
    }

    // Stops the refresh spinner on every attached result, both after pull-to-refresh and after a
    // plain loadData.
    swipeRefreshLayout.setRefreshing(false);

    // A null game or any game that is not a GameStreakModel fails instanceof and is not stored.
    if (response != null && response.getGame() instanceof GameStreakModel) {
      setDataModel((GameStreakModel) response.getGame());
      Analytics.getInstance().logViewGame(getDataModel().determineState(), getFeature());
    } else if (getDataModel() != null) {
      showMessageResource(R.string.error_message_generic_fetch);
    }
  }

  private void onCancelResult(BaseResponse responseData, ErrorResponse errorResponse) {
    if (!isAdded() || !isVisible() || getActivity() == null) {
      return;
    }

    dismissProgressDelayed();

    // On success the activity finishes with RESULT_OK and a "msg" extra naming the streak title. A
    // failure message appears only when errorResponse is non-null, so a response with both values
    // null stays silent.
    if (responseData != null) {
      Intent data = new Intent();
      data.putExtra("msg", getString(R.string.streaks_cancelled_success, getDataModel().getTitle()));

      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    } else if (errorResponse != null) {
      showMessage(getString(R.string.streaks_cancelled_fail, getDataModel().getTitle()));
    }
  }

  /**
   * Shows loading and cancels the current model's game by its id or tag. The result goes to
   * onCancelResult.
   */
  private void cancelStreak(String dataModelId, Object dataObject) {
    showLoading2();
    ApiClient.getGameService().cancelGame(getDataModel().getIdOrTag(), this::onCancelResult);
  }

  /**
   * Runs from the about_rewards menu action. It returns quietly when the model, game type or rules
   * URL is missing.
   */
  void onRewardsClicked() {
    if (getDataModel() == null || getDataModel().getGameType() == null ||
      getDataModel().getGameType().getRulesUrl() == null) {
      return;
    }

    String ruleUrl = getDataModel().getGameType().getRulesUrl();

    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
    ChromeTabLauncher.launch(getActivity(), customTabsIntent, Uri.parse(ruleUrl), new ChromeTabCallback());
  }

  @Override
  protected c<?> createConfig() {
    b builder = b.o.a(R.layout.fragment_multiplayer_streaks_steps);

    builder.s();

    builder.t(R.layout.toolbar_standard);

    c config = builder.o(getDataModel().getTitle());

    // The rewards menu is attached only when a rules URL exists, matching the guard in
    // onRewardsClicked.
    if (getDataModel() != null && getDataModel().getGameType() != null && getDataModel().getGameType().getRulesUrl() != null) {
      //create the menu actions
      com.github.programmerr47.navigation.i.b.a actions = new com.github.programmerr47.navigation.i.b.a();

      //add your menu actions
      actions.a(R.id.about_rewards, this::onRewardsClicked);

      //add the menu
      config.m(R.menu.fragment_rewards, actions);
    }

    return config;
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.STREAKS;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.DETAIL_VIEW;
  }

  @OnClick(R.id.streaks_header_action)
  void onCancelClicked() {
    // Asks for confirmation before cancelling. The dialog result is handed to a
    // StepStreakFragmentListener built with this fragment.
    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());

    builder.setTitle(R.string.streaks_cancel_title);
    builder.setMessage(R.string.streaks_cancel_description);
    builder.setPositiveButton(R.string.common_confirm);
    builder.setNegativeButton(R.string.common_cancel);

    AlertDialogFragment dialog = builder.show(getChildFragmentManager(), null);
    dialog.setResultListener(new StepStreakFragmentListener(this));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Pull-to-refresh calls loadData, and the spinner is cleared in onGameFetched.
    swipeRefreshLayout.setOnRefreshListener(this::loadData);
  }

  @Override
  public void loadData() {
    // No loading indicator is shown here. The response goes to onGameFetched.
    ApiClient.getGameService().fetchGame(getDataModelId(), this::onGameFetched);
  }

  @Override
  public void bindData() {
    titleView.setText(getDataModel().getTitle());

    GamePlayerMilestoneModel myMilestone;
    GameTeamMilestoneModel teamMilestone;
    Metric metric = null;

    // The metric and both milestones come from the optional time record, each read only after its
    // own null check.
    if (getDataModel().getGameTimeRecord() != null && getDataModel().getGameTimeRecord().getGamePlayerMetric() != null) {
      metric = getDataModel().getGameTimeRecord().getGamePlayerMetric().metric;
    }

    if (getDataModel().getGameTimeRecord() != null && getDataModel().getGameTimeRecord().getGamePlayerMilestone() != null) {
      myMilestone = getDataModel().getGameTimeRecord().getGamePlayerMilestone();
    } else {
      myMilestone = null;
    }
    if (getDataModel().getGameTimeRecord() != null && getDataModel().getGameTimeRecord().getGameTeamMilestone() != null) {
      teamMilestone = getDataModel().getGameTimeRecord().getGameTeamMilestone();
    } else {
      teamMilestone = null;
    }

    // If any of the three is missing, binding stops here and every view below keeps its layout
    // default or its earlier content.
    if ((myMilestone == null || teamMilestone == null || metric == null)) {
      return;
    }

    GameStreakModel.State state = getDataModel().determineState();

    //calculate the goal for the player
    String goalValue = metric.format(getContext(), myMilestone.getMilestoneValue());

    SpanTextHelper.setIconAndValueText(goalView, metric.icon(getContext()), goalValue,
      Arrays.asList(
        new CustomTypefaceSpan(IconFontUtil.getTypeface()), new ForegroundColorSpan(metric.iconColor(getContext()))
      ),
      Collections.singletonList(
        new StyleSpan(Typeface.BOLD)
      ));

    //calculate the reward for the team
    GemsMetric rewardMetric = new GemsMetric();
    // The reward is a plain locale-formatted number, for example 1500 becomes "1,500" in an
    // English locale. GemsMetric supplies only the icon and its colour.
    String rewardValue = NumberFormat.getInstance().format(teamMilestone.getRewardResources());

    SpanTextHelper.setIconAndValueText(rewardView, rewardMetric.icon(getContext()), rewardValue,
      Arrays.asList(
        new CustomTypefaceSpan(IconFontUtil.getTypeface()), new ForegroundColorSpan(rewardMetric.iconColor(getContext()))
      ),
      Collections.singletonList(
        new StyleSpan(Typeface.BOLD)
      ));


    // The streak count is the score of the first score entry. A null or empty score list shows
    // "0".
    if (getDataModel().getScore() != null && !getDataModel().getScore().isEmpty()) {
      countView.setText(NumberFormat.getInstance().format(getDataModel().getScore().get(0).getScore()));
    } else {
      countView.setText("0");
    }

    // Player colours cycle by index as colors[i % colors.length]. With three colours, slot 3 would
    // reuse colors[0].
    int[] colors = getResources().getIntArray(R.array.streak_progress_colors);

    //progress circle colors
    for (int i = 0; i < playerAvatars.size() && i < getDataModel().getGamePlayers().size(); i++) {
      GamePlayerModel player = getDataModel().getGamePlayers().get(i);
      GamePlayerScoreModel score = getDataModel().findScoreForPlayer(player);

      // An expired streak shows an empty ring for every player, whatever their recorded progress.
      if (state == GameStreakModel.State.EXPIRED) {
        progressCircleView.setProgress(i, 0);
      } else {
        progressCircleView.setProgress(i, (float) getDataModel().determinePlayerProgress(player));
      }

      // Existing rounding params are reused so their other settings survive, and new ones are
      // created when none are set. The border is grey for PENDING and UPCOMING and uses the player
      // colour otherwise.
      RoundingParams params = playerAvatars.get(i).getHierarchy().getRoundingParams();
      if (params == null) {
        params = new RoundingParams();
      }

      if (state == GameStreakModel.State.PENDING || state == GameStreakModel.State.UPCOMING) {
        params.setBorderColor(ContextCompat.getColor(getContext(), R.color.mo_grey_74));
      } else {
        params.setBorderColor(colors[i % colors.length]);
      }

      if (player.getAvatar() != null) {
        playerAvatars.get(i).setImage(player.getAvatar());
      } else {
        playerAvatars.get(i).setLocalImage(player.getNoodle());
      }

      // The modified params are set back on the hierarchy so the new border colour takes effect.
      playerAvatars.get(i).getHierarchy().setRoundingParams(params);
      playerNames.get(i).setText(player.getDisplayName());
      // A player with no score entry shows 0 in the metric's format.
      playerValues.get(i).setText(metric.format(getContext(),(score != null ? score.getScore() : 0)));
      playerTotals.get(i).setText(metric.format(getContext(), myMilestone.getMilestoneValue(), true));

      // A TextFieldDrawable built from the "/ " text becomes the left compound drawable of the
      // total view.
      TextFieldDrawable drawable = new TextFieldDrawable((TextView) playerTotals.get(i), "/ ", false, true);
      playerTotals.get(i).setCompoundDrawables(drawable, null, null, null);

      // Values and totals are hidden with alpha 0 rather than visibility, so the layout keeps
      // their space before the streak starts.
      if (state == GameStreakModel.State.PENDING || state == GameStreakModel.State.UPCOMING) {
        playerTotals.get(i).setAlpha(0f);
        playerValues.get(i).setAlpha(0f);
      } else {
        playerTotals.get(i).setAlpha(1f);
        playerValues.get(i).setAlpha(1f);
      }
    }

    // Only COMPLETED switches the reward title to "collected". Every state other than IN_PROGRESS
    // and COMPLETED gets the cross icon and a container dimmed to 0.7 alpha.
    if (state == GameStreakModel.State.IN_PROGRESS) {
      rewardTitle.setText(R.string.streaks_detail_reward_title);
      countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark_green, 0, 0, 0);
      container.setAlpha(1f);
    } else if (state == GameStreakModel.State.COMPLETED) {
      countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark_green_full, 0, 0, 0);
      container.setAlpha(1f);
      rewardTitle.setText(R.string.streaks_reward_collected);
    } else {
      rewardTitle.setText(R.string.streaks_detail_reward_title);
      countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark_cross, 0, 0, 0);
      container.setAlpha(0.7f);
    }

    // PENDING shows the header with the cancel button and the pending player's name. UPCOMING
    // shows a countdown of timeToStart that calls onCountdownFinished when it ends. Any other
    // state hides the header.
    if (state == GameStreakModel.State.PENDING) {
      headerView.setVisibility(View.VISIBLE);
      headerButton.setVisibility(View.VISIBLE);
      headerTimer.setVisibility(View.GONE);
      headerText.setText(getString(R.string.streaks_pending_invitation, getDataModel().determinePendingName()));
    } else if (state == GameStreakModel.State.UPCOMING) {
      headerView.setVisibility(View.VISIBLE);
      headerTimer.setVisibility(View.VISIBLE);
      headerButton.setVisibility(View.GONE);
      headerText.setText(R.string.streaks_pending_title);
      headerTimer.setListener(this::onCountdownFinished);
      headerTimer.startCountdown(getDataModel().timeToStart());
    } else {
      headerView.setVisibility(View.GONE);
    }
  }

  /**
   * This is the public entry that starts the cancel after the dialog is confirmed. Both arguments
   * are forwarded to cancelStreak, which cancels by the current model's id.
   */
  public void onCancelDialogConfirmed(String dataModelId, Object dataObject) {
    cancelStreak(dataModelId, dataObject);
  }
}
