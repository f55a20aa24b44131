/*
 * Gson reads the friend key into a single FriendModel; getFriend() returns it, or null when the
 * server sent no friend.
 */
package com.cyteto.main.network.response.invitations;

import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The friend entry created by inviting a member.
 */
public class InviteEmployeeResponse extends BaseResponse {
    @SerializedName("friend")
    FriendModel friend;

    public FriendModel getFriend() {
        return friend;
    }
}
