/*
 * Wraps the single string carried in an offer's type object in the JSON.
 */
package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOfferType implements Serializable {

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
