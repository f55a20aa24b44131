package com.cyteto.main.api;

import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.ErrorResponse;

public interface Callback<T extends BaseResponse> {
    /**
     * Called once per request with the typed response and any error for it.
     */
    void onResponse(T result, ErrorResponse error);

    /**
     * The same delivery under the name ApiClient calls; it goes to onResponse.
     */
    default void onResult(T result, ErrorResponse error) {
        onResponse(result, error);
    }
}
