/*
 * Carries a list of game invitations under the invitations key, the plural form of the
 * single-invitation response; the getter returns the parsed list unchanged.
 */
package com.cyteto.main.network.response.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.game.GameInvitationV2Model;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;

public class StepTogetherInvitesResponse extends BaseResponse {
    @SerializedName("invitations")
    ArrayList<GameInvitationV2Model> invitations;

    public ArrayList<GameInvitationV2Model> getInvitations() {
        return invitations;
    }
}
