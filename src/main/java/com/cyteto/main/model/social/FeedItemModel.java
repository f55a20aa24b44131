/*
 * Feed item filled by Gson. Its like count, reaction and report can be changed afterwards in
 * memory. Identity rests on id alone, so a freshly loaded copy with different counts still equals
 * the old one in lists, sets and maps.
 */
package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.FieldModel;

import java.io.Serializable;
import java.util.List;

/**
 * One post or activity of the news feed: its author, header, content fields, like count and the
 * user's own like and report. Items are the same when their ids are.
 */
public class FeedItemModel implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("userProfileId")
    private int userProfileId;

    @SerializedName("header")
    private FeedHeaderModel header;

    @SerializedName("content")
    private List<FieldModel> content;

    @SerializedName("reactionCount")
    private int reactionCount;

    @SerializedName("feedActionReaction")
    private UserReactionModel feedActionReaction;

    @SerializedName("feedActionReport")
    private UserReportModel feedActionReport;

    public long getId() {
        return id;
    }

    public int getUserProfileId() {
        return userProfileId;
    }

    public FeedHeaderModel getHeader() {
        return header;
    }

    public List<FieldModel> getContent() {
        return content;
    }

    public int getReactionCount() {
        return reactionCount;
    }

    /**
     * Changes only this object's copy. Nothing here sends the change anywhere.
     */
    public void setReactionCount(int reactionCount) {
        this.reactionCount = reactionCount;
    }

    public UserReactionModel getFeedActionReaction() {
        return feedActionReaction;
    }

    /**
     * Null means the user has no reaction on the item.
     */
    public void setFeedActionReaction(UserReactionModel feedActionReaction) {
        this.feedActionReaction = feedActionReaction;
    }

    public UserReportModel getFeedActionReport() {
        return feedActionReport;
    }

    public void setFeedActionReport(UserReportModel feedActionReport) {
        this.feedActionReport = feedActionReport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass never equals a FeedItemModel, even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((FeedItemModel) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode. For example, id
        // 4294967297 (2^32+1) gives (2^32+1) ^ 1 = 2^32, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}
