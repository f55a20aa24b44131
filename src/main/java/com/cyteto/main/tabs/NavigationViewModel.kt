/*
 * Provides a tab loading flag, the controller's user state and a session-token flag, without
 * extending BaseViewModel.
 */
package com.cyteto.main.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.database.Resource
import com.cyteto.main.database.ResourceStatus
import com.cyteto.main.database.navigation.NavigationItem
import com.cyteto.main.database.repository.NavigationRepository
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.UserStateController

class NavigationViewModel(
  private val navigationRepo: NavigationRepository,
  private val mainController: UserStateController
) : ViewModel() {

  var appLinksNavigator: AppLink? = null

  /**
   * Unlike in BaseViewModel, repeated equal states are passed through.
   */
  val userState: LiveData<UserStateController.UserState> = mainController.userState

  private val linkPresence = lazy {
    Transformations.map(UserStore.getInstance().sessionTokenLiveData) { it != null }
  }

  val hasLinks: LiveData<Boolean> get() {
    return linkPresence.value
  }

  private fun loadTabs(): LiveData<Resource<List<NavigationItem>>> {
    return navigationRepo.getTabs(true)
  }

  /**
   * Each read builds a new chain and calls getTabs(true), so every access forces its own network
   * fetch. The flag is false while the status is LOADING and true for any other status. LOADING
   * then SUCCESS emits false and then true, and a second LOADING in a row emits nothing.
   */
  val loading: LiveData<Boolean> get() {
    return Transformations.distinctUntilChanged(Transformations.map(loadTabs()) { it.status != ResourceStatus.LOADING })
  }

  fun promptUser(activity: AppCompatActivity) {
    mainController.refreshUserState(activity)
  }

}
