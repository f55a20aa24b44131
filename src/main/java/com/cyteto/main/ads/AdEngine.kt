package com.cyteto.main.ads

import android.app.Activity
import android.content.Context

/**
 * One source of rewarded ads. An engine loads an ad in the background, shows it for a user ad id
 * and reports what happened to its listener.
 */
interface AdEngine {

    fun getName(): String

    /** True once the last load attempt has finished, with or without an ad. */
    val isReady: Boolean

    fun setListener(listener: AdEngineListener)

    fun initialize(context: Context)

    fun isAdAvailable(): Boolean

    /** The user ad id of the last show. */
    fun getAdId(): Long

    fun show(activity: Activity, id: Long)

    fun fetchAd()

    interface AdEngineListener {
        fun onAdLoaded(engine: AdEngine)

        /** A loaded ad failed while it was being shown for [getAdId]. */
        fun onAdLoadFailed(engine: AdEngine, errorCode: Int, error: Exception)

        /** A background load ended without an ad; nothing was shown. */
        fun onAdError(engine: AdEngine, errorCode: Int, error: Exception)

        fun onAdShown(engine: AdEngine)

        /** The user earned the reward while the ad was showing. */
        fun onAdUpdated(engine: AdEngine)

        fun onAdDismissed(engine: AdEngine, rewardEarned: Boolean)
    }
}
