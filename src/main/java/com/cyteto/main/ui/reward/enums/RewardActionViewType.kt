package com.cyteto.main.ui.reward.enums

/**
 * How a reward action offers its options: a dropdown of several options (or a gift card), a
 * stepper for a number of entries, or a single offer.
 */
enum class RewardActionViewType {
    DROPDOWN, STEPPER, OFFER
}
