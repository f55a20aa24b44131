/*
 * Gson reads the orders key into a list of UserRewardModel; getOrders() returns it directly, or
 * null when the key is absent.
 */
package com.cyteto.main.network.response.rewards;

import com.cyteto.main.model.reward.UserRewardModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchRewardHistoryResponse extends BaseResponse {
    @SerializedName("orders")
    List<UserRewardModel> orders;

    public List<UserRewardModel> getOrders() {
        return orders;
    }
}
