// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached: every load answers "no fill".
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
