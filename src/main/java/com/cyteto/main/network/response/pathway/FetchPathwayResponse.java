/*
 * Gson reads the sections list and the userCategory object from their keys, and the getters return
 * both unchanged. Either one is null when its key is missing from the JSON.
 */
package com.cyteto.main.network.response.pathway;

import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.misc.PathwaySectionModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The sections of a pathway category and the user's progress in it.
 */
public class FetchPathwayResponse extends BaseResponse {
    @SerializedName("sections")
    List<PathwaySectionModel> sections;
    @SerializedName("userCategory")
    UserCategory userCategory;

    public List<PathwaySectionModel> getSections() {
        return sections;
    }

    public UserCategory getUserCategory() {
        return userCategory;
    }
}
