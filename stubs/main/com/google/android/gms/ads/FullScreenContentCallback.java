// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached: every load answers "no fill".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
