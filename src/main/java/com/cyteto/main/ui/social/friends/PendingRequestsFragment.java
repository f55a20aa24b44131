/*
 * A paged list of incoming friend requests with accept and deny actions. loadPage asks ApiClient
 * for a page of followers. onFollowersLoaded wraps each FriendModel in a PendingRequestListItem,
 * sets the empty state and page size, and passes the items to updateItems with a last-page flag.
 * Allow or deny taps go through handleItemClick to respondToRequest, which logs analytics and
 * sends the answer. On success handleRespondResult removes the row and sets the activity result to
 * RESULT_OK. Callbacks that arrive while the fragment is detached or hidden are dropped.
 */
package com.cyteto.main.ui.social.friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.api.FriendResponse;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.invitations.FetchFollowersResponse;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.List;

public class PendingRequestsFragment extends OptimityRecyclerFragment<PendingRequestListItem>
    implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {

  public PendingRequestsFragment() {
  }

  @Override protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.FRIENDS;
  }

  @Override protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.PENDING_FRIENDS;
  }

  @Override public void loadPage(int page, int count) {
    // The count argument is not used. The page size comes from the adapter, which each response
    // resets to the server's summary.limit.
    ApiClient.Companion.getInstance().fetchFollowers(page, getAdapter().getEndlessPageSize(), this::onFollowersLoaded);
  }

    /**
     * The bundle is empty; the fragment reads no arguments.
     */
    public static PendingRequestsFragment newInstance() {
    Bundle bundle = new Bundle();
        PendingRequestsFragment surveyListFragment = new PendingRequestsFragment();
    surveyListFragment.setArguments(bundle);
    return surveyListFragment;
  }

  private void onFollowersLoaded(FetchFollowersResponse response, ErrorResponse error) {
    // Once the fragment is detached or hidden, the response is discarded before any view or
    // adapter is touched.
    if (!(isAdded() && isVisible())) return;

    List<PendingRequestListItem> results = new ArrayList<>();
    boolean isLast = false;
    // A missing response or follower list shows an error with the server's message, if there is
    // one, and returns without calling updateItems, so the current rows stay.
    if (response == null || response.getFollowers() == null) {
      showError(null, error != null ? error.getLocalizedMessage() : null, 0);
      return;
    }
    int start = response.getSummary().nextStart;

    for (FriendModel friend : response.getFollowers()) {
      UserRecordProfileModel profile = friend.getProfile();
      PendingRequestListItem listItem = new PendingRequestListItem(friend);
      results.add(listItem);
    }

    ApiClient.Companion.getInstance().onFollowersFetched();
    // The empty-state text and refresh action are set on each successful load, before updateItems
    // runs.
    showEmptyState(null, getString(R.string.social_friend_pending_empty_desc), 0);
    showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);
    getAdapter().setEndlessPageSize(response.getSummary().limit);

    // A page shorter than the limit marks the end. With a limit of 20, a page of 20 keeps paging
    // open and a page of 7 closes it.
    isLast = response.getFollowers().size() < response.getSummary().limit;
    updateItems(results, isLast);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle2(getString(R.string.social_friend_pending_title));
  }

  @Override public void onStop() {
    super.onStop();
    // UserStore is notified each time the fragment stops, whether or not a request was answered.
    UserStore.getInstance().onUserRequestFinished();
  }

  private void respondToRequest(final int position, FriendModel friend, final boolean allow) {
    if (allow) {
      Analytics.getInstance().logAcceptFriendRequest();
    } else {
      Analytics.getInstance().logDenyFriendRequest();
    }

    // The item is captured now because rows may shift before the reply comes, and the callback
    // looks up its position again.
    final eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(position);
    ApiClient.Companion.getInstance().respondToFriendRequest(friend, allow,
        (apiResponse, error) -> {
          // getGlobalPositionOf returns -1 if the item has left the adapter. The original position
          // is used only when the fragment is not showing, and handleRespondResult then returns
          // early.
          int current = isAdded() && isVisible() ? getAdapter().getGlobalPositionOf(item) : position;
          handleRespondResult(current, allow, apiResponse, error);
        });
  }

  @Override
  public boolean handleItemClick(View view, int position) {
    eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(position);
    if (item instanceof PendingRequestListItem) {
      PendingRequestListItem card = (PendingRequestListItem) item;
      if (view.getId() == R.id.cell_action_allow) {
        respondToRequest(position, card.getFriend(), true);
      } else if (view.getId() == R.id.cell_action_deny) {
        respondToRequest(position, card.getFriend(), false);
      }
    }

    // Every click returns false, whichever button was hit.
    return false;
  }

  private void handleRespondResult(int position, boolean allow, FriendResponse response,
      ErrorResponse error) {
    if (!(isAdded() && isVisible())) return;
    if (response != null) {
      Activity activity = getActivity();
      activity.setResult(Activity.RESULT_OK);
      // A negative position means the item was no longer found, so no row is removed.
      if (position >= 0) {
        getAdapter().removeItem(position);
      }
      Activity activity2 = getActivity();
      activity2.setResult(Activity.RESULT_OK);
      // Only acceptance shows a message; a successful deny just removes the row.
      if (allow) {
        this.showMessageResource(R.string.social_friends_pending_accepted);
      }
    } else if (error != null) {
      showMessageResource(R.string.social_friends_pending_failed);
    }
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
  }
}
