/*
 * Wraps the followers list that Gson reads from the followers key; getFollowers() returns it
 * directly, or null when that key is absent.
 */
package com.cyteto.main.network.response.invitations;

import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchFollowersResponse extends BaseResponse {
    @SerializedName("followers")
    List<FriendModel> followers;

    public List<FriendModel> getFollowers() {
        return followers;
    }
}
