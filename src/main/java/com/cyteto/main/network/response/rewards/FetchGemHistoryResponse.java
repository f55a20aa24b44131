/*
 * Gson reads the transactions key, not a key named history, into the history list; getHistory()
 * returns that list.
 */
package com.cyteto.main.network.response.rewards;

import com.cyteto.main.model.reward.GemHistory;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchGemHistoryResponse extends BaseResponse {
    @SerializedName("transactions")
    List<GemHistory> history;

    public List<GemHistory> getHistory() {
        return history;
    }
}
