package com.cyteto.main.ui.popups

/**
 * Interface to represent an actionable alert.
 */
fun interface AlertActionHandler {
    // action to perform (as callback)
    fun perform()
}
