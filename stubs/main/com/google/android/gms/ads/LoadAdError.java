// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached: every load answers "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
