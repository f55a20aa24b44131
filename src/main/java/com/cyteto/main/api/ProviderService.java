/*
 * Adds, lists and deletes wallet providers through the ApiClient instance service. Listing hands
 * its reply to the caller's callback. Adding and deleting take no callback and give ResultCallback
 * a fresh response object instead, so their callers never receive the reply directly.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.wallet.AddProviderResponse;
import com.cyteto.main.network.response.wallet.DeleteProviderResponse;
import com.cyteto.main.network.response.wallet.FetchProvidersResponse;

import java.util.Map;

public class ProviderService {

    private final ApiClient api;

    public ProviderService(ApiClient api) {
        this.api = api;
    }

    public void addProvider(String provider, String accountName, String accountNumber) {
        // The provider name goes into the call itself, while only the account name and number make
        // up the body.
        Map<String, Object> params = ApiClient.Companion.buildParams("accountName", accountName, "accountNumber", accountNumber);
        ApiClient.ResultCallback callback = new ApiClient.ResultCallback(new AddProviderResponse());
        api.getInstanceService().addProvider(provider, ApiClient.Companion.buildRequestBody(params)).enqueue(callback);
    }

    public void fetchProviders(Callback<FetchProvidersResponse> callback) {
        ApiClient.CallbackAdapter<FetchProvidersResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchProviders().enqueue(adapter);
    }

    public void deleteProvider(String provider) {
        ApiClient.ResultCallback callback = new ApiClient.ResultCallback(new DeleteProviderResponse());
        api.getInstanceService().deleteProvider(provider).enqueue(callback);
    }
}
