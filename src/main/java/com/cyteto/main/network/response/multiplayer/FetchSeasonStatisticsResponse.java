package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Statistics of a season, as sent by the server.
 */
public class FetchSeasonStatisticsResponse extends BaseResponse {
    @SerializedName("statistics")
    Map<String, Object> statistics;

    public Map<String, Object> getStatistics() {
        return statistics;
    }
}
