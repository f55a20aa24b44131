package com.cyteto.main.network.response.news;

import com.cyteto.main.network.response.BaseResponse;

public class RemoveReactionResponse extends BaseResponse {
    /**
     * The -1 default is always overwritten by the only constructor.
     */
    private long mActivityID = -1;

    /**
     * The caller passes the activity ID so the removal can be tied back to the activity the
     * reaction was removed from.
     */
    public RemoveReactionResponse(long activityID) {
        mActivityID = activityID;
    }

    public long getActivityID() {
        return mActivityID;
    }
}
