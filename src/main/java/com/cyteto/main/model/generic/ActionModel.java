/*
 * Serializable model read by Gson from the title and navigation keys, pairing a display title with
 * an AppLink target.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;

import java.io.Serializable;

public class ActionModel implements Serializable {
    @SerializedName("title")
    private StringModel title;

    @SerializedName("navigation")
    private AppLink navigation;

    public StringModel getActionTitle() {
        return title;
    }

    public AppLink getNavigation() {
        return navigation;
    }
}
