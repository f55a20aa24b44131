/*
 * Wraps one CompanyModel that Gson reads from the company key; getCompany() returns it, or null if
 * the key is absent.
 */
package com.cyteto.main.network.response.user;

import com.cyteto.main.model.user.CompanyModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UpdateCompanyResponse extends BaseResponse {
    @SerializedName("company")
    CompanyModel company;

    public CompanyModel getCompany() {
        return company;
    }
}
