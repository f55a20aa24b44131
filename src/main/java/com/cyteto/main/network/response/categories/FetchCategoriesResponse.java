/*
 * Gson maps the categories and userRecord keys onto the two fields, and the getters hand the list
 * and the record back without copying or checks.
 */
package com.cyteto.main.network.response.categories;

import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.multiplayer.UserRecordModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Categories, with the user's season record when fetched for a season.
 */
public class FetchCategoriesResponse extends BaseResponse {
    @SerializedName("categories")
    List<CategoryData> categories;
    /**
     * Null whenever the JSON carries no userRecord key, so callers must test it for null before
     * use.
     */
    @SerializedName("userRecord")
    UserRecordModel userRecord;

    public List<CategoryData> getCategories() {
        return categories;
    }

    public UserRecordModel getUserRecord() {
        return userRecord;
    }
}
