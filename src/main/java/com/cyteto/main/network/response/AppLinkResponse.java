/*
 * Wraps the navigation target parsed from the JSON key navigation and exposes it as getAppLink.
 */
package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;

public class AppLinkResponse extends BaseResponse {

    @SerializedName("navigation")
    AppLink navigation;

    public AppLink getAppLink() { return navigation; }

}
