/*
 * Describes one offer inside a product as Gson reads it: title and description text, a nested type
 * object and an AssetModel. The type arrives as an object holding a string rather than a plain
 * value, so callers reach it through getProductOfferType().getType().
 */
package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

public class ProductOfferModel implements Serializable {

    @SerializedName("title")
    private String productOfferTitle;

    @SerializedName("description")
    private String productOfferDescription;

    @SerializedName("productOfferType")
    private ProductOfferType productOfferType;

    @SerializedName("assetModel")
    private AssetModel assetModel;

    public String getTitle() {
        return productOfferTitle;
    }

    public String getDescription() {
        return productOfferDescription;
    }

    public ProductOfferType getProductOfferType() {
        return productOfferType;
    }

    public AssetModel getAssetModel() {
        return assetModel;
    }
}
