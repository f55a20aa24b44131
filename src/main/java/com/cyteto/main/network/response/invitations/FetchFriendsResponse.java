/*
 * Holds the friends key as a concrete ArrayList of FriendModel, so callers get an ArrayList back;
 * it stays null if the key is absent.
 */
package com.cyteto.main.network.response.invitations;

import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class FetchFriendsResponse extends BaseResponse {
    @SerializedName("friends")
    ArrayList<FriendModel> friends;

    public ArrayList<FriendModel> getFriends() {
        return friends;
    }
}
