/*
 * Gson reads the welcome key into welcomeModel; getWelcomeModel() returns it, or null when the key
 * is absent.
 */
package com.cyteto.main.network.response.user;

import com.cyteto.main.model.user.WelcomeModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class WelcomeResponse extends BaseResponse {
    @SerializedName("welcome")
    WelcomeModel welcomeModel;

    public WelcomeModel getWelcomeModel() {
        return welcomeModel;
    }
}
