/*
 * Holds the result of authentication as read from JSON: a custom token, a session token and the
 * UserProfile. The session token and the profile can be replaced later, and toRawString writes the
 * whole object back to JSON with the shared Api Gson.
 */
package com.cyteto.main.model.user;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.core.Api;

public class AuthenticatedUser
{
	@SerializedName("customToken") private String customToken;
	@SerializedName("userProfile") protected UserProfile mUserProfile;
	@SerializedName("sessionToken") protected String mSessionToken;

	public String getCustomToken()
	{
		return customToken;
	}

	public String getSessionToken()
	{
		return mSessionToken;
	}

	public UserProfile getUserProfile()
	{
		return mUserProfile;
	}


	public boolean hasCompany()
	{
		// Requires a non-null profile; with none set, both this method and hasTeam throw
		// NullPointerException.
		return mUserProfile.getCompany() != null;
	}

	public boolean hasTeam() {
		return mUserProfile.getTeam() != null;
	}

	public void setSessionToken(String sessionToken)
	{
		mSessionToken = sessionToken;
	}

	public String toRawString()
	{
		return Api.getGson().toJson(this);
	}

	public void updateUserProfile(UserProfile userProfile) {
		mUserProfile = userProfile;
	}
}
