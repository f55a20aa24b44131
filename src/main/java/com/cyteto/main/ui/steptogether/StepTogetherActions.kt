/*
 * Declares the callbacks that Step Together list items use to ask their host to confirm cancelling
 * a challenge or to accept an invite.
 */
package com.cyteto.main.ui.steptogether

import com.cyteto.main.model.multiplayer.GameNotificationModel

interface StepTogetherActions {
    fun showCancelDialog()
    fun acceptInvite(notification: GameNotificationModel)
}
