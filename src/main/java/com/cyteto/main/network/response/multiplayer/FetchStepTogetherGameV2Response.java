/*
 * Gson reads the game key into a GameV2Model here rather than into the older game model; getGame()
 * returns it, or null.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameV2Model;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchStepTogetherGameV2Response extends BaseResponse {
    @SerializedName("game")
    GameV2Model game;

    public GameV2Model getGame() {
        return game;
    }
}
