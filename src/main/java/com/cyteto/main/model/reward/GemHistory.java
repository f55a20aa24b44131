/*
 * Records one entry of the user's gem history as Gson reads it: an id, a context id, a creation
 * time, an integer state, title and subtitle text, and a resource count.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class GemHistory implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("contextId")
    private String contextId;

    /**
     * Read from the JSON key createdAt but exposed as getDate().
     */
    @SerializedName("createdAt")
    private ZonedDateTime date;

    /**
     * Kept as a raw int; this class gives its values no names.
     */
    @SerializedName("state")
    private int state;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("title")
    private String title;

    @SerializedName("resources")
    private int resources;

    public String getContextId() {
        return contextId;
    }

    public ZonedDateTime getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public int getResources() {
        return resources;
    }

    public int getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

}
