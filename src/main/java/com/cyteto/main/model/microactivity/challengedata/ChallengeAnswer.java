package com.cyteto.main.model.microactivity.challengedata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The value given for one question of a log activity: the question's key and the answer as text.
 */
public class ChallengeAnswer implements Serializable {

    @SerializedName("key") private String mKey;

    @SerializedName("data") private String mData;

    public ChallengeAnswer(String key, String data) {
        mKey = key;
        mData = data;
    }

    public String getKey() {
        return mKey;
    }

    public String getData() {
        return mData;
    }

    /**
     * One entry of "challengeQuestions" in the completion request.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", mKey);
        map.put("data", mData);
        return map;
    }
}
