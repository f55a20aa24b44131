package com.cyteto.main.ui.menu

import android.os.Bundle
import com.cyteto.main.database.repository.BadgeRepository

/**
 * The menu's view model is BadgeViewModel; the Koin module builds it under this name.
 */
fun MenuViewModel(badgeRepository: BadgeRepository, args: Bundle) = BadgeViewModel(badgeRepository, args)
