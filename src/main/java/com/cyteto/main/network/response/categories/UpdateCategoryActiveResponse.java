package com.cyteto.main.network.response.categories;

import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The category after subscribing to or unsubscribing from it.
 */
public class UpdateCategoryActiveResponse extends BaseResponse {
    @SerializedName("category")
    CategoryData category;

    public CategoryData getCategory() {
        return category;
    }
}
