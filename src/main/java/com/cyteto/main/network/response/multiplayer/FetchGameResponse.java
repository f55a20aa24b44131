/*
 * Wraps one GameModel that Gson reads from the game key; getGame() returns it, or null if the key
 * is absent.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchGameResponse extends BaseResponse {
    @SerializedName("game")
    GameModel game;

    public GameModel getGame() {
        return game;
    }
}
