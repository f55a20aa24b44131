package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own reaction (like) on a feed item.
 */
public class UserReactionModel implements Serializable {

    @SerializedName("id")
    private long id;

    public UserReactionModel() {
    }
}
