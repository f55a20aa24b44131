package com.cyteto.main.model.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reward provider as the user's company offers it.
 */
public class CompanyRewardProvider implements Serializable {

    @SerializedName("id")
    private long id;
}
