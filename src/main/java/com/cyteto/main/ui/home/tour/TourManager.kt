/*
 * Runs a tour as a queue of TourElements that subclasses fill in their constructor. Each showNext
 * removes the head of the queue, registers this manager as its callbacks for analytics and hands
 * it to the TourView. Once the queue is empty, end marks the home tour completed and notifies the
 * view.
 */
package com.cyteto.main.ui.home.tour

import com.cyteto.main.analytics.Analytics
import com.cyteto.main.store.UserStore

abstract class TourManager(
    private val tourView: TourView
) : TourElement.TourCallbacks {

    var elements: MutableList<TourElement> = mutableListOf()
        private set

    override fun onDisplayed(element: TourElement) {
        element.analyticsParams?.let {
            it.onDisplayed?.let { event ->
                Analytics.getInstance().logEvent(event)
            }
        }
    }

    override fun onSkipped(element: TourElement) {
        element.analyticsParams?.let {
            it.onSkipped?.let { event ->
                Analytics.getInstance().logEvent(event)
            }
        }
    }

    override fun onSubmitted(element: TourElement) {
        element.analyticsParams?.let {
            it.onSubmitted?.let { event ->
                Analytics.getInstance().logEvent(event)
            }
        }
    }

    /**
     * The queue is cleared first, so a call before the last step drops every remaining step, and
     * the tour is still saved as completed.
     */
    fun end() {
        elements.clear()
        UserStore.getInstance().setHomeTourCompleted(true)
        tourView.onTourFinished()
    }

    fun showNext() {
        if (elements.isNotEmpty()) {
            val next = elements.first()
            next.setCallbacks(this@TourManager)
            elements.removeAt(0)
            tourView.showElement(next)
        } else {
            end()
        }
    }
}
