/*
 * Gson reads the members key into a list of GroupMemberModel, which getMembers() returns directly;
 * the list is null, not empty, when the key is absent.
 */
package com.cyteto.main.network.response.invitations;

import com.cyteto.main.model.invitations.GroupMemberModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Members of the user's organisation matching a search.
 */
public class FetchEmployeeListResponse extends BaseResponse {
    @SerializedName("members")
    List<GroupMemberModel> members;

    public List<GroupMemberModel> getMembers() {
        return members;
    }
}
