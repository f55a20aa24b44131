/*
 * Parses one page of news feed data: feed actions, posts, and the reaction and report-reason
 * options that go with them. getItems, the override required by the paginated base type, returns
 * only the feed actions. Posts are reached separately through getPosts.
 */
package com.cyteto.main.network.response.news;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.social.FeedItemModel;
import com.cyteto.main.model.social.FeedReactionModel;
import com.cyteto.main.model.social.FeedReportModel;
import com.cyteto.main.network.response.BasePaginatedResponse;

import java.util.List;

public class FetchNewsActivitiesResponse extends BasePaginatedResponse<FeedItemModel> {
    @SerializedName("feedActions")
    List<FeedItemModel> actions;
    @SerializedName("posts")
    List<FeedItemModel> posts;

    @SerializedName("challengeReaction")
    List<FeedReactionModel> mReactions;

    /**
     * Report reasons are read from the challengeReportReason key.
     */
    @SerializedName("challengeReportReason")
    List<FeedReportModel> mReasons;

    @Override
    public List<FeedItemModel> getItems() {
        return actions;
    }

    public List<FeedItemModel> getPosts() {
        return posts;
    }

    public List<FeedReactionModel> getReactions() {
        return mReactions;
    }

    public List<FeedReportModel> getReasons() {
        return mReasons;
    }
}
