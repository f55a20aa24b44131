package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.UserProfile;

import java.io.Serializable;

/**
 * A redeemed reward: the reward and the user's profile after paying for it.
 */
public class RewardOrderModel implements Serializable {

    @SerializedName("reward")
    private RewardModel reward;

    @SerializedName("afterUserProfile")
    private UserProfile afterUserProfile;

    public RewardModel getReward() {
        return reward;
    }

    public UserProfile getAfterUserProfile() {
        return afterUserProfile;
    }
}
