/*
 * Holds a challenge together with its history and average entries. On request it combines the two
 * lists into one history object for a given owner.
 */
package com.cyteto.main.network.response.challenge;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.history.UserActivityHistoricalEntry;
import com.cyteto.main.model.microactivity.history.UserActivityHistories;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;

public class FetchChallengeHistoryResponse extends BaseResponse {

    @SerializedName("averages") private ArrayList<UserActivityHistoricalEntry> averages;
    @SerializedName("challenge") private MicroActivityModel activity;
    @SerializedName("history") private ArrayList<UserActivityHistoricalEntry> histories;
    /**
     * rank and leaderboard have no SerializedName, so Gson matches them by their field names.
     */
    private int rank;
    private LeaderboardModel leaderboard;

    public MicroActivityModel getActivity() {
        return activity;
    }
    public UserActivityHistories getHistories(int owner) {
        // Builds a new UserActivityHistories on each call from the stored lists, which are null if
        // their keys were absent.
        return new UserActivityHistories(histories, averages, owner);
    }
    public LeaderboardModel getLeaderboard() {
        return leaderboard;
    }

}
