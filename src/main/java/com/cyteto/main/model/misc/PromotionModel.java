/*
 * Holds a promotion page as Gson fills it: id and tag come from TagIdModel, while content and
 * action come from their JSON keys and stay null when absent.
 */
package com.cyteto.main.model.misc;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.FieldModel;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion page: content fields and one action.
 */
public class PromotionModel extends TagIdModel implements Serializable {

    @SerializedName("content")
    private List<FieldModel> content;

    @SerializedName("action")
    private FieldModel action;

    public List<FieldModel> getContent() {
        return content;
    }

    public FieldModel getAction() {
        return action;
    }
}
