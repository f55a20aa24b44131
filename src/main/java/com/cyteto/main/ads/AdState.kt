package com.cyteto.main.ads

/**
 * Outcome of a rewarded ad, sent to the server by its ordinal (ApiClient.submitAdResult).
 */
enum class AdState {
    /** The ad was watched to the end and the reward earned. */
    COMPLETED,

    /** The ad was closed before the reward was earned. */
    CANCELLED,

    /** No ad could be shown. */
    FAILED
}
