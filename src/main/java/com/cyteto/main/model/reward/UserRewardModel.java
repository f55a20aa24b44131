package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.q;

/**
 * Gson-mapped redeemed reward, where createdAt fills redeemedDate. id is an int here, whereas
 * RewardModel's id is a long.
 */
public class UserRewardModel implements Serializable {
    @SerializedName("id")
    int id;

    @SerializedName("resources")
    int resources;

    @SerializedName("sent")
    boolean sent;

    @SerializedName("createdAt")
    q redeemedDate;

    @SerializedName("reward")
    RewardModel reward;

    public int getId() {
        return id;
    }

    public q getRedeemedDate() {
        return redeemedDate;
    }

    public int getResources() {
        return resources;
    }

    public RewardModel getReward() {
        return reward;
    }

    public boolean isSent() {
        return sent;
    }
}
