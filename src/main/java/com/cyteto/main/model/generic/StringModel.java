/*
 * Pairs a tag with a piece of text data, read by Gson from "tag" and "data" or built directly
 * through the constructor.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StringModel implements Serializable {
    @SerializedName("tag")
    String tag;

    @SerializedName("data")
    String data;

    public StringModel(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }


    /**
     * Returns only the data, without the tag, and returns null when data is unset.
     */
    @Override
    public String toString() {
        return data;
    }
}
