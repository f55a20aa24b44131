/*
 * Holds mutable display state for a progress indicator: where it sits, its text label, its fill
 * percentage and its styled button text.
 */
package com.cyteto.main.ui.reward

import android.text.SpannableStringBuilder
import com.cyteto.main.ui.reward.enums.ProgressPosition

data class ProgressInfo (
    var position: ProgressPosition = ProgressPosition.TOP,
    var label: String? = null,
    var percentage: Float = 0F,
    var buttonLabel: SpannableStringBuilder? = null
)
