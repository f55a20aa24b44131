/*
 * Empty view model whose only behavior is logging a debug message when cleared.
 */
package com.cyteto.main.ui.home

import androidx.lifecycle.ViewModel

class AssessmentItemsViewModel : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        timber.log.Timber.d("ASSESSMENTITEMSMODEL DESTROYED")
    }
}
