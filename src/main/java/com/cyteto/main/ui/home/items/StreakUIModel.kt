/*
 * Display state for one StreakView cell, read by StreakView.setData; title is a string resource
 * id.
 */
package com.cyteto.main.ui.home.items

data class StreakUIModel(
    val title: Int,
    val progress: Float,
    val isLeftExtended: Boolean,
    val isRightExtended: Boolean,
    val hasExpired: Boolean,
    val streakBonus: String,
    var isToday: Boolean,
    var isStreakComplete: Boolean
)
