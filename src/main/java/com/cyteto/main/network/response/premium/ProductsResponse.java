/*
 * Holds a premium product page: its actions, a FAQ link, the product itself, the user's
 * subscription and a list of content fields. Most values are public fields; only fields has a
 * getter.
 */
package com.cyteto.main.network.response.premium;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.ActionModel;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.premium.ProductModel;
import com.cyteto.main.model.premium.UserSubscriptionModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductsResponse extends BaseResponse {
    @SerializedName("actions")
    public ArrayList<ActionModel> actions;

    /**
     * The FAQUrl key is stored as learnMoreUrl.
     */
    @SerializedName("FAQUrl")
    public String learnMoreUrl;

    @SerializedName("product")
    public ProductModel product;

    @SerializedName("userSubscription")
    public UserSubscriptionModel userSubscription;

    @SerializedName("content")
    private List<FieldModel> fields;

    public List<FieldModel> getFields() {
        return fields;
    }
}
