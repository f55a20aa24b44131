package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;

/**
 * Points at a survey by id and/or tag, with its title; enough to open it. SurveyModel adds the
 * survey's content.
 */
public class SurveyRef extends TagIdModel implements Serializable {

    @SerializedName("title")
    private String mTitle;

    protected SurveyRef() {
    }

    /**
     * A reference by tag (or by id written as text; the server accepts either).
     */
    public SurveyRef(String tagOrId) {
        this.tag = tagOrId;
    }

    public long getSurveyID() {
        return id;
    }

    public String getSurveyTag() {
        return tag;
    }

    public String getSurveyTitle() {
        return mTitle;
    }
}
