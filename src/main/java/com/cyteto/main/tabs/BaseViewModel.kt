package com.cyteto.main.tabs

import androidx.appcompat.app.c
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.UserStateController

open class BaseViewModel(private val mainController: UserStateController) :
  ViewModel() {

  var appLinksNavigator: AppLink? = null

  /**
   * Repeated equal states are dropped, so observers react only when the state changes.
   */
  val userState: LiveData<UserStateController.UserState> = Transformations.distinctUntilChanged(mainController.userState)

  /**
   * Created once, on the first getHasLinks call, and shared afterwards. It is true while a session
   * token exists.
   */
  private val linkPresence = lazy {
    Transformations.map(UserStore.getInstance().sessionTokenLiveData) { it != null }
  }

  fun getHasLinks(): LiveData<Boolean>{
    return linkPresence.value
  }

  fun handleError(error: UserProfileErrorEvent) {
    mainController.onProfileError(error)
  }

  fun refreshUser() {
    mainController.clearLocalData()
  }

  fun promptUser(activity: c) {
    mainController.refreshUserState(activity)
  }
}
