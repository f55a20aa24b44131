/*
 * Keeps no state and only logs a debug message when the ViewModel is cleared.
 */
package com.cyteto.main.ui.reward.category

import androidx.lifecycle.ViewModel

class RewardCategoryViewModel : ViewModel() {
    override fun onCleared() {
        super.onCleared()
        timber.log.Timber.d("REWARDCATEGORYMODEL DESTROYED")
    }
}
