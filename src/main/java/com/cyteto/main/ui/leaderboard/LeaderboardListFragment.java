/*
 * Fetches the complete leaderboard list from the API, wraps each leaderboard in a list item and
 * hands the items to the recycler base class, which also shows the empty or error state. Loading
 * starts in loadPage, and the asynchronous callback feeds onLeaderboardsLoaded. A tap on a
 * leaderboard row pushes a scores screen for that leaderboard onto the main activity.
 */
package com.cyteto.main.ui.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardsResponse;
import com.cyteto.main.ui.leaderboard.leaderboardscores.LeaderboardScoresFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardListFragment extends OptimityRecyclerFragment<LeaderboardsItem> implements FlexibleAdapter.OnItemClickListener {

    public static LeaderboardListFragment newInstance() {
        return new LeaderboardListFragment();
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LEADERBOARD_LIST;
    }

    @Override
    public void loadPage(int i, int pageSize) {
        // The page index and page size are ignored, so every call requests the whole list in a
        // single request.
        ApiClient.Companion.getLeaderboards().enqueue((response, error) -> onLeaderboardsLoaded(response, error));
    }

    private void onLeaderboardsLoaded(FetchLeaderboardsResponse response, ErrorResponse error) {
        // The response arrives asynchronously, so it is dropped if the fragment has been detached
        // or hidden in the meantime; getString below needs an attached fragment.
        if (!isAdded() || !isVisible()) return;

        if (response != null) {
            List<LeaderboardsItem> items = new ArrayList<>();

            // A null leaderboard collection is treated like an empty one, so the empty state set
            // up below is shown instead of failing.
            if (response.getLeaderboards() != null) {
                for (LeaderboardModel leaderboard : response.getLeaderboards()) {
                    items.add(new LeaderboardsItem(leaderboard));
                }
            }

            // The empty-state text and refresh action are set before showItems, so they are in
            // place if the list turns out to be empty.
            showEmptyState(null, getString(R.string.empty_leaderboard_list), 0);
            showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);

            showItems(items);
        } else {
            // When there is no response, the error's localized message is shown in place of the
            // list.
            showError(null, error.getLocalizedMessage(), 0);
        }
    }

    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        CustomFlexibleItemDecoration divider = new SectionAwareDivider(context);
        divider.withOffset(16);
        divider.withEdge(true);
        return divider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.leaderboard_toolbar_title));
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        // Returns true only when the tapped row is a leaderboard, which tells the adapter the
        // click was consumed; any other row type returns false.
        IFlexible item = getAdapter().getItem(position);

        if (item instanceof LeaderboardsItem) {
            getMainActivity().addFragment(LeaderboardScoresFragment.newInstance(((LeaderboardsItem) item).getModel()));
            return true;
        }
        return false;
    }
}
