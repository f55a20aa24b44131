package com.cyteto.main.model.microactivity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A level of a category (goal): how many activities it takes.
 */
public class CategoryLevel implements Serializable {

    @SerializedName("numRequired") private int mNumRequired;

    public int getNumRequired() {
        return mNumRequired;
    }
}
