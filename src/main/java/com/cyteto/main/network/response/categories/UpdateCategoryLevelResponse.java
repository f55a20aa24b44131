/*
 * Wraps the changed category that Gson reads from the category key; getCategory() returns it, or
 * null if the JSON left it out.
 */
package com.cyteto.main.network.response.categories;

import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The category after its level was changed.
 */
public class UpdateCategoryLevelResponse extends BaseResponse {
    @SerializedName("category")
    CategoryData category;

    public CategoryData getCategory() {
        return category;
    }
}
