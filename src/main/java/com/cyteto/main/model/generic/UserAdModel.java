/*
 * Holds one ad for a user together with flags for whether it is enabled and whether it is
 * rewarded. It is read by Gson from "enabled", "ad" and "rewarded", and inherits its other fields
 * from TagIdModel. Missing flags stay false.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;

public class UserAdModel extends TagIdModel implements Serializable {
    @SerializedName("enabled")
    boolean enabled;

    @SerializedName("ad")
    AdModel ad;

    @SerializedName("rewarded")
    boolean rewarded;

    public AdModel getAd() {
        return ad;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
