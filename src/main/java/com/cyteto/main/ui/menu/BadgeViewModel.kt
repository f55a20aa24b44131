/*
 * Supplies the menu's friends and announcements badge counts as LiveData, each mapped from the
 * repository's badge stream for the "friends" or "announcements" key. The mappers give 0 while
 * data is null. refresh asks the repository to reload, and new values reach observers through the
 * same streams. isStaging starts false and can change only inside this class.
 */
package com.cyteto.main.ui.menu

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cyteto.main.database.Resource
import com.cyteto.main.database.navigation.BadgeEntity
import com.cyteto.main.database.repository.BadgeRepository

class BadgeViewModel(private val badgeRepo: BadgeRepository, private val arguments: Bundle) : ViewModel() {
    private val links = arguments.get("links")

    val friendsCount = Transformations.map(queryFriends(), FriendsCountMapper.instance)
    val announcementsCount = Transformations.map(queryAnnouncements(), AnnouncementsCountMapper.instance)

    var isStaging: Boolean = false
        private set


    private fun queryAnnouncements(): LiveData<Resource<BadgeEntity>> {
        return badgeRepo.getBadge("announcements")
    }

    private fun queryFriends(): LiveData<Resource<BadgeEntity>> {
        return badgeRepo.getBadge("friends")
    }

    fun refresh(){
        badgeRepo.refreshBadges()
    }
}
