/*
 * Shows the user's past reward orders as a paged list. loadPage asks the ApiClient for a page of
 * history, and handleHistoryResponse wraps each order in a RewardHistoryItem and passes the batch
 * to the base list. Redeem and user-reward events raised elsewhere trigger onRefresh, so the
 * history reloads after a reward is claimed or refetched.
 */
package com.cyteto.main.ui.reward;

import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.analytics.AnalyticsListener;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.reward.UserRewardModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.rewards.FetchRewardHistoryResponse;
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse;
import com.cyteto.main.network.response.rewards.RedeemRewardResponse;

import java.util.ArrayList;
import java.util.List;

public class RewardHistoryFragment extends OptimityRecyclerFragment<RewardHistoryItem> implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener, AnalyticsListener {

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.REWARDS;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.HISTORICAL;
  }

  /**
   * Receives the result of fetchRewardHistory; when data is present it is used and any error is
   * ignored, and the error branch runs only when data is null.
   */
  private void handleHistoryResponse(FetchRewardHistoryResponse data, ErrorResponse error) {
    // The response can arrive after the fragment has left the screen. The early return happens
    // only when the fragment is both not added and not visible, and it skips every UI call below.
    boolean detached = !isAdded() && !isVisible();
    if (detached)
      return;
    if (data != null) {
      List<RewardHistoryItem> items = new ArrayList<>();
      // A null order list gives an empty item list, which still reaches updateItems, so the empty
      // state configured below can appear.
      if (data.getOrders() != null) {
        for (UserRewardModel model : data.getOrders()) {
          items.add(new RewardHistoryItem(model));
        }
      }
      // last argument is the empty-state drawable resource
      showEmptyState(getString(R.string.rewards_history_empty_title), getString(R.string.rewards_history_empty_description), 2131231013);
      showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);
      // The second argument marks the last page: fewer items than the summary's limit, for example
      // 7 items against a limit of 20, means no further page is requested.
      updateItems(items, items.size() < data.getSummary().limit);
    } else if (error != null) {
      // show the user that something has gone wrong
      showError(null, getString(R.string.reward_fetch_rewards_failure_toast_message), 0);
    }
  }

  public static RewardHistoryFragment newInstance() {
    Bundle args = new Bundle();
    RewardHistoryFragment fragment = new RewardHistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The payload is not read; the event firing is enough to reload the history.
   */
  private void onRedeemResponse(RedeemRewardResponse rewardClaim) {
    onRefresh();
  }

  private void onUserRewardResponse(FetchUserRewardResponse userReward) {
    onRefresh();
  }

  @Override
  public boolean handleItemClick(View v, int position) {
    return false;
  }

  @Override
  public void loadPage(int page, int limit) {
    // The page size sent to the server is the adapter's endless page size.
    ApiClient.Companion.getInstance().fetchRewardHistory(page, getAdapter().getEndlessPageSize(), this::handleHistoryResponse);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle2(getString(R.string.rewards_history_title));
    // These subscriptions are registered in onCreate, so a redeem or user-reward fetch anywhere in
    // the app refreshes this list while the fragment exists.
    subscribeEvent(RedeemRewardResponse.class, this::onRedeemResponse);
    subscribeEvent(FetchUserRewardResponse.class, this::onUserRewardResponse);
  }

  @Override
  public void onEvent() {
    Analytics.getInstance().logRewardsHistoryViewed();
  }
}
