package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;

import java.util.Map;

/**
 * Invitation / registration link. Before sign-in the authentication screen applies its data;
 * when signed in the link is resolved by the server (POST app/links), so launch opens nothing.
 */
public class RegisterAppLink extends AppLink {

    @SerializedName("url")
    private String url;

    @SerializedName("fallbackUrl")
    private String fallbackUrl;

    @SerializedName("linkData")
    private Map<String, Object> linkData;

    /** The group code the invitation is for; the group-code screen prefills it. */
    @SerializedName("companyCode")
    private String companyCode;

    public static Class<? extends AppLink> matchRegisterPath(String path) {
        if (path.startsWith("/register"))
            return RegisterAppLink.class;
        else return null;
    }

    public String getUrl() {
        return url;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public Map<String, Object> getLinkData() {
        return linkData;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    @Override
    public Object launch(Activity context) {
        return null;
    }
}
