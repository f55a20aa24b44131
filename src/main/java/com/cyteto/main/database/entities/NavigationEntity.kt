package com.cyteto.main.database.entities

import com.cyteto.main.database.navigation.NavigationItem

/**
 * The navigation row stored in `navigation_items` (AppDatabase_Impl) is [NavigationItem].
 */
typealias NavigationEntity = NavigationItem
