/*
 * Adds the navigation tabs and an ad unit id, each parsed from its own JSON key, to the shared
 * response fields; each is null when its key is missing.
 */
package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.misc.NavigationModel;

public class FetchNavigationResponse extends BaseResponse {

    @SerializedName("adUnitId") String adUnitId;
    @SerializedName("tabs") NavigationModel tabs;

    public String getAdUnitId() { return adUnitId; }

    public NavigationModel getTabs() {
        return tabs;
    }

}
