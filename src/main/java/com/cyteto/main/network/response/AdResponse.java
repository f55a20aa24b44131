/*
 * Carries a single ad model parsed from the JSON key userAds, alongside the shared response
 * fields.
 */
package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.UserAdModel;

public class AdResponse extends BaseResponse {

    @SerializedName("userAds")
    UserAdModel userAd;

    public UserAdModel getUserAd() {
        return userAd;
    }

}
