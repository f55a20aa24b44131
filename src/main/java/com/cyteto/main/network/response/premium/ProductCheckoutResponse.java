/*
 * Carries the redirectUrl that a product checkout returns, as a public field with no getter.
 */
package com.cyteto.main.network.response.premium;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.network.response.BaseResponse;

public class ProductCheckoutResponse extends BaseResponse {
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
