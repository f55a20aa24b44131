/*
 * Issues leaderboard requests through the injected ApiClient's instance service. Each request is
 * wrapped in a CallbackAdapter, so the caller's Callback gets the result asynchronously. The
 * records request turns the optional category, team, season and tag of a LeaderboardModel into
 * nullable ID filters, with paging by offset and limit.
 */
package com.cyteto.main.api;

import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.user.TeamModel;
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardIdResponse;
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardRecordsResponse;
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardsResponse;

public class LeaderboardApi {
    private final ApiClient apiClient;

    public LeaderboardApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The call is built and enqueued in one chain, and nothing is returned to the caller.
     */
    public void fetchLeaderboardId(String leaderboardId, Callback<FetchLeaderboardIdResponse> callback) {
        ApiClient.CallbackAdapter<FetchLeaderboardIdResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        apiClient.getInstanceService().getLeaderboardId(leaderboardId).enqueue(callbackAdapter);
    }

    /**
     * The type name is required, because getType().getName() is called without a check. Every
     * other filter is sent as null when its model is absent.
     */
    public void fetchLeaderboardRecords(LeaderboardModel leaderboard, int offset, int limit, Callback<FetchLeaderboardRecordsResponse> callback) {
        CategoryData category = leaderboard.getCategory();
        TeamModel team = leaderboard.getTeam();
        SeasonModel season = leaderboard.getSeason();
        TagIdModel tag = leaderboard.getMicroActivityModel();

        // Season precedence is the season model's id first, then the leaderboard's own seasonId,
        // then null. A leaderboard with no season model and seasonId 12 sends 12.
        Long seasonId = (season != null) ? Long.valueOf(season.getId()) :
                        (leaderboard.getSeasonId() != null) ? 
                            Long.valueOf(leaderboard.getSeasonId()) : null;

        ApiClient.CallbackAdapter<FetchLeaderboardRecordsResponse> callbackAdapter = new ApiClient.CallbackAdapter<>(callback);
        apiClient.getInstanceService()
                .getLeaderboardRecords(leaderboard.getType().getName(),
                        tag != null ? Long.valueOf(tag.getId()) : null,
                        seasonId,
                        category != null ? Long.valueOf(category.getCategoryID()) : null,
                        team != null ? Long.valueOf(team.getId()) : null,
                        offset, limit)
                .enqueue(callbackAdapter);
    }

    /**
     * Fetches the full leaderboard list with no filters, delivering through the adapter.
     */
    public void fetchLeaderboards(Callback<FetchLeaderboardsResponse> callback) {
        ApiClient.CallbackAdapter<FetchLeaderboardsResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        apiClient.getInstanceService().getLeaderboards().enqueue(callbackAdapter);
    }

    /**
     * Fetches the leaderboard list; the name the leaderboard screen calls it by.
     */
    public void enqueue(Callback<FetchLeaderboardsResponse> callback) {
        // The same request and delivery path as fetchLeaderboards.
        fetchLeaderboards(callback);
    }
}
