/*
 * Shows one leaderboard's records as ranked progress rows, fetched page by page with the adapter's
 * endless page size. Each bar is scaled against maxPoints, the highest points seen since offset 0.
 * That maximum resets when the first page loads and grows as later pages arrive. A record that has
 * no team and whose profile id matches the signed-in profile is highlighted.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.model.multiplayer.UserRecordModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardRecordsResponse;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking of one leaderboard: one row per record, paged from the records endpoint. The
 * current user's row is highlighted, and each bar shows the record's points as a share of the
 * leader's.
 */
public class LeaderboardScoresFragment extends OptimityRecyclerFragment<LeaderboardRecordItem> {

    private LeaderboardModel leaderboard;
    /**
     * The highest column points across all loaded pages; it is kept between calls to
     * onRecordsLoaded and reset only at offset 0.
     */
    private long maxPoints;

    public static LeaderboardScoresFragment newInstance(LeaderboardModel leaderboard) {
        LeaderboardScoresFragment fragment = new LeaderboardScoresFragment();
        Bundle args = new Bundle();
        args.putSerializable(LeaderboardModel.ARGUMENT, leaderboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.DETAIL_VIEW;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            leaderboard = (LeaderboardModel) getArguments().getSerializable(LeaderboardModel.ARGUMENT);
        }
        if (leaderboard != null && leaderboard.getTitle() != null) {
            setTitle2(leaderboard.getTitle());
        } else {
            setTitle2(getString(R.string.leaderboard_toolbar_title));
        }
    }

    @Override
    public void loadPage(int offset, int currentPage) {
        // The first argument is the number of rows already shown, which is the records offset.
        if (leaderboard == null) return;
        // The offset is captured in the callback so onRecordsLoaded can tell whether this reply is
        // the first page.
        ApiClient.Companion.getAnalyticsService().fetchLeaderboardRecords(leaderboard, offset, getAdapter().getEndlessPageSize(),
                (response, error) -> onRecordsLoaded(offset, response, error));
    }

    private void onRecordsLoaded(int offset, FetchLeaderboardRecordsResponse response, ErrorResponse error) {
        // The reply can arrive after the fragment is detached, and getString would then throw, so
        // the reply is dropped.
        if (!isAdded()) return;

        if (response == null) {
            showError(null, error != null ? error.getLocalizedMessage() : getString(R.string.error_message_generic_fetch), 0);
            return;
        }

        List<LeaderboardRecordItem> items = new ArrayList<>();
        if (response.getRecords() != null) {
            // Only the first page resets the maximum. For example, if page one peaks at 120 and
            // page two's best is 90, page two's bars still scale to 120.
            if (offset == 0) maxPoints = 0;
            UserProfile profile = UserStore.getInstance().getUserProfile2();
            for (UserRecordModel record : response.getRecords()) {
                Integer points = record.getColumnPoints(leaderboard.getColumn());
                // Records with no points in this column leave the maximum unchanged.
                if (points != null && points > maxPoints) maxPoints = points;

                LeaderboardRankedProgressItem item = new LeaderboardRankedProgressItem(record);
                item.setDisplayType(leaderboard.getColumn());
                item.setStarText(leaderboard.getIcon());
                // Team records are never highlighted, even when their profile id matches the
                // user's.
                item.setHighlighted(profile != null && record.getTeam() == null
                        && record.getUserProfileId() == profile.getProfileID());
                items.add(item);
            }
            // The maximum is applied after the loop, so every row of this page gets the page's
            // final value rather than the running one.
            for (LeaderboardRecordItem item : items) {
                item.setMaxPoints(maxPoints);
            }
        }

        showEmptyState(null, getString(R.string.empty_leaderboard_list), 0);
        updateItems(items, offset == 0);
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        return false;
    }
}
