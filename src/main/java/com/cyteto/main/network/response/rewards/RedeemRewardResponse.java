/*
 * Returned after redeeming a reward. It holds the resulting order from the order key and an app
 * link from the navigation key, both returned as parsed.
 */
package com.cyteto.main.network.response.rewards;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.model.reward.RewardOrderModel;
import com.cyteto.main.network.response.BaseResponse;

public class RedeemRewardResponse extends BaseResponse {
    @SerializedName("order")
    private RewardOrderModel mRewardOrder;

    @SerializedName("navigation")
    AppLink navigation;

    public AppLink getNavigation() {
        return navigation;
    }

    public RewardOrderModel getRewardOrder() {
        return mRewardOrder;
    }
}
