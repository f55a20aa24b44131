/*
 * Sends the app's social requests: invitations, the news feed with its reactions and reports,
 * friend and follower lists, invite codes and badge counts. Each method builds a body with
 * ApiClient.Companion.buildParams and buildRequestBody where one is needed, then enqueues the call
 * on the instance service. Calls that take a Callback wrap it in a CallbackAdapter. Reactions and
 * badge refreshes give ResultCallback a response object instead and return nothing to the caller.
 * updateCategories alone goes through ApiClient's content service rather than the api field.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse;
import com.cyteto.main.model.microactivity.CategoryData;
import android.text.TextUtils;

import com.cyteto.main.model.invitations.GroupMemberModel;
import com.cyteto.main.model.social.FeedReactionModel;
import com.cyteto.main.model.social.FeedReportModel;
import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.FetchInviteCodeResponse;
import com.cyteto.main.network.response.badge.FetchBadgeResponse;
import com.cyteto.main.network.response.invitations.FetchEmployeeListResponse;
import com.cyteto.main.network.response.invitations.FetchFollowersResponse;
import com.cyteto.main.network.response.invitations.FetchFriendsResponse;
import com.cyteto.main.network.response.invitations.InviteEmployeeResponse;
import com.cyteto.main.network.response.news.AddReactionResponse;
import com.cyteto.main.network.response.news.AddReportResponse;
import com.cyteto.main.network.response.news.FetchNewsActivitiesResponse;
import com.cyteto.main.network.response.news.RemoveReactionResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialService {

    private final ApiClient api;

    public SocialService(ApiClient api) {
        this.api = api;
    }

    /**
     * Shares the inviteEmployee endpoint with inviteGroupMember. This one sends {"code": code},
     * while that one sends the group member's id.
     */
    public void inviteByCode(String code, Callback<InviteEmployeeResponse> callback) {
        ApiClient.CallbackAdapter<InviteEmployeeResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        Map<String, Object> params = ApiClient.Companion.buildParams("code", code);
        api.getInstanceService().inviteEmployee(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    /**
     * filters, the category id list, cursor and pageSize are passed to fetchNewsFeed unchanged; no
     * paging logic is added here.
     */
    public void fetchNewsActivities(String filters, List<Integer> categoryID, String cursor, int pageSize, Callback<FetchNewsActivitiesResponse> callback) {
        ApiClient.CallbackAdapter<FetchNewsActivitiesResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchNewsFeed(filters, categoryID, cursor, pageSize).enqueue(adapter);
    }

    public void fetchEmployeeList(String cursor, int pageNumber, int pageSize, Callback<FetchEmployeeListResponse> callback) {
        ApiClient.CallbackAdapter<FetchEmployeeListResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchEmployees(cursor, pageNumber, pageSize).enqueue(adapter);
    }

    /**
     * Reads the friend-request list through fetchFriendRequests, one page at a time.
     */
    public void fetchFriends(int pageNumber, int pageSize, Callback<FetchFriendsResponse> callback) {
        ApiClient.CallbackAdapter<FetchFriendsResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchFriendRequests(pageNumber, pageSize).enqueue(adapter);
    }

    /**
     * Reads pending followers only, through fetchPendingFollowers.
     */
    public void fetchFollowers(int pageNumber, int pageSize, Callback<FetchFollowersResponse> callback) {
        ApiClient.CallbackAdapter<FetchFollowersResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchPendingFollowers(pageNumber, pageSize).enqueue(adapter);
    }

    /**
     * Asks for the invite code of a given invitation, whereas fetchMyInviteCode below asks the
     * server to create one.
     */
    public void fetchInviteCode(long invitationID, Callback<FetchInviteCodeResponse> callback) {
        ApiClient.CallbackAdapter<FetchInviteCodeResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchRewardInviteCode(invitationID).enqueue(adapter);
    }

    public void fetchMyInviteCode(Callback<FetchInviteCodeResponse> callback) {
        ApiClient.CallbackAdapter<FetchInviteCodeResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().createInviteCode().enqueue(adapter);
    }

    public void respondToFriendRequest(FriendModel friend, boolean isAccepted, Callback<FriendResponse> callback) {
        // Exactly one of the two flags is true. Accepting sends connected true and declined false;
        // declining sends the reverse.
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "connected", isAccepted,
                "declined", !isAccepted);
        ApiClient.CallbackAdapter<FriendResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // friend must be non-null, since its id forms the call.
        api.getInstanceService().updateFollower(friend.getId(), ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void addReaction(long newsID, FeedReactionModel reaction) {
        // The news id goes both into the call and into the AddReactionResponse handed to
        // ResultCallback. The body carries only the reaction id, under challengeReactionId.
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new AddReactionResponse(newsID));
        api.getInstanceService().addReaction(newsID, ApiClient.Companion.buildRequestBody(ApiClient.Companion.buildParams("challengeReactionId", reaction.getId()))).enqueue(adapter);
    }

    public void reportFeedItem(long feedItemId, FeedReportModel reason, String comment, Callback<AddReportResponse> callback) {
        ApiClient.CallbackAdapter<AddReportResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // A raw map lets the long reason id and the comment string share one map. Each key is
        // added only when its value is present.
        Map reportMap = new HashMap<>();
        if (reason != null) {
            reportMap.put("challengeReportReasonId", reason.getId());
        }
        // TextUtils.isEmpty is true for null and for "", so in both cases no comment key is added.
        if (!TextUtils.isEmpty(comment)) {
            reportMap.put("comment", comment);
        }
        // The fields sit nested under report. Reason 3 with comment "spam" gives
        // {"report":{"challengeReportReasonId":3,"comment":"spam"}}, and with neither given the
        // body is {"report":{}}.
        Map<String, Object> params = ApiClient.Companion.buildParams("report", reportMap);
        api.getInstanceService().reportAction(feedItemId, ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void fetchAnnouncementBadge() {
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new FetchBadgeResponse());
        // Both badge refreshes call refreshBadge and differ only in the key: announcements here,
        // friends below, each sent with 0.
        api.getInstanceService().refreshBadge(ApiClient.Companion.buildRequestBody(ApiClient.Companion.buildParams("announcements", 0))).enqueue(adapter);
    }

    public void fetchFriendBadge() {
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new FetchBadgeResponse());
        api.getInstanceService().refreshBadge(ApiClient.Companion.buildRequestBody(ApiClient.Companion.buildParams("friends", 0))).enqueue(adapter);
    }

    public void inviteGroupMember(GroupMemberModel groupModel, Callback<InviteEmployeeResponse> callback) {
        // groupModel must be non-null; its id is sent as companyEmployeeId.
        Map<String, Object> params = ApiClient.Companion.buildParams("companyEmployeeId", groupModel.getId());
        ApiClient.CallbackAdapter<InviteEmployeeResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().inviteEmployee(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void removeFriend(FriendModel friend, Callback<BaseResponse> callback) {
        ApiClient.CallbackAdapter<BaseResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().removeFriend(friend.getId()).enqueue(adapter);
    }

    public void removeReaction(long newsItemId) {
        // Only the item id goes to the call, and RemoveReactionResponse is given the same id.
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new RemoveReactionResponse(newsItemId));
        api.getInstanceService().removeReaction(newsItemId).enqueue(adapter);
    }

    /**
     * Re-reads the announcement and friend badge counts.
     */
    public void refresh() {
        // Two separate refreshBadge requests are sent, and neither uses the other's reply.
        fetchAnnouncementBadge();
        fetchFriendBadge();
    }

    public void addReport(long feedItemId, FeedReportModel reason, String comment, Callback<AddReportResponse> callback) {
        // Second name for reportFeedItem, with the same arguments and body.
        reportFeedItem(feedItemId, reason, comment, callback);
    }

    /**
     * Subscribes the user to the given categories.
     */
    public void updateCategories(List<CategoryData> categories, Callback<UpdateCategoryActiveResponse> callback) {
        // Uses ApiClient's content service, so the api given to this instance plays no part.
        ApiClient.Companion.getContentService().subscribeCategories(categories, callback);
    }
}
