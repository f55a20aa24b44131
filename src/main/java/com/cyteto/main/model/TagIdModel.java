package com.cyteto.main.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the server models that are known by a numeric id and/or a string tag. Serializable so
 * id and tag travel with the Serializable subclasses.
 */
public class TagIdModel implements Serializable {

    @SerializedName("id")
    protected long id;

    @SerializedName("tag")
    protected String tag;

    public TagIdModel() {
    }

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The id as text when the model has one, else its tag; the server accepts either in paths.
     */
    public String getIdOrTag() {
        return id != 0 ? String.valueOf(id) : tag;
    }
}
