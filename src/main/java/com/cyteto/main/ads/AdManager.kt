package com.cyteto.main.ads

import android.app.Activity
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.ads.AdDismissedEvent
import com.cyteto.main.network.response.AdResponse
import timber.log.Timber

/**
 * Shows rewarded ads for the screen that owns it. The engines load ads in the background; each
 * shown ad is reported to the server with its user ad id, so the server can grant the reward; the
 * server's answer to a dismissed ad is posted as an [AdDismissedEvent].
 */
class AdManager(activity: Activity, registry: AdEngineRegistry) : AdEngine.AdEngineListener {

    private val engines = registry.engines

    /** While false, no new ads are loaded. */
    private var loadingEnabled = true

    init {
        for (engine in engines) {
            engine.setListener(this)
            engine.initialize(activity.applicationContext)
        }
    }

    fun hasAvailableAd(): Boolean = engines.any { it.isAdAvailable() }

    /**
     * Enables or pauses loading; when enabled, engines without an ad start loading one.
     */
    fun requestAd(load: Boolean) {
        loadingEnabled = load
        if (load) {
            engines.filter { it.isReady && !it.isAdAvailable() }.forEach { it.fetchAd() }
        }
    }

    /**
     * Shows an ad for the user ad id. With no ad to show, the server is told at once so it can
     * still grant the reward.
     */
    fun showAd(activity: Activity, userAdId: Long) {
        val engine = engines.firstOrNull { it.isAdAvailable() }
        if (engine == null) {
            submit(userAdId, true, AdState.FAILED)
            return
        }
        engine.show(activity, userAdId)
    }

    private fun submit(userAdId: Long, forceReward: Boolean, state: AdState, callback: Callback<AdResponse>? = null) {
        ApiClient.instance.submitAdResult(userAdId, forceReward, state, callback)
    }

    override fun onAdLoaded(engine: AdEngine) {
        Timber.d("%s: ad loaded", engine.getName())
    }

    override fun onAdLoadFailed(engine: AdEngine, errorCode: Int, error: Exception) {
        Timber.w(error, "%s: ad failed to show (%d)", engine.getName(), errorCode)
        submit(engine.getAdId(), true, AdState.FAILED)
    }

    override fun onAdError(engine: AdEngine, errorCode: Int, error: Exception) {
        Timber.w(error, "%s: ad failed to load (%d)", engine.getName(), errorCode)
    }

    override fun onAdShown(engine: AdEngine) {
        Timber.d("%s: ad shown", engine.getName())
    }

    override fun onAdUpdated(engine: AdEngine) {
        Timber.d("%s: reward earned", engine.getName())
    }

    override fun onAdDismissed(engine: AdEngine, rewardEarned: Boolean) {
        submit(engine.getAdId(), false, if (rewardEarned) AdState.COMPLETED else AdState.CANCELLED, Callback<AdResponse> { response, _ ->
            response?.userAd?.let { EventBus.getInstance().post(AdDismissedEvent(it, rewardEarned)) }
        })
    }
}
