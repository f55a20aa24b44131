/*
 * Defines the home screen tour as a fixed queue of four tooltips followed by a completion dialog,
 * all built once in the constructor. TourManager.showNext takes elements from the front of this
 * list, so the order of the add calls is the order the user sees: gems counter, step tracking,
 * quizzes, challenges tab, then TourCompleteFragment. Each tooltip sets only an onDisplayed
 * analytics event, so skipping or submitting these steps logs nothing.
 */
package com.cyteto.main.ui.home.tour

import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.home.TourCompleteFragment
import com.skydoves.balloon.ArrowOrientation

class HomeTour(
    tourView: TourView
) : TourManager(tourView) {
    init {
        elements.apply {
            add(
                TourElementFactory.createToolTip(
                    ToolTipData(
                        title = R.string.carrot_home_tutorial_gems_title,
                        content = R.string.carrot_home_tutorial_gems_description,
                        resourceId = R.id.toolbar_cash_label,
                        analyticsParams = TourElement.AnalyticsParams(onDisplayed = Analytics.EVENT.TUTORIAL_GEM_TOOLTIP)
                    )
                )
            )
            // The anchor is chosen once, when the tour is built: the daily goal title with a
            // pedometer plugin, otherwise card_title. If that view is not on screen,
            // BalloonTooltip.show returns false.
            add(
                TourElementFactory.createToolTip(
                    ToolTipData(
                        title = R.string.carrot_home_tutorial_step_tracking_title,
                        content = R.string.carrot_home_tutorial_step_tracking_description,
                        resourceId = if (UserStore.getInstance().hasPedometerPlugin()) {
                            R.id.home_daily_goal_title
                        } else {
                            R.id.card_title
                        },
                        analyticsParams = TourElement.AnalyticsParams(onDisplayed = Analytics.EVENT.TUTORIAL_STEPS_TOOLTIP)

                    )
                )
            )
            // BOTTOM orientation sends this tip down the last branch of updatePosition, so it
            // appears above the surveys title.
            add(
                TourElementFactory.createToolTip(
                    ToolTipData(
                        title = R.string.carrot_home_tutorial_quizzes_title,
                        content = R.string.carrot_home_tutorial_quizzes_description,
                        resourceId = R.id.surveys_title,
                        toolTipPosition = ArrowOrientation.BOTTOM,
                        analyticsParams = TourElement.AnalyticsParams(onDisplayed = Analytics.EVENT.TUTORIAL_QUIZZES_TOOLTIP)
                    )
                )
            )
            // Last tooltip: Done replaces Next and skip is hidden. Its anchor matches the special
            // case in updatePosition, which places it below the tab with a -16 offset.
            add(
                TourElementFactory.createToolTip(
                    ToolTipData(
                        title = R.string.carrot_home_tutorial_challenge_title,
                        content = R.string.carrot_home_tutorial_challenge_description,
                        resourceId = R.id.tab_multiplayer_v2,
                        primaryButtonLabel = R.string.common_done,
                        shouldHideSkip = true,
                        toolTipPosition = ArrowOrientation.BOTTOM,
                        analyticsParams = TourElement.AnalyticsParams(onDisplayed = Analytics.EVENT.TUTORIAL_CHALLENGES_TOOLTIP)
                    )
                )
            )

            // Created by reflection and made non-cancelable when it is a BaseDialogFragment, so
            // back presses and outside taps do not close it.
            add(TourElementFactory.createElement(TourCompleteFragment::class.java))
        }
    }
}
