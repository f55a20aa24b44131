/*
 * Gson fills the fields by their annotated JSON keys, and the getters return them unchanged. A key
 * missing from the JSON leaves its field at the Java default, so isAllowed() then reports false,
 * getLatestBuildNumber() reports 0 and the text getters return null.
 */
package com.cyteto.main.network.response.authentication;

import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The app version check: whether this build may run, and the latest release.
 */
public class VersionControlResponse extends BaseResponse {
    @SerializedName("allowed")
    boolean allowed;
    @SerializedName("latestVersion")
    String latestVersion;
    @SerializedName("latestBuildNumber")
    int latestBuildNumber;
    @SerializedName("latestReleaseNote")
    String latestReleaseNote;
    @SerializedName("storeURL")
    String storeURL;

    public boolean isAllowed() {
        return allowed;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getLatestBuildNumber() {
        return latestBuildNumber;
    }

    public String getLatestReleaseNote() {
        return latestReleaseNote;
    }

    public String getStoreURL() {
        return storeURL;
    }
}
