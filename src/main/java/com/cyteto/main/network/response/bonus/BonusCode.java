package com.cyteto.main.network.response.bonus;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.UserChallenge;

/**
 * A redeemed bonus code and the user challenge it completed.
 */
public class BonusCode {
    @SerializedName("challenge")
    UserChallenge challenge;

    public UserChallenge getChallenge() {
        return challenge;
    }
}
