// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached: every load answers "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
