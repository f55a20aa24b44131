/*
 * Wraps the removed Provider that Gson reads from the provider key; getProvider() returns it, or
 * null if the key is absent.
 */
package com.cyteto.main.network.response.wallet;

import com.cyteto.main.model.wallet.Provider;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class DeleteProviderResponse extends BaseResponse {
    @SerializedName("provider")
    Provider provider;

    public Provider getProvider() {
        return provider;
    }
}
