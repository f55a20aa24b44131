package com.cyteto.main.network.response.plugin;

import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to sending plugin data; names the plugin it was sent for.
 */
public class UpdateUserPluginResponse extends BaseResponse {
    @SerializedName("pluginTag")
    String pluginTag;

    /** Else the plugin slug the call was tagged with (PluginApi.syncPluginData). */
    public String getPluginTag() {
        return pluginTag != null || !(getCallTag() instanceof String) ? pluginTag : (String) getCallTag();
    }
}
