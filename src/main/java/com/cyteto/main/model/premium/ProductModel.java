/*
 * Holds one purchasable product read by Gson from JSON: its title, description and tag, plus a
 * list of offers (ProductOfferModel) and a list of priced plans (ProductPlanModel).
 */
package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {

    @SerializedName("title")
    private String productTitle;

    @SerializedName("description")
    private String productDescription;

    @SerializedName("tag")
    private String tag;

    @SerializedName("productOffers")
    private List<ProductOfferModel> productOffers;

    @SerializedName("productPlans")
    private List<ProductPlanModel> productPlans;

    public String getTitle() {
        return productTitle;
    }

    public String getDescription() {
        return productDescription;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the list Gson built, not a copy; it is null when the JSON has no productOffers key.
     */
    public List<ProductOfferModel> getProductOffers() {
        return productOffers;
    }

    public List<ProductPlanModel> getProductPlans() {
        return productPlans;
    }
}
