/*
 * Holds a Gson-mapped objective with a numeric id, a title and an image asset, read through
 * getters; the class has no setters, so it never changes them.
 */
package com.cyteto.main.model.microactivity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

public class Objective implements Serializable {

    @SerializedName("id")
    private long mID;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("image")
    private AssetModel mImage;

    public long getID()
    {
        return mID;
    }

    public AssetModel getImage()
    {
        return mImage;
    }

    public String getTitle()
    {
        return mTitle;
    }
}
