/*
 * Serves badges as LiveData resources backed by the local badge table, with API refreshes.
 * loadBadges hands the table query, the badges call and the save step to a NetworkBoundResource,
 * and getBadge narrows the resulting list to one tag through TagMapper. refreshBadges calls the
 * API directly and writes any successful body on the disk executor into the same table that
 * getBadge loads from.
 */
package com.cyteto.main.database.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.ApiResponse
import com.cyteto.main.api.SuccessResponse
import com.cyteto.main.core.AppExecutors
import com.cyteto.main.database.NetworkBoundResource
import com.cyteto.main.database.Resource
import com.cyteto.main.database.dao.BadgeDao
import com.cyteto.main.database.navigation.BadgeEntity
import com.cyteto.main.network.response.badge.FetchBadgeResponse

/**
 * Badges are read from the local database, and the API is called when that table is empty, when
 * getBadge is asked to refresh, or when refreshBadges runs.
 */
class BadgeRepository(
    private val api: ApiClient,
    private val badgeDao: BadgeDao,
    private val executor: AppExecutors
) {

    // Picks the first badge with the given tag, keeping the status and message of the list resource.
    private class TagMapper(private val tag: String) : Function<Resource<List<BadgeEntity>>, Resource<BadgeEntity>> {
        override fun apply(input: Resource<List<BadgeEntity>>): Resource<BadgeEntity> {
            // The first matching badge wins: for tags [games, friends, games] and the tag games,
            // the badge at index 0 is returned. With null data or no match, the result has null
            // data but keeps the list's status, so a SUCCESS list without the tag becomes a
            // SUCCESS with no badge.
            var match: BadgeEntity? = null
            val badges = input.data
            if (badges != null) {
                for (badge in badges) {
                    if (badge.tag == tag) {
                        match = badge
                        break
                    }
                }
            }
            return Resource(input.status, match, input.message)
        }
    }

    private fun loadBadges(forceRefresh: Boolean): LiveData<Resource<List<BadgeEntity>>> {
        return object : NetworkBoundResource<FetchBadgeResponse?, List<BadgeEntity>>(executor) {
            /**
             * A null response stores nothing, and the table is not cleared before the insert,
             * unlike the navigation tabs.
             */
            override fun saveCallResult(item: FetchBadgeResponse?) {
                executor.diskIO().execute {
                    item?.let { badgeDao.insert(it.badges) }
                }
            }

            /**
             * Once any badge is stored, loads serve the cache and make no network call unless
             * forceRefresh is set.
             */
            public override fun shouldFetch(data: List<BadgeEntity>?): Boolean {
                // For example, with forceRefresh false, an empty table gives true and three stored
                // badges give false.
                return forceRefresh || data == null || data.isEmpty()
            }

            public override fun loadFromDb(): LiveData<List<BadgeEntity>> {
                return badgeDao.observeAll()
            }

            public override fun createCall(): LiveData<ApiResponse<FetchBadgeResponse?>> {
                return api.badges
            }
        }.asLiveData()
    }

    fun getBadge(tag: String, forceRefresh: Boolean = false): LiveData<Resource<BadgeEntity>> {
        // Each call builds a new NetworkBoundResource, so every caller gets its own load and, when
        // forceRefresh is set, its own API call.
        return Transformations.map(loadBadges(forceRefresh), TagMapper(tag))
    }

    fun refreshBadges() {
        val badgeResponse = api.badges
        // If the call is null, nothing happens. Only SuccessResponse values are written, and any
        // other ApiResponse is ignored; a success with a null body or a null badge list also
        // writes nothing.
        badgeResponse?.observeForever(object : Observer<ApiResponse<FetchBadgeResponse?>?> {
            override fun onChanged(apiResponse: ApiResponse<FetchBadgeResponse?>?) {
                if (apiResponse is SuccessResponse<*>) {
                    val body = (apiResponse as SuccessResponse<FetchBadgeResponse?>).body
                    executor.diskIO().execute(object : Runnable {
                        override fun run() {
                            val badges = body?.badges
                            if (badges != null) {
                                badgeDao.insert(badges)
                            }
                        }
                    })
                }
            }
        })
    }
}
