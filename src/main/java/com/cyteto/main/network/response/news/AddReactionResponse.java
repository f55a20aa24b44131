/*
 * Holds the reaction returned after adding one to a feed item, paired with an activity ID supplied
 * by the caller.
 */
package com.cyteto.main.network.response.news;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.social.UserReactionModel;
import com.cyteto.main.network.response.BaseResponse;

public class AddReactionResponse extends BaseResponse {
    @SerializedName("feedActionReaction")
    private UserReactionModel mUserChallengeReaction;
    /**
     * The constructor overwrites this -1 initial value with the caller's activity ID.
     */
    private long mActivityID = -1;

    public AddReactionResponse(long activityID) {
        mActivityID = activityID;
    }

    public long getActivityID() {
        return mActivityID;
    }

    public UserReactionModel getUserChallengeReaction() {
        return mUserChallengeReaction;
    }
}
