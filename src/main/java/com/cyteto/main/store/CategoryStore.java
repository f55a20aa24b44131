/*
 * Holds the category list fetched from the category API in a lazily created singleton.
 * fetchCategories starts the request. Its callback copies the returned list in and then posts
 * LogStoreUpdatedEvent, so listeners can re-read getCategories.
 */
package com.cyteto.main.store;

import com.cyteto.main.api.ApiClient;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.event.LogStoreUpdatedEvent;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchCategoriesResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryStore {

    private static CategoryStore instance;

    private List<CategoryData> categories;

    private void onCategoriesFetched(FetchCategoriesResponse data, ErrorResponse errorResponse) {
        // A missing response or list keeps the previous categories, but the event below is still
        // posted, so listeners also hear about failed fetches.
        if(data != null && data.getCategories()  != null) {
            categories = new ArrayList<>(data.getCategories());
        }
        EventBus.getInstance().post(new LogStoreUpdatedEvent());
    }

    public static CategoryStore getInstance() {
        if (instance == null) {
            instance = new CategoryStore();
        }

        return instance;
    }

    public void clearCategories() {
        categories = null;
    }

    /**
     * Null before the first successful fetch and after clearCategories.
     */
    public List<CategoryData> getCategories() {
        return categories;
    }

    public void fetchCategories() {
        ApiClient.Companion.getCategoryApi().fetchCategories((response, throwable) -> onCategoriesFetched(response, throwable));
    }
}
