/*
 * Parses games from JSON strings with the app's Api.gson and checks the state rules the models
 * expose. A step streak is built with optional start and end times around the current time, and
 * its state is read through determineState. A challenge is built from a numeric state code and
 * read through state, hasFinished, hasFailed and goalProgress.
 */
package com.cyteto.main.ui.multiplayer

import com.cyteto.main.core.Api
import com.cyteto.main.model.multiplayer.game.GameModel
import com.cyteto.main.model.multiplayer.game.GameStreakModel
import com.cyteto.main.model.multiplayer.game.GameV2Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime

/** The rules that decide whether a game is running, has succeeded or has failed, on games as the API sends them. */
@RunWith(RobolectricTestRunner::class)
class GameStateRulesTest {
    /** Ends the test as the app's process would end. */
    @After
    fun stop() = stopKoin()

    /**
     * Each date fragment carries its own trailing comma, so leaving both out still gives valid
     * JSON such as {"id": 1,  "gameTypeTag": ...}.
     */
    private fun streak(startsAt: ZonedDateTime?, endsAt: ZonedDateTime?, reached: Boolean): GameStreakModel {
        val dates = (startsAt?.let { "\"startsAt\": \"$it\"," } ?: "") + (endsAt?.let { "\"endsAt\": \"$it\"," } ?: "")
        // One team, and one score for that team whose milestoneReached is the flag passed in.
        val game = Api.gson.fromJson("""{"id": 1, $dates "gameTypeTag": "step_streak", "gameTeams": [{"id": 1}],
            "gameTimeRecord": {"number": 2, "gameTeamScores": [{"id": 1, "milestoneReached": $reached}]}}""", GameModel::class.java)
        // The cast holds only if Api.gson yields a GameStreakModel for this step_streak JSON, and
        // throws ClassCastException otherwise.
        return game as GameStreakModel
    }

    private fun challenge(state: Int): GameV2Model =
        Api.gson.fromJson("""{"id": 2, "state": $state, "score": 50000, "milestone": 70000}""", GameV2Model::class.java)

    @Test
    fun aStreakSucceedsWhenEveryTeamReachedTheGoalAndEndsWhenItsTimeIsOver() {
        // One reference time for all cases, so the days added or subtracted keep each game on the
        // same side of now.
        val now = ZonedDateTime.now()
        // No dates at all gives PENDING; a start tomorrow gives UPCOMING.
        assertEquals(GameStreakModel.State.PENDING, streak(null, null, false).determineState())
        assertEquals(GameStreakModel.State.UPCOMING, streak(now.plusDays(1), now.plusDays(30), false).determineState())
        assertEquals(GameStreakModel.State.IN_PROGRESS, streak(now.minusDays(2), now.plusDays(28), false).determineState())
        // a game whose start the server left out runs until its end
        assertEquals(GameStreakModel.State.IN_PROGRESS, streak(null, now.plusDays(28), false).determineState())
        // Reaching the goal inside the running window gives COMPLETED.
        assertEquals(GameStreakModel.State.COMPLETED, streak(now.minusDays(2), now.plusDays(28), true).determineState())
        // An end yesterday gives EXPIRED even with the goal reached, so a passed end wins over
        // success.
        assertEquals(GameStreakModel.State.EXPIRED, streak(now.minusDays(31), now.minusDays(1), true).determineState())
    }

    @Test
    fun aChallengeHasSucceededOrFailedOnlyOnceTheServerSaysSo() {
        // Code 2 is ACTIVE and not finished; 3 is finished but not failed; 5 is both failed and
        // finished.
        assertEquals(GameV2Model.GameState.ACTIVE, challenge(2).state)
        assertFalse(challenge(2).hasFinished())
        assertTrue(challenge(3).hasFinished())
        assertFalse(challenge(3).hasFailed())
        assertTrue(challenge(5).hasFailed())
        assertTrue(challenge(5).hasFinished())
        // An unlisted code such as 9 maps to UNKNOWN, which counts as not finished.
        assertEquals(GameV2Model.GameState.UNKNOWN, challenge(9).state)
        assertFalse(challenge(9).hasFinished())
        // Progress is score over milestone: 50000 / 70000 ≈ 0.714, checked to within 0.0001.
        assertEquals(50000f / 70000f, challenge(5).goalProgress, 0.0001f)
    }
}
