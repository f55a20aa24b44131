// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached (RewardedAd: "no fill", or an ad watched to its end).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private MobileAds() {
    }

    /** Completes at once, with no mediation adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap()));
        }
    }
}
