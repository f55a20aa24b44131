/*
 * Contract for one tour step. TourManager registers itself as TourCallbacks to log the events in
 * the step's AnalyticsParams, while a TourElementListener receives the step's button clicks. A
 * null event in AnalyticsParams means that action logs nothing.
 */
package com.cyteto.main.ui.home.tour

import com.cyteto.main.analytics.Analytics

interface TourElement {

    interface TourElementListener {
        fun onSkipClicked()
        fun onPrimaryClicked(element: TourElement)
    }

    interface TourCallbacks {
        fun onDisplayed(element: TourElement)
        fun onSkipped(element: TourElement)
        fun onSubmitted(element: TourElement)
    }

    fun setElementListener(listener: TourElementListener)
    fun setCallbacks(listener: TourCallbacks)

    val analyticsParams: AnalyticsParams?


    data class AnalyticsParams(
        var onDisplayed: Analytics.EVENT? = null,
        var onSkipped: Analytics.EVENT? = null,
        var onSubmitted: Analytics.EVENT? = null
    )
}
