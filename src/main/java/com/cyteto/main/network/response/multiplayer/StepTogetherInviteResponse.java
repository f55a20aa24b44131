/*
 * Carries one game invitation read from the invitation key; getInvitation returns it as parsed,
 * null when the key is absent.
 */
package com.cyteto.main.network.response.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.game.GameInvitationV2Model;
import com.cyteto.main.network.response.BaseResponse;

public class StepTogetherInviteResponse extends BaseResponse {
    @SerializedName("invitation")
    GameInvitationV2Model invitation;

    public GameInvitationV2Model getInvitation() {
        return invitation;
    }
}
