package com.cyteto.main.network.response.plugin;

import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to sending plugin data; names the plugin it was sent for.
 */
public class UpdateUserPluginResponse extends BaseResponse {
    @SerializedName("pluginTag")
    String pluginTag;

    public String getPluginTag() {
        return pluginTag;
    }
}
