/*
 * Declares two placement values, TOP and BOTTOM, with no behavior.
 */
package com.cyteto.main.ui.reward.enums

enum class ProgressPosition {
    TOP, BOTTOM
}
