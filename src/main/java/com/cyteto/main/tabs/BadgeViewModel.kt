/*
 * Exposes per-tag badge resources and the tab list from the two repositories, plus one flag that
 * is true when the announcements badge or the friends badge has a positive count. Badge reads
 * never force a refresh. refresh() instead has the badge repository fetch and store badges in the
 * table these reads come from.
 */
package com.cyteto.main.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.cyteto.main.core.combine
import com.cyteto.main.database.Resource
import com.cyteto.main.database.navigation.BadgeEntity
import com.cyteto.main.database.navigation.NavigationItem
import com.cyteto.main.database.repository.BadgeRepository
import com.cyteto.main.database.repository.NavigationRepository
import com.cyteto.main.ui.UserStateController

class BadgeViewModel : BaseViewModel {

    private val badgeRepo: BadgeRepository
    private val navigationRepo: NavigationRepository
    val hasBadges: LiveData<Boolean>

    constructor(
        badgeRepo: BadgeRepository,
        navigationRepo: NavigationRepository,
        mainController: UserStateController
    ) : super(mainController) {
        this.badgeRepo = badgeRepo
        this.navigationRepo = navigationRepo
        // The games badge mapping is built but not kept.
        Transformations.map(
            getBadge(
                "games"
            )
        ) { res -> res.data?.count ?: 0 > 0 }


        // A missing side or null data counts as zero. An announcements count of 0 with a friends
        // count of 2 gives true, and two null badges give false.
        hasBadges = Transformations.map(combine(
            getBadge(
                "announcements"
            ), getBadge(
                "friends"
            )
        )) { pair ->
            ((pair.first?.data?.count
                ?: 0) > 0) || ((pair.second?.data?.count
                ?: 0) > 0)
        }
    }

    fun getBadge(tag: String): LiveData<Resource<BadgeEntity>> {
        return badgeRepo.getBadge(tag)
    }

    fun getTabs(): LiveData<Resource<List<NavigationItem>>> {
        return navigationRepo.getTabs()
    }

    fun refresh() {
        badgeRepo.refreshBadges()
    }
}
