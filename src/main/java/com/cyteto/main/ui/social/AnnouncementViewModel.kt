/*
 * Gives the announcements screen a single action, clearBadges, which asks BadgeRepository to
 * refresh badges.
 */
package com.cyteto.main.ui.social

import androidx.lifecycle.ViewModel
import com.cyteto.main.database.repository.BadgeRepository

class AnnouncementViewModel
internal constructor(private val badgeRepo: BadgeRepository) :
  ViewModel() {

  fun clearBadges() {
    badgeRepo.refreshBadges()
  }
}
