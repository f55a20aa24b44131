/*
 * Gson reads the JSON key gamePlayer, not a key named like the field, into gameInvitation, and
 * getGameInvitation() returns it.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameInvitationModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchGameInvitationResponse extends BaseResponse {
    @SerializedName("gamePlayer")
    GameInvitationModel gameInvitation;

    public GameInvitationModel getGameInvitation() {
        return gameInvitation;
    }
}
