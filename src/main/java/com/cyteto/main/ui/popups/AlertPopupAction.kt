package com.cyteto.main.ui.popups

/**
 * Includes an [AlertActionHandler] to handle this action's execution, mapped to a name
 * to display in the alert view.
 */
data class AlertPopupAction(val name: String, val handler: AlertActionHandler)
