package com.cyteto.main.model.microactivity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reminder of a category: whether it is on, its repeat pattern and its time of day in
 * minutes after midnight.
 */
public class CategoryNotification implements Serializable {

    @SerializedName("active") private boolean mActive;

    @SerializedName("pattern") private String mPattern;

    @SerializedName("time") private int mTime;

    public boolean isActive() {
        return mActive;
    }

    public String getPattern() {
        return mPattern;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }
}
