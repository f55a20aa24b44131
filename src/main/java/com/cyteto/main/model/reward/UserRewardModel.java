/*
 * Records one reward the user has redeemed, as Gson reads it: an id, a resource count, a sent
 * flag, the redemption time taken from createdAt, and the nested RewardModel.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class UserRewardModel implements Serializable {
    @SerializedName("id")
    int id;

    @SerializedName("resources")
    int resources;

    @SerializedName("sent")
    boolean sent;

    /**
     * Read from createdAt and exposed as getRedeemedDate().
     */
    @SerializedName("createdAt")
    ZonedDateTime redeemedDate;

    @SerializedName("reward")
    RewardModel reward;

    public int getId() {
        return id;
    }

    public ZonedDateTime getRedeemedDate() {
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
