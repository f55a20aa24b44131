package com.cyteto.main.ui.popups

/**
 * Interface to represent an actionable alert.
 */
interface AlertActionHandler {
    // action to perform (as callback)
    fun perform()
}
