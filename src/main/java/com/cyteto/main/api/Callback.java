package com.cyteto.main.api;

import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.ErrorResponse;

public interface Callback<T extends BaseResponse> {
    /**
     * Called once per request with the typed response and any error for it.
     */
    void onResponse(T result, ErrorResponse error);
}
