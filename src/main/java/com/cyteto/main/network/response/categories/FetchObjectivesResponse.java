/*
 * Holds the objectives list that Gson reads from the objectives key; getObjectives() returns that
 * same list, or null if the key is missing.
 */
package com.cyteto.main.network.response.categories;

import com.cyteto.main.model.microactivity.Objective;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchObjectivesResponse extends BaseResponse {
    @SerializedName("objectives")
    List<Objective> objectives;

    public List<Objective> getObjectives() {
        return objectives;
    }
}
