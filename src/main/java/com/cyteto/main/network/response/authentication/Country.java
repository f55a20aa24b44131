package com.cyteto.main.network.response.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country the user can pick when joining an organisation, with the group code it stands for.
 * Serializable because FetchOrganizationsResponse, which holds a list of them, is.
 */
public class Country implements Serializable {
    @SerializedName("name")
    String name;
    @SerializedName("code")
    String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
