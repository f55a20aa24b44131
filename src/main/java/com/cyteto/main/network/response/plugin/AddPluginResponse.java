/*
 * Wraps one UserPluginModel that Gson reads from the userPlugin key; getUserPlugin() returns it,
 * or null if the key is absent.
 */
package com.cyteto.main.network.response.plugin;

import com.cyteto.main.model.plugin.UserPluginModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AddPluginResponse extends BaseResponse {
    @SerializedName("userPlugin")
    UserPluginModel userPlugin;

    public UserPluginModel getUserPlugin() {
        return userPlugin;
    }
}
