/*
 * Gson reads the gameTypes key into a concrete ArrayList of GameTypeModel; getGameTypes() returns
 * it directly, or null when the key is absent.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameTypeModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class FetchGameTypeResponse extends BaseResponse {
    @SerializedName("gameTypes")
    ArrayList<GameTypeModel> gameTypes;

    public ArrayList<GameTypeModel> getGameTypes() {
        return gameTypes;
    }
}
