// Stand-in for com.google.android.gms:play-services-ads, which no reachable registry serves. Only
// the members the app calls; no ad network is reached. A load answers "no fill", or, while
// `fill` is set (tests set it), an ad that, shown, is watched to its end: shown, reward earned,
// closed. The reward the app grants comes from its server, never from here.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedAd {

    /** Whether the stand-in network has an ad to give: false (the default) answers "no fill". */
    public static volatile boolean fill = false;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        if (fill) {
            loadCallback.onAdLoaded(new WatchedAd(adUnitId));
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public abstract ResponseInfo getResponseInfo();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setServerSideVerificationOptions(ServerSideVerificationOptions options);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    /** An ad of the unit that, shown, plays to its end on the main thread and closes. */
    private static class WatchedAd extends RewardedAd {
        private final String adUnitId;
        private FullScreenContentCallback callback;

        WatchedAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return new ResponseInfo();
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return adUnitId;
                    }
                });
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
