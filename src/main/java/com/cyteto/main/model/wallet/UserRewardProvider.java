package com.cyteto.main.model.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own account with a reward provider.
 */
public class UserRewardProvider implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("accountNumber")
    private String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }
}
