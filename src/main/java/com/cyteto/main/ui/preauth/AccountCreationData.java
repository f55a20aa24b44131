package com.cyteto.main.ui.preauth;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of the sign-up request (POST app/register): the e-mail as username, the password, and the
 * data of the invite link the user arrived with, if any.
 */
public class AccountCreationData {
    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("linkData")
    public Map<String, Object> linkData;
}
