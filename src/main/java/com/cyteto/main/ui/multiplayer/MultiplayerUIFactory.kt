/*
 * Maps a MultiplayerUIItem to the kind of multiplayer card to show, using its type string and, for
 * competitions, the season state. resolveUiType is a plain lookup with no side effects, and any
 * unrecognised type string maps to UNKNOWN.
 */
package com.cyteto.main.ui.multiplayer

import com.cyteto.main.model.generic.MultiplayerUIItem
import com.cyteto.main.model.multiplayer.SeasonModel

object MultiplayerUIFactory {

    enum class MultiplayerUIType {
        STEP_TOGETHER_START,
        STEP_TOGETHER_ADD,
        STEP_TOGETHER_INVITATIONS,
        STEP_TOGETHER_GAME,

        COMPETITION_START_CARD,
        COMPETITION_PROGRESS_CARD,
        COMPETITION_RANK_CARD,
        COMPETITION_EXPIRED_CARD,

        TITLE_ITEM,
        UNKNOWN
    }

    fun resolveUiType(item: MultiplayerUIItem): MultiplayerUIType {
        return when (item.type) {
            "step_together_start" -> MultiplayerUIType.STEP_TOGETHER_START
            "step_together_add" -> MultiplayerUIType.STEP_TOGETHER_ADD
            "step_together_invitations" -> MultiplayerUIType.STEP_TOGETHER_INVITATIONS

            "step_together_game" -> MultiplayerUIType.STEP_TOGETHER_GAME

            "competition" -> when (item.season?.state) {
                // UPCOMING and READY both show the start card; a missing season or any other state
                // also falls back to the start card, so a competition item never resolves to
                // UNKNOWN.
                SeasonModel.SeasonState.UPCOMING, SeasonModel.SeasonState.READY -> MultiplayerUIType.COMPETITION_START_CARD
                SeasonModel.SeasonState.IN_PROGRESS -> MultiplayerUIType.COMPETITION_PROGRESS_CARD
                SeasonModel.SeasonState.COMPLETED -> MultiplayerUIType.COMPETITION_RANK_CARD
                SeasonModel.SeasonState.EXPIRED -> MultiplayerUIType.COMPETITION_EXPIRED_CARD
                else -> MultiplayerUIType.COMPETITION_START_CARD            // default
            }

            "title_item" -> MultiplayerUIType.TITLE_ITEM
            else -> MultiplayerUIType.UNKNOWN
        }

    }
}
