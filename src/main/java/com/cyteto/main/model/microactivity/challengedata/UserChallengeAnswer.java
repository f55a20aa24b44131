/*
 * Adds an optional photo asset, read from the JSON key "photo", to ChallengeAnswer; the
 * constructor passes only the two ids, so the photo starts null.
 */
package com.cyteto.main.model.microactivity.challengedata;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

public class UserChallengeAnswer extends ChallengeAnswer {

    @SerializedName("photo") private AssetModel mPhoto;

    public UserChallengeAnswer(String questionId, String answerId) {
        super(questionId, answerId);
    }

    public AssetModel getPhoto() {
        return mPhoto;
    }
}
