/*
 * Wraps one StepTogetherGameModel that Gson reads from the game key; getGame() returns it
 * unchanged, or null if the key is absent.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.StepTogetherGameModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchStepTogetherGameResponse extends BaseResponse {
    @SerializedName("game")
    StepTogetherGameModel game;

    public StepTogetherGameModel getGame() {
        return game;
    }
}
