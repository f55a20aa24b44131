package com.cyteto.main.model.microactivity.challengedata;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.FieldModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One choice of a multiple-choice activity or survey page. Options are the same when their keys
 * are, so a user's stored answers match the challenge's options.
 */
public class ChallengeOption implements Serializable {

    @SerializedName("key") private String mKey;

    @SerializedName("label") private String mLabel;

    @SerializedName("correct") private boolean mCorrect;

    @SerializedName("weight") private int mWeight;

    @SerializedName("deny") private boolean mDeny;

    @SerializedName("followUp") private boolean mFollowUp;

    @SerializedName("field") private FieldModel mField;

    public ChallengeOption(String key, String label) {
        mKey = key;
        mLabel = label;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isCorrect() {
        return mCorrect;
    }

    /**
     * Points this choice adds to a page's score (see SurveyPageModel.getWeightedTotal()).
     */
    public int getWeight() {
        return mWeight;
    }

    /**
     * True for the "don't allow" choice of a permission page.
     */
    public boolean isDeny() {
        return mDeny;
    }

    /**
     * True when choosing this option adds follow-up pages to the survey.
     */
    public boolean hasFollowUp() {
        return mFollowUp;
    }

    public FieldModel getField() {
        return mField;
    }

    /**
     * One entry of "challengeAnswers" in a completion request.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", mKey);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(mKey, ((ChallengeOption) o).mKey);
    }

    @Override
    public int hashCode() {
        return mKey != null ? mKey.hashCode() : 0;
    }
}
