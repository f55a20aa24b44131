/*
 * Extends UserChallenge with a nested UserCategory from the "userCategory" key, so one parse
 * yields both; it stays null when absent.
 */
package com.cyteto.main.model.microactivity.completionv4;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.microactivity.UserChallenge;

public class ChallengeCompletionObject extends UserChallenge {

    @SerializedName("userCategory") private UserCategory mUserCategory;

    public UserCategory getUserCategory(){
        return this.mUserCategory;
    }
}
