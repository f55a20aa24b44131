/*
 * Holds the user object from a global user fetch alongside the shared response fields.
 */
package com.cyteto.main.network.response.authentication;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.AuthenticatedUser;
import com.cyteto.main.network.response.BaseResponse;

public class FetchUserGlobalResponse extends BaseResponse {

    @SerializedName("user")
    private AuthenticatedUser mAuthenticatedUser;

    public AuthenticatedUser getAuthenticatedUser() {
        return mAuthenticatedUser;
    }

    @Override
    public String toString() {
        // Prints only the user profile inside a fixed banner; the user must be non-null, because
        // it is dereferenced directly.
        return "========FetchUserGlobal Response========\n\n"
                + "User Profile  : " + mAuthenticatedUser.getUserProfile() + "\n"
                + "=========================================";
    }
}
