package com.cyteto.main.network.response;

import com.cyteto.main.model.multiplayer.UserRecordModel;
import com.google.gson.annotations.SerializedName;

/**
 * The user's record in a season after joining or updating it.
 */
public class UpdateUserRecordResponse extends BaseResponse {
    @SerializedName("record")
    UserRecordModel record;

    public UserRecordModel getRecord() {
        return record;
    }
}
