/*
 * Loads the navigation tabs from the local table and fetches them from the API when the table is
 * empty or forceRefresh is set. Each saved response replaces the stored tabs and passes its ad
 * unit id to the user store.
 */
package com.cyteto.main.database.repository

import androidx.lifecycle.LiveData
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.ApiResponse
import com.cyteto.main.core.AppExecutors
import com.cyteto.main.database.NetworkBoundResource
import com.cyteto.main.database.Resource
import com.cyteto.main.database.dao.NavigationDao
import com.cyteto.main.database.navigation.NavigationItem
import com.cyteto.main.network.response.FetchNavigationResponse
import com.cyteto.main.store.UserStore

class NavigationRepository(
  private val api: ApiClient,
  private val navigationDao: NavigationDao,
  private val executor: AppExecutors
) {
  fun getTabs(forceRefresh: Boolean = false): LiveData<Resource<List<NavigationItem>>> {
    return object : NetworkBoundResource<FetchNavigationResponse?, List<NavigationItem>>(executor) {
      override fun saveCallResult(item: FetchNavigationResponse?) {
        executor.diskIO().execute {
          if (item != null) {
            // The table is cleared before the insert, so tabs missing from the new response are
            // dropped instead of staying beside the new ones.
            navigationDao.clear()
            navigationDao.insert(item.tabs.tabs())
          }
          // This step also runs for a null response, which sets the ad unit id to null. It is
          // posted to the main thread executor rather than run on the disk thread.
          executor.mainThread().execute {
            UserStore.getInstance().googleAdUnitId = item?.adUnitId
          }
        }
      }

      public override fun shouldFetch(data: List<NavigationItem>?): Boolean {
        return data == null || data.isEmpty() || forceRefresh
      }

      public override fun loadFromDb(): LiveData<List<NavigationItem>> {
        return navigationDao.get()
      }

      public override fun createCall(): LiveData<ApiResponse<FetchNavigationResponse?>> {
        return api.navigation
      }
    }.asLiveData()
  }

}
