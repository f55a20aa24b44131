/*
 * Opens the main screen on its home tab and checks that the More tab of the bottom navigation gets
 * a visible badge, and that the server was asked for the badge count.
 */
package com.cyteto.main.devices

import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.menu.openMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabBadgeTest {
    /**
     * JUnit runs this default-ordered rule outside the Screens rule (order 1), so StandIn is set
     * up first and torn down last.
     */
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun theMoreTabShowsADotWhileTheServerCountsBadges() {
        val main = openMain(standIn, screens, "home")
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // getBadge gives null while no badge exists, and takeIf also turns a hidden badge into
        // null, so the !! fails unless await ends on a visible badge.
        await { tabs.getBadge(R.id.tab_more)?.takeIf { it.isVisible } }!!
        assertTrue(standIn.server.requests().contains("GET app/badge"))
    }
}
