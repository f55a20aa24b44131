/*
 * Gson reads the invitation key into a GameInvitationV2Model that getGameInvitation() returns; it
 * is null when the JSON lacks that key.
 */
package com.cyteto.main.network.response.multiplayer;

import com.cyteto.main.model.multiplayer.game.GameInvitationV2Model;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchGameInvitationV2Response extends BaseResponse {
    @SerializedName("invitation")
    GameInvitationV2Model gameInvitation;

    public GameInvitationV2Model getGameInvitation() {
        return gameInvitation;
    }
}
