package com.cyteto.main.model.microactivity.challengedata;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.misc.DataType;
import com.cyteto.main.model.misc.SubDataType;

import java.io.Serializable;

/**
 * One question of a log activity: what is asked, the type of value it takes and the reward for
 * answering it.
 */
public class ChallengeQuestion implements Serializable {

    @SerializedName("id") private long mId;

    @SerializedName("key") private String mKey;

    @SerializedName("label") private String mLabel;

    @SerializedName("dataType") private DataType mDataType;

    @SerializedName("subDataType") private SubDataType mSubDataType;

    @SerializedName("optional") private boolean mOptional;

    @SerializedName("rewardPoints") private int mRewardPoints;

    @SerializedName("rewardCash") private int mRewardCash;

    public long getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public SubDataType getSubDataType() {
        return mSubDataType;
    }

    public boolean isOptional() {
        return mOptional;
    }

    public int getRewardPoints() {
        return mRewardPoints;
    }

    public int getRewardCash() {
        return mRewardCash;
    }

    /**
     * False when the data type is missing or one this app does not know.
     */
    public boolean isSupportedChallengeType() {
        return mDataType != null && mDataType != DataType.UNKNOWN;
    }

    /**
     * The answer to this question with the given value.
     */
    public ChallengeAnswer answer(String value) {
        return new ChallengeAnswer(mKey, value);
    }
}
