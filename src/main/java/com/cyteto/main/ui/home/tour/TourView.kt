/*
 * Screen side of a tour: shows each element TourManager hands over and reacts when the tour ends.
 */
package com.cyteto.main.ui.home.tour

interface TourView {
    fun showElement(element: TourElement)
    fun onTourFinished()
}
