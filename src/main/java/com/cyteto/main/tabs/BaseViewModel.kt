/*
 * Shared base for the tab view models. It forwards user-state actions to the UserStateController
 * and derives two LiveData values, one from the controller's state and one from the user store's
 * session token.
 */
package com.cyteto.main.tabs

import androidx.appcompat.app.AppCompatActivity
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
   * Consecutive equal states are dropped here, unlike in getStateLiveData.
   */
  val userState: LiveData<UserStateController.UserState> = Transformations.distinctUntilChanged(mainController.userState)

  /**
   * The mapping is built on the first getHasLinks call and reused after that. It is true whenever
   * a session token is present.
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

  fun onProfileError(error: UserProfileErrorEvent) = handleError(error)

  /** The session no longer fits the company's server: local data is cleared and the user re-routed. */
  fun onInvalidState() = refreshUser()

  /** Every state the controller posts, repeats included. */
  fun getStateLiveData(): LiveData<UserStateController.UserState> = mainController.getStateLiveData()

  fun promptUser(activity: AppCompatActivity) {
    mainController.refreshUserState(activity)
  }
}
