package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of reaction the feed offers (sent as challengeReactionId).
 */
public class FeedReactionModel implements Serializable {

    @SerializedName("id")
    private long id;

    public FeedReactionModel() {
    }

    public long getId() {
        return id;
    }
}
