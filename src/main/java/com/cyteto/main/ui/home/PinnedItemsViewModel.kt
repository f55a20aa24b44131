/*
 * ViewModel holding no state that only writes a debug log when it is cleared.
 */
package com.cyteto.main.ui.home

import androidx.lifecycle.ViewModel

class PinnedItemsViewModel : ViewModel(){

    override fun onCleared() {
        super.onCleared()
        timber.log.Timber.d("PINNEDITEMSMODEL DESTROYED")
    }
}
