/*
 * Creates tour steps: tooltips wrap their data in a BalloonTooltip, other elements are built by
 * reflection through a public no-argument constructor, and dialog fragments are made
 * non-cancelable.
 */
package com.cyteto.main.ui.home.tour

import com.cyteto.main.common.fragments.BaseDialogFragment

object TourElementFactory {
    fun createElement(fragment: Class<out TourElement>): TourElement {
        val createdFragment = fragment.newInstance()
        if (createdFragment is BaseDialogFragment) {
            createdFragment.isCancelable = false
        }
        return createdFragment
    }

    fun createToolTip(tooltipData: ToolTipData): TourElement {
        return BalloonTooltip(tooltipData)
    }
}
