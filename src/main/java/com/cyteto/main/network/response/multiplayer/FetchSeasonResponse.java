/*
 * Wraps one SeasonModel that Gson reads from the season key; getSeason() returns it, or null if
 * the key is absent.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchSeasonResponse extends BaseResponse {
    @SerializedName("season")
    SeasonModel season;

    public SeasonModel getSeason() {
        return season;
    }
}
