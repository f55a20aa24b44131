/*
 * Wraps the Google Mobile Ads rewarded-ad SDK behind AdEngine. initialize stores the context and
 * starts the SDK, and the SDK's completion callback makes the first fetchAd call. fetchAd clears
 * the previous ad and loads a new one, then attaches full-screen callbacks that forward each event
 * to the listener. show attaches server-side verification data and displays the ad. Dismissing the
 * ad reports whether the reward was earned and then starts the next load. The shared flags
 * loadComplete, rewardEarned and userAdId are reset or set along this cycle, so initialize must
 * run before any fetchAd, and setListener before events are wanted.
 */
package com.cyteto.main.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.store.UserStore
import org.json.JSONObject
import timber.log.Timber

class AdMobAdProvider : AdEngine {
    /**
     * Set only by initialize. While it is null, fetchAd reports a RuntimeException to Analytics
     * and loads nothing.
     */
    private var context: Context? = null
    /**
     * Holds the loaded rewarded ad. It is null before a load succeeds, after a failed load, and
     * from the start of every fetchAd.
     */
    private var interstitialAd: RewardedAd? = null
    /**
     * Becomes true once the last load attempt ends, whether it succeeded or failed. So isReady can
     * be true with no ad present, while isAdAvailable checks the ad itself.
     */
    private var loadComplete = false
    private var listener: AdEngine.AdEngineListener? = null
    /**
     * Set by the reward callback in show and cleared at each fetchAd. Its value is handed to
     * onAdDismissed.
     */
    private var rewardEarned = false
    /**
     * Is -1 until show is first called. It keeps the last shown id across reloads, so getAdId
     * returns the id of the ad most recently shown.
     */
    private var userAdId = -1L

    override fun getName(): String {
        // Falls back to "google_admob" when no ad is loaded or the chain yields null.
        return interstitialAd?.responseInfo?.a() ?: "google_admob"
    }

    override val isReady get() = loadComplete

    override fun setListener(listener: AdEngine.AdEngineListener) {
        this.listener = listener
    }

    override fun initialize(context: Context) {
        this.context = context

        // The completion lambda logs each adapter's status and only then calls fetchAd, so no ad
        // is requested before the SDK has initialized.
        MobileAds.initialize(context) {
            for ((key, value) in it.adapterStatusMap) {
                Timber.d("Adapter name: %s, Description: %s, Latency: %d", key, value.description, value.latency)
            }
            fetchAd()
        }
    }

    override fun isAdAvailable(): Boolean {
        return interstitialAd != null
    }

    override fun getAdId(): Long {
        return userAdId
    }

    /**
     * Records the id before anything else, so getAdId reflects it even if no ad is loaded. In that
     * case both safe calls below do nothing, and no listener event follows.
     */
    override fun show(activity: Activity, id: Long) {
        userAdId = id

        // The custom data is a JSON string such as {"userAdId":42}. The user id is the current
        // profile's uid, or an empty string when there is no profile.
        val data = JSONObject().apply { put("userAdId", userAdId) }

        val serverSideVerificationOptions = ServerSideVerificationOptions.Builder()
            .setCustomData(data.toString())
            .setUserId(UserStore.getInstance().getUserProfile2()?.uid ?: "")
            .build()

        interstitialAd?.setServerSideVerificationOptions(serverSideVerificationOptions)
        // The lambda runs when the user earns the reward. It sets rewardEarned, which the later
        // dismissal reports, and tells the listener via onAdUpdated.
        interstitialAd?.show(activity) {
            rewardEarned = true
            listener?.onAdUpdated(this)
        }
    }

    override fun fetchAd() {
        val context = context ?: return Analytics.recordCrashlytics(RuntimeException("Context is null when loading ad"))
        // Resets all three fields before loading, so isReady and isAdAvailable are both false
        // until a load callback arrives.
        rewardEarned = false
        interstitialAd = null
        loadComplete = false

        // With no ad unit id from UserStore, it returns with loadComplete still false, so isReady
        // stays false and no listener call is made.
        if (getAdUnitId() == null) return
        val adRequest = AdRequest.Builder().build()
        Timber.d("AD-UNIT :: %s", getAdUnitId())
        RewardedAd.load(
            context,
            getAdUnitId()!!,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Marks the attempt complete even though no ad exists, then forwards the SDK
                    // error code through onAdError.
                    loadComplete = true
                    Timber.d("onAdFailedToLoad: (%d) :: %s", adError.code, adError.message)
                    listener?.onAdError(this@AdMobAdProvider, adError.code, RuntimeException(adError.message))
                    interstitialAd = null
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    loadComplete = true
                    Timber.d("Ad was loaded from %s", ad.responseInfo.a())
                    // The ad is stored and its full-screen callbacks are attached before
                    // onAdLoaded fires, so a listener that shows the ad at once gets the dismissal
                    // and shown events.
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Timber.d("Ad was dismissed.")
                            // The earned flag is passed before fetchAd runs, because fetchAd
                            // resets rewardEarned to false.
                            listener?.onAdDismissed(this@AdMobAdProvider, rewardEarned)
                            fetchAd()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            Timber.d("Error occured while displaying ad")
                            // A show failure is reported through onAdLoadFailed, with code -1 when
                            // adError is null. No reload happens here, so the failed ad stays in
                            // interstitialAd.
                            listener?.onAdLoadFailed(
                                this@AdMobAdProvider,
                                adError?.code ?: -1,
                                RuntimeException(adError?.message)
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            Timber.d("Ad showed fullscreen content.")
                            listener?.onAdShown(this@AdMobAdProvider)
                        }
                    }
                    listener?.onAdLoaded(this@AdMobAdProvider)
                }
            }
        )
    }

    private fun getAdUnitId(): String? {
        // Read fresh on each call; fetchAd calls this up to three times per load.
        val userStore = UserStore.getInstance()
        return userStore.getGoogleAdUnitId()
    }
}
