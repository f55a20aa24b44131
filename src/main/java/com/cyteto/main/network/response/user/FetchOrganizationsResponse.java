/*
 * Lists the organizations a user can join, plus consumer data, countries, a default code and a
 * request-code URL, as Gson reads them. The class also implements Serializable, so Java
 * serialization writes out the nested CompanyModel and Country values too. Those types then have
 * to be serializable themselves, or writing the response fails.
 */
package com.cyteto.main.network.response.user;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.CompanyModel;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.authentication.Country;

import java.io.Serializable;
import java.util.List;

public class FetchOrganizationsResponse extends BaseResponse implements Serializable
{
    /**
     * Organizations
     */
    @SerializedName("companies")
    private List<CompanyModel> mCompanies;

    /**
     * Consumer 'organization' data
     */
    @SerializedName("consumer")
    private CompanyModel mConsumer;

    /**
     * List of countries
     */
    @SerializedName("countries")
    private List<Country> countries;

    @SerializedName("defaultCode")
    private String defaultCode;

    @SerializedName("requestCodeUrl")
    private String requestCodeUrl;

    // Getters
    public List<CompanyModel> getCompanies() {
        return this.mCompanies;
    }

    public CompanyModel getConsumer() {
        return this.mConsumer;
    }

    public List<Country> getCountries() {
        return this.countries;
    }

    public String getDefaultCode() {
        return this.defaultCode;
    }

    public String getRequestCodeUrl() {
        return this.requestCodeUrl;
    }

}
