/*
 * Serializable Gson model of one ad card, with an asset, caption, category, title and user ad read
 * from the same-named JSON keys; each is null when its key is absent.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdCard implements Serializable {
    @SerializedName("asset")
    AssetModel asset;
    @SerializedName("caption")
    String caption;
    @SerializedName("category")
    String category;
    @SerializedName("title")
    String title;

    @SerializedName("userAd")
    UserAdModel userAd;

    public AssetModel getAsset() {
        return asset;
    }

    public String getCaption() {
        return caption;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public UserAdModel getUserAd() {
        return userAd;
    }
}
