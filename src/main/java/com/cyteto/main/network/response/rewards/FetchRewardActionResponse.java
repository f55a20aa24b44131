/*
 * Pairs the rewardAction object with a phoneVerificationRequired flag. A missing flag key leaves
 * the flag false, and a missing rewardAction key makes getRewardAction() return null.
 */
package com.cyteto.main.network.response.rewards;

import com.cyteto.main.model.reward.RewardAction;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchRewardActionResponse extends BaseResponse {
    @SerializedName("rewardAction")
    RewardAction rewardAction;
    @SerializedName("phoneVerificationRequired")
    boolean phoneVerificationRequired;

    public RewardAction getRewardAction() {
        return rewardAction;
    }

    public boolean isPhoneVerificationRequired() {
        return phoneVerificationRequired;
    }
}
