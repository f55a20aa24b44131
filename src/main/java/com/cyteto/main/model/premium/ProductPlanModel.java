/*
 * Carries one priced plan of a product as Gson reads it: an id, a tag, an integer amount, a
 * currency string and a billing interval string.
 */
package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPlanModel implements Serializable {

    @SerializedName("tag")
    private String tag;

    /**
     * Gson sets this from the JSON number; it stays 0 when the key is absent.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("interval")
    private String interval;

    @SerializedName("currency")
    private String currency;

    @SerializedName("id")
    private long id;


    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public long getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public String getTag() {
        return tag;
    }
}
