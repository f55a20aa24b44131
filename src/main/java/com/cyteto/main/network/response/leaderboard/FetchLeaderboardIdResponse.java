/*
 * Carries one leaderboard from a server response; getLeaderboard returns whatever was parsed into
 * the field, possibly null.
 */
package com.cyteto.main.network.response.leaderboard;

import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.network.response.BaseResponse;

public class FetchLeaderboardIdResponse extends BaseResponse {
    LeaderboardModel leaderboard;

    public LeaderboardModel getLeaderboard() {
        return leaderboard;
    }
}
