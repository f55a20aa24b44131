/*
 * Carries one category parsed from the JSON key category, alongside the shared response fields,
 * and returns it as given, or null if it is missing.
 */
package com.cyteto.main.network.response.categories;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.BaseResponse;

public class FetchCategoryResponse extends BaseResponse {

    @SerializedName("category")
    private CategoryData mCategory;

    public CategoryData getCategory() {
        return mCategory;
    }
}
