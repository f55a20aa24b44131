/*
 * Wraps the leaderboards list that Gson reads from the leaderboards key; getLeaderboards() returns
 * it directly, or null when the key is absent.
 */
package com.cyteto.main.network.response.leaderboard;

import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchLeaderboardsResponse extends BaseResponse {
    @SerializedName("leaderboards")
    List<LeaderboardModel> leaderboards;

    public List<LeaderboardModel> getLeaderboards() {
        return leaderboards;
    }
}
