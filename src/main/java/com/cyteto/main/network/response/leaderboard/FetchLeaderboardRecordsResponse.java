/*
 * Gson fills the records list from the records key, and getRecords() returns that list itself; it
 * is null rather than empty if the key is absent.
 */
package com.cyteto.main.network.response.leaderboard;

import com.cyteto.main.model.multiplayer.UserRecordModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of leaderboard records.
 */
public class FetchLeaderboardRecordsResponse extends BaseResponse {
    @SerializedName("records")
    List<UserRecordModel> records;

    public List<UserRecordModel> getRecords() {
        return records;
    }
}
