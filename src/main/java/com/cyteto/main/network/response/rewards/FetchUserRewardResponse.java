/*
 * Carries the user's rewards read from the userRewards key; getUserRewards returns the parsed
 * list, null if absent.
 */
package com.cyteto.main.network.response.rewards;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.reward.UserRewardModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

public class FetchUserRewardResponse extends BaseResponse {
    @SerializedName("userRewards")
    private List<UserRewardModel> userRewards;

    public List<UserRewardModel> getUserRewards() {
        return userRewards;
    }
}
