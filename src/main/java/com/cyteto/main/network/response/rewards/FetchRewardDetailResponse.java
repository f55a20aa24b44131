/*
 * Gson reads one reward from the reward key into the field named rewards, along with a learn-more
 * address and a phone verification flag. A missing flag key reads as false, and a missing address
 * is null.
 */
package com.cyteto.main.network.response.rewards;

import com.cyteto.main.model.reward.RewardModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchRewardDetailResponse extends BaseResponse {
    @SerializedName("reward")
    RewardModel rewards;
    @SerializedName("learnMoreUrl")
    String learnMoreUrl;
    @SerializedName("phoneVerificationRequired")
    boolean phoneVerificationRequired;

    public RewardModel getRewards() {
        return rewards;
    }

    public String getLearnMoreUrl() {
        return learnMoreUrl;
    }

    public boolean isPhoneVerificationRequired() {
        return phoneVerificationRequired;
    }
}
