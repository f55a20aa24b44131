package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own report of a feed item.
 */
public class UserReportModel implements Serializable {

    @SerializedName("id")
    private long id;

    public UserReportModel() {
    }
}
