/*
 * Clears badges for the friends screen through BadgeRepository, and on creation reads the
 * repository's "friends" badge.
 */
package com.cyteto.main.ui.social.friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cyteto.main.database.Resource
import com.cyteto.main.database.navigation.BadgeEntity
import com.cyteto.main.database.repository.BadgeRepository

class FriendViewModel
internal constructor(private val badgeRepo: BadgeRepository) :
  ViewModel() {

  // Looks up the badge stored under the "friends" key, wrapped in a Resource whose data may be
  // null.
  private fun getFriendBadge(): LiveData<Resource<BadgeEntity>> {
    return badgeRepo.getBadge("friends")
  }

  init {
    // Maps the friends badge to its count; the resulting LiveData is not kept
    Transformations.map(
        getFriendBadge()
      ) { it.data?.count ?: 0 }
  }

  fun clearBadges() {
    badgeRepo.refreshBadges()
  }
}
