/*
 * Describes one tooltip step with resource ids; by default it shows Next and Skip and points the
 * arrow up, which BalloonTooltip places below the anchor.
 */
package com.cyteto.main.ui.home.tour

import com.myhealthsphere.challenger.R
import com.skydoves.balloon.ArrowOrientation

data class ToolTipData(
    val title: Int,
    val content: Int,
    val resourceId: Int,
    val primaryButtonLabel: Int = R.string.common_next,
    val secondaryButtonLabel: Int = R.string.carrot_home_tutorial_skip_button,
    val shouldHideSkip: Boolean = false,
    val toolTipPosition: ArrowOrientation = ArrowOrientation.TOP,
    val analyticsParams: TourElement.AnalyticsParams
)
