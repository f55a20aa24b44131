/*
 * Gson fills the three address strings from the syncURL, unSyncURL and completeURL keys. Each
 * getter returns its string unchanged, and any address the server leaves out is null.
 */
package com.cyteto.main.network.response.plugin;

import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The web addresses that connect, disconnect and finish connecting a plugin.
 */
public class FetchPluginSyncURLResponse extends BaseResponse {
    @SerializedName("syncURL")
    String syncURL;
    @SerializedName("unSyncURL")
    String unSyncURL;
    @SerializedName("completeURL")
    String completeURL;

    public String getSyncURL() {
        return syncURL;
    }

    public String getUnSyncURL() {
        return unSyncURL;
    }

    public String getCompleteURL() {
        return completeURL;
    }
}
