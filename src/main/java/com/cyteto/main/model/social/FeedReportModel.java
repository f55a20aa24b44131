/*
 * Report reason as an int id with a display label. Instances come from JSON or from the
 * two-argument constructor.
 */
package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reason for reporting a feed item (sent as challengeReportReasonId).
 */
public class FeedReportModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("label")
    private String label;

    /**
     * Lets code build a reason without JSON.
     */
    public FeedReportModel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
