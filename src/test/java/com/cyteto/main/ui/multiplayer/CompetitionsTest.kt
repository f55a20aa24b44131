/*
 * Opens competitions and leaderboards by link and reads what their fragments show. The ranking
 * helper turns the laid-out rows of a score list into "rank name" strings, top first. The tests
 * join a running season, list leaderboards and open one, and show an ended season's result,
 * checking the server's request log for the calls they expect.
 */
package com.cyteto.main.ui.multiplayer

import android.view.View
import com.cyteto.main.StandIn
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.leaderboard.LeaderboardListFragment
import com.cyteto.main.ui.leaderboard.LeaderboardsItem
import com.cyteto.main.ui.leaderboard.leaderboardscores.LeaderboardScoresFragment
import com.cyteto.main.ui.multiplayer.competition.CompetitionActivity
import com.cyteto.main.ui.multiplayer.competition.CompetitionActivityListFragment
import com.cyteto.main.ui.multiplayer.competition.CompetitionInfoFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A 1600dp tall screen lets the lists lay out all their rows, which matters because ranking reads
 * only attached child views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CompetitionsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** The ranks and names that a ranking shows, top first. */
    private fun ranking(scores: LeaderboardScoresFragment): List<String> {
        val list = scores.requireView().list()!!
        // Rows without a rank view are skipped; the wait repeats until at least one ranked row
        // exists, and an empty list is returned if none appears.
        return await {
            (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
                val rank = row.findViewById<android.widget.TextView>(R.id.cell_leaderboard_score_rank) ?: return@mapNotNull null
                // For example, a rank of 1 and the name Dana F. give "1 Dana F.".
                rank.text.toString() + " " + row.findViewById<android.widget.TextView>(R.id.cell_leaderboard_score_name).text
            }.takeIf { it.isNotEmpty() }
        } ?: emptyList()
    }

    @Test
    fun aCompetitionIsJoinedAndShowsItsActivitiesAndRanking() {
        val season = openLink(standIn, screens, "alex@example.com", "/seasons/600", CompetitionActivity::class.java)
        val info = shown({ season.supportFragmentManager }, CompetitionInfoFragment::class.java)
        await { info.requireView().findText("Walk 50,000 steps this season with your colleagues.") }!!
        info.requireView().findViewById<View>(R.id.confirm_button).performClick()
        // Joining posts a record for the signed-in user to season 600.
        await { standIn.server.requests().firstOrNull { it == "POST app/seasons/600/records/me" } }!!
        val activities = shown({ season.supportFragmentManager }, CompetitionActivityListFragment::class.java)
        // The activities of the season's categories.
        activities.requireView().awaitText("Daily steps")
        activities.requireView().awaitText("Drink water")
        val scores = shown({ season.supportFragmentManager }, LeaderboardScoresFragment::class.java)
        assertEquals(listOf("1 Dana F.", "2 Casey M.", "3 Alex R."), ranking(scores))
        assertTrue(standIn.server.requests().any { it.startsWith("GET app/records") })
    }

    @Test
    fun theLeaderboardsAreListedAndOneOpensItsRanking() {
        val main = openLink(standIn, screens, "alex@example.com", "/leaderboards", MainActivity::class.java)
        val boards = shown({ main.supportFragmentManager }, LeaderboardListFragment::class.java)
        await { boards.requireView().findText("Points this month") }!!
        // Taps the row whose adapter item is the leaderboard with that title.
        boards.requireView().list()!!.tapRow { (boards.adapter.getItem(it) as? LeaderboardsItem)?.model?.title == "Points this month" }
        val scores = shown({ main.supportFragmentManager }, LeaderboardScoresFragment::class.java)
        assertEquals(listOf("1 Dana F.", "2 Alex R.", "3 Casey M."), ranking(scores))

        // Opens board 650 directly by its link, which shows only the two ranked members.
        val one = openLink(standIn, screens, "alex@example.com", "/leaderboards/650", MainActivity::class.java)
        val season = shown({ one.supportFragmentManager }, LeaderboardScoresFragment::class.java)
        assertEquals(listOf("1 Dana F.", "2 Casey M."), ranking(season))
    }

    @Test
    fun anEndedCompetitionShowsItsResult() {
        val season = openLink(standIn, screens, "alex@example.com", "/seasons/610", CompetitionActivity::class.java)
        val activities = shown({ season.supportFragmentManager }, CompetitionActivityListFragment::class.java)
        activities.requireView().awaitText(activities.getString(R.string.competitions_goal_reached))
        // The expected text is built from the same resources as the screen: 100% and the plural
        // form for 40000 steps.
        activities.requireView().awaitText(activities.getString(R.string.competition_expired_progress, "100%",
            activities.resources.getQuantityString(R.plurals.common_unit_steps, 40000, 40000)))
        activities.requireView().awaitText("You walked 40,000 steps this winter. Well done!")
        // An ended season fetches its statistics from the server.
        assertTrue(standIn.server.requests().contains("GET app/seasons/610/statistics"))
    }
}
