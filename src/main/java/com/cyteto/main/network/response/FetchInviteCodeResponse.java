package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The invitation created for (or fetched from) the user, with the text to share.
 */
public class FetchInviteCodeResponse extends BaseResponse {
    @SerializedName("invitation")
    Invitation invitation;

    public Invitation getInvitation() {
        return invitation;
    }

    /**
     * The message to share with it.
     */
    public static class Invitation {
        @SerializedName("message")
        String message;

        public String getMessage() {
            return message;
        }
    }
}
