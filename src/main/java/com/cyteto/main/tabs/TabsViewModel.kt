/*
 * Adds to BaseViewModel a tab loading flag that is built on a forced tab fetch.
 */
package com.cyteto.main.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.cyteto.main.database.Resource
import com.cyteto.main.database.ResourceStatus
import com.cyteto.main.database.navigation.NavigationItem
import com.cyteto.main.database.repository.NavigationRepository
import com.cyteto.main.ui.UserStateController

class TabsViewModel(
  private val navigationRepo: NavigationRepository,
  mainController: UserStateController
) : BaseViewModel(mainController) {
  private fun loadTabs(): LiveData<Resource<List<NavigationItem>>> {
    return navigationRepo.getTabs(true)
  }

  /**
   * Every read of this property starts a new forced fetch. The flag is false during LOADING and
   * true for any other status, and repeated values are dropped.
   */
  val loading: LiveData<Boolean> get() {
    return Transformations.distinctUntilChanged(Transformations.map(loadTabs()) { it.status != ResourceStatus.LOADING })
  }
}
