/*
 * Gson reads one game type from gameType and a flag from hasFriends. A missing hasFriends key
 * leaves the flag false, and its accessor is hasFriends() rather than a get- or is-prefixed
 * getter.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameTypeV2Model;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchGameTypeV2Response extends BaseResponse {
    @SerializedName("gameType")
    GameTypeV2Model gameType;
    @SerializedName("hasFriends")
    boolean hasFriends;

    public GameTypeV2Model getGameType() {
        return gameType;
    }

    public boolean hasFriends() {
        return hasFriends;
    }
}
