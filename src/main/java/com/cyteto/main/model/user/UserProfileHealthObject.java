/*
 * Read-only health data of a profile, filled by Gson, with a survey reference that can open the
 * measuring survey.
 */
package com.cyteto.main.model.user;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.survey.SurveyRef;

import java.io.Serializable;

/**
 * The user's health (wellness) score and the survey that measures it. A score of -1 means none
 * yet.
 */
public class UserProfileHealthObject implements Serializable {

    @SerializedName("tag")
    private String tag;

    /**
     * The -1 initializers remain when the JSON lacks these keys, which is how "no score yet"
     * arrives.
     */
    @SerializedName("overallScore")
    private float overallScore = -1;

    @SerializedName("averageScore")
    private float averageScore = -1;

    /**
     * Null when the profile has no linked survey.
     */
    @SerializedName("survey")
    private SurveyRef survey;

    /**
     * False when the key is missing.
     */
    @SerializedName("surveyMicro")
    private boolean surveyMicro;

    public String getTag() {
        return tag;
    }

    public float getOverallScore() {
        return overallScore;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public SurveyRef getSurvey() {
        return survey;
    }

    public boolean isSurveyMicro() {
        return surveyMicro;
    }
}
