/*
 * Shows a received game invitation and lets the user accept it. loadData fetches the invitation by
 * the id stored in the fragment's arguments. onInvitationFetched then either shows an error
 * screen, with a retry option for error code -2, or stores the model so bindData can show the
 * host, daily goal, gem reward and rules button. The accept button logs the acceptance and sends
 * it to the server. onAcceptResult finishes the host activity with RESULT_OK on success or shows a
 * failure message. The companion _ViewBinding class fills the view fields and routes both button
 * clicks.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.multiplayer.game.GameInvitationModel;
import com.cyteto.main.model.multiplayer.game.GamePlayerModel;
import com.cyteto.main.model.multiplayer.game.GameTimeRecordModel;
import com.cyteto.main.model.multiplayer.metrics.GemsMetric;
import com.cyteto.main.model.multiplayer.metrics.Metric;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.multiplayer.FetchGameInvitationResponse;

import java.util.Arrays;
import java.util.Collections;

/**
 * Typed on GameInvitationModel, so getDataModel returns the invitation whose game holds the host,
 * the time record and the game type.
 */
public class GameInviteSummary extends DataModelFragment<GameInvitationModel> {

  @BindView(R.id.game_summary_avatar)
  MODraweeView avatarView;
  @BindView(R.id.fragment_game_summary_title)
  TextView titleView;
  @BindView(R.id.fragment_game_summary_metric)
  TextView goalView;
  @BindView(R.id.fragment_game_summary_reward)
  TextView rewardView;
  @BindView(R.id.fragment_game_summary_rules)
  Button rulesButton;

  /**
   * The model is optional. When it is null it is left out of the arguments and only the id is
   * stored.
   */
  public static GameInviteSummary newInstance(String dataModelId, GameInvitationModel dataModel) {
    Bundle bundle = new Bundle();
    bundle.putString("DataModelIdKey", dataModelId);

    if (dataModel != null) {
      bundle.putSerializable("dataModel", dataModel);
    }

    GameInviteSummary dataModelFragment = new GameInviteSummary();
    dataModelFragment.setArguments(bundle);
    return dataModelFragment;
  }

  /**
   * Passed to showRetryOption as the retry handler. It re-runs loadData, which shows loading and
   * fetches the invitation again.
   */
  private void onRetryClicked(View view) {
    loadData();
  }

  private void onInvitationFetched(FetchGameInvitationResponse response, ErrorResponse errorResponse) {
    // The fetch callback can arrive after the fragment was removed or hidden, and the error and
    // data paths below need an attached fragment.
    if (!isAdded() || !isVisible()) {
      return;
    }

    dismissProgressDelayed();

    // All four links are checked because bindData dereferences getGame().getHost() with no null
    // checks of its own.
    if (response == null || response.getGameInvitation() == null ||
      response.getGameInvitation().getGame() == null || response.getGameInvitation().getGame().getHost() == null) {

      // Error code -2 shows the server's localized message with a retry button. Any other failure,
      // including a null error, shows the generic empty-data text and passes null to
      // showRetryOption so no retry is offered.
      if (errorResponse != null && errorResponse.getCode() == -2) {
        getMainActivity().showErrorDetails(getString(R.string.streaks_invite_empty_data_title),
          errorResponse.getLocalizedMessage(), 0);
        getMainActivity().showRetryOption(getString(R.string.common_retry), this::onRetryClicked);
      } else {
        getMainActivity().showErrorDetails(getString(R.string.streaks_invite_empty_data_title),
          getString(R.string.streaks_invite_empty_data_description), 0);
        getMainActivity().showRetryOption(null, null);
        getMainActivity().setErrorVisible(true);
      }

      getMainActivity().setErrorVisible(true);
    } else {
      // The error view is hidden before setDataModel, so a successful retry replaces a previous
      // error screen.
      getMainActivity().setErrorVisible(false);
      setDataModel(response.getGameInvitation());
    }
  }

  @Override
  protected c<?> createConfig() {
    b builder = b.o.a(R.layout.fragment_game_summary);

    builder.s();

    builder.t(R.layout.toolbar_overlay);

    return builder;
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.STREAKS;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.ACCEPT_SUMMARY;
  }

  @OnClick(R.id.common_medium_button)
  public void onClick() {
    // Shows loading, logs the acceptance with the game type, then sends acceptInvitation by the
    // invitation's id or tag. The result arrives in onAcceptResult.
    showLoading2();
    Analytics.getInstance().logGameInviteAccepted(getDataModel().getGame().getGameType());
    ApiClient.getGameService().acceptInvitation(getDataModel().getIdOrTag(), this::onAcceptResult);
  }

  private void onAcceptResult(BaseResponse responseData, ErrorResponse errorResponse) {

    // This runs before the attached check, so the loading indicator is dismissed even when the
    // result is then ignored.
    dismissProgressDelayed();

    if (!isAdded() || !isVisible()) {
      return;
    }

    // UserStore is told the request finished on both success and failure.
    UserStore.getInstance().onUserRequestFinished();

    // On success the activity closes with RESULT_OK so its caller can react to the acceptance. On
    // failure the user stays on the summary and sees a message.
    if (responseData != null) {
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      showMessageResource(R.string.streaks_accept_invite_fail);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @OnClick(R.id.fragment_game_summary_rules)
  public void onRulesClicked() {
    // This is reachable only while rulesButton is visible, and bindData shows it only when the
    // game type and its rules URL are both non-null.
    String ruleUrl = getDataModel().getGame().getGameType().getRulesUrl();

    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
    ChromeTabLauncher.launch(getActivity(), customTabsIntent, Uri.parse(ruleUrl), new ChromeTabCallback());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((Button) view.findViewById(R.id.common_medium_button)).setText(R.string.social_friends_pending_accept);
  }

  @Override
  public void loadData() {
    showLoading2();
    // Shows loading, then fetches by the stored id. The response goes to onInvitationFetched.
    ApiClient.getGameService().fetchGameInvitation(getDataModelId(), this::onInvitationFetched);
  }

  @Override
  public void bindData() {
    // The host is non-null for fetched models because onInvitationFetched rejects responses
    // without one. A missing avatar falls back to setLocalImage with the player's getNoodle value.
    GamePlayerModel player = getDataModel().getGame().getHost();
    if (player.getAvatar() != null) {
      avatarView.setImage(player.getAvatar());
    } else {
      avatarView.setLocalImage(player.getNoodle());
    }

    titleView.setText(getString(R.string.streaks_receive_invitation_title, player.getDisplayName()));

    GameTimeRecordModel metric = getDataModel().getGame().getGameTimeRecord();

    // The goal row needs both the player metric and the player milestone. Otherwise it is set to
    // GONE so no stale text remains.
    if (metric != null && metric.getGamePlayerMetric() != null && metric.getGamePlayerMilestone() != null) {
      Metric preciseMetric = metric.getGamePlayerMetric().metric;

      String message = getString(R.string.streaks_daily_goal_title,
        preciseMetric.format(getContext(), metric.getGamePlayerMilestone().getMilestoneValue(), true));

      // The icon gets the icon-font typeface and the metric's colour span, and the value text gets
      // a bold span.
      SpanTextHelper.setIconAndValueText(goalView, preciseMetric.icon(getContext()), message,
        Arrays.asList(
          new CustomTypefaceSpan(IconFontUtil.getTypeface()),
          new ForegroundColorSpan(preciseMetric.iconColor(getContext()))
        ),
        Collections.singletonList(
          new StyleSpan(Typeface.BOLD)
        ));

      goalView.setVisibility(View.VISIBLE);
    } else {
      goalView.setVisibility(View.GONE);
    }

    // The reward row only needs the team milestone. A new GemsMetric supplies the format, icon and
    // colour for the reward resources.
    if (metric != null && metric.getGameTeamMilestone() != null) {
      GemsMetric rewardMetric = new GemsMetric();

      String message = getString(R.string.streaks_daily_reward_title,
        rewardMetric.format(getContext(), metric.getGameTeamMilestone().getRewardResources(), true));

      SpanTextHelper.setIconAndValueText(rewardView, rewardMetric.icon(getContext()), message,
        Arrays.asList(
          new CustomTypefaceSpan(IconFontUtil.getTypeface()),
          new ForegroundColorSpan(rewardMetric.iconColor(getContext()))
        ),
        Collections.singletonList(
          new StyleSpan(Typeface.BOLD)
        ));

      rewardView.setVisibility(View.VISIBLE);
    } else {
      rewardView.setVisibility(View.GONE);
    }

    // The rules button is hidden without a game type or rules URL, which keeps onRulesClicked from
    // reading a null URL.
    if (getDataModel().getGame().getGameType() != null &&
      getDataModel().getGame().getGameType().getRulesUrl() != null) {
      rulesButton.setVisibility(View.VISIBLE);
    } else {
      rulesButton.setVisibility(View.GONE);
    }
  }
}
