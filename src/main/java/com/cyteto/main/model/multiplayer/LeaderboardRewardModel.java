package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the holder of a rank on a leaderboard wins. A rank of 0 stands for any rank.
 */
public class LeaderboardRewardModel implements Serializable {

    @SerializedName("rank")
    protected int rank;
    @SerializedName("rewardPoints")
    protected int rewardPoints;
    @SerializedName("rewardResources")
    protected int rewardResources;

    public int getRank() {
        return rank;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public int getRewardResources() {
        return rewardResources;
    }
}
