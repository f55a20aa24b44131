/*
 * Holds the authenticated user and the country list returned by an authentication call, along with
 * the shared response fields.
 */
package com.cyteto.main.network.response.authentication;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.AuthenticatedUser;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

public class AuthenticationResponse extends BaseResponse {

        @SerializedName("user")
        private AuthenticatedUser mAuthenticatedUser;

        @SerializedName("countries")
        private List<Country> countries;

        public AuthenticatedUser getAuthenticatedUser() {
            return mAuthenticatedUser;
        }

        public List<Country> getCountries() {
            return countries;
        }

        @Override
        public String toString() {
            // Builds a log banner from the user's session token and profile. The user field is
            // dereferenced directly, so it must be present, or this throws NullPointerException.
            return "========Authentication Response========\n"
                    + "Session Token : " + mAuthenticatedUser.getSessionToken() + "\n"
                    + "User Profile  : " + mAuthenticatedUser.getUserProfile() + "\n"
                    + "=========================================";
        }
}
