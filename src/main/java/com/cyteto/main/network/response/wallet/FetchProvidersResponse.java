/*
 * The providers key holds a nested object, which Gson reads into the static Providers class.
 * getProviders() returns that object, and its two getters return the company and user lists
 * unchanged.
 */
package com.cyteto.main.network.response.wallet;

import com.cyteto.main.model.wallet.Provider;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class FetchProvidersResponse extends BaseResponse {
    @SerializedName("providers")
    Providers providers;

    public Providers getProviders() {
        return providers;
    }

    /**
     * The company's providers (those the user has linked carry a userRewardProvider) and the
     * providers the user has linked.
     */
    public static class Providers implements Serializable {
        /**
         * Both lists are null, not empty, when their keys are missing from the nested object.
         */
        @SerializedName("companyProviders")
        List<Provider> companyProviders;

        @SerializedName("userProviders")
        List<Provider> userProviders;

        public List<Provider> getCompanyProviders() {
            return companyProviders;
        }

        public List<Provider> getUserProviders() {
            return userProviders;
        }
    }
}
