/*
 * An alert action handler whose perform deliberately does nothing.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import com.cyteto.main.ui.popups.AlertActionHandler

class NoOpPopupAction: AlertActionHandler {
    override fun perform() {
        // no-op
    }
}
