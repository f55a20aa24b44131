/*
 * Reads the userAds JSON key as a list of ad models, while AdResponse maps the same key to a
 * single object; the list is null if the key is absent.
 */
package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.UserAdModel;

import java.util.List;

public class MultipleAdsResponse extends BaseResponse {

    @SerializedName("userAds")
    List<UserAdModel> userAds;

    public List<UserAdModel> getUserAds() {
        return userAds;
    }
}
