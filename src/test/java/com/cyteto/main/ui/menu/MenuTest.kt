package com.cyteto.main.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.social.AnnouncementListFragment
import com.cyteto.main.ui.userprofile.profile.UserProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.ui.multiplayer.openLink
import com.cyteto.main.ui.survey.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.profile

/** Signs in as alex, opens the link from the launcher as a VIEW intent would and follows it to the main screen. */
fun openMain(standIn: StandIn, screens: Screens, link: String): MainActivity {
    UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
    shadowOf(Looper.getMainLooper()).idle()
    val splash = screens.start(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/$link")))
    val next = await { shadowOf(splash).nextStartedActivity }!!
    val main = screens.start(MainActivity::class.java, next)
    await { main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size().takeIf { it > 0 } }
    return main
}

fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    private fun badgeOf(main: MainActivity, title: String): TextView? =
        (main.shown()?.view?.findText(title)?.parent as? View)?.findViewById(R.id.cell_menu_badge)

    @Test
    fun theDrawerRowsShowTheirBadgesOpenTheirLinksAndTheHeaderOpensTheProfile() {
        val main = openMain(standIn, screens, "/drawer")
        await { main.shown() as? MenuFragment }!!
        // The rows of the link data, with the server's counts.
        await { badgeOf(main, "Announcements")?.takeIf { it.isShown && it.text == "3" } }!!
        assertEquals("1", badgeOf(main, "Friends")!!.text.toString())
        assertEquals(View.GONE, badgeOf(main, "Bonus")!!.visibility)

        // The announcements row opens the list, which clears its badge and re-reads the counts at
        // once; back in the menu, which reads them again, it is gone.
        val reads = standIn.server.requests().count { it == "GET app/badge" }
        (main.shown()!!.requireView().findText("Announcements")!!.parent as View).performClick()
        await { (main.shown() as? AnnouncementListFragment)?.view?.findText("Step month starts Monday") }!!
        await { standIn.server.requests().takeIf { "PUT app/badge" in it && it.count { r -> r == "GET app/badge" } > reads } }!!
        main.onBackPressed()
        await { badgeOf(main, "Announcements")?.takeIf { !it.isShown } }!!
        // The menu builds its rows again on the way back: the Friends row is awaited with its count.
        await { badgeOf(main, "Friends")?.takeIf { it.text == "1" } }!!

        // The header (the user's name) opens the profile.
        (main.shown()!!.requireView().findText("Alex Rivera")!!.parent as View).performClick()
        await { main.shown() as? UserProfileFragment }!!
    }

    @Test
    fun theOpenMenusFriendsRowFollowsANewRequestAndClearsOnceFriendsIsOpened() {
        val main = openLink(standIn, screens, "casey@example.com", "/drawer", MainActivity::class.java)
        await { badgeOf(main, "Announcements")?.takeIf { it.isShown } }!!
        assertEquals(View.GONE, badgeOf(main, "Friends")!!.visibility)
        // Sam joins Acme Health with its group code and asks Casey, a colleague now, to be friends;
        // Casey goes to the home tab and back to the menu.
        standIn.post("sam@example.com", "app/profiles/me/company", "{\"company\": {\"code\": \"ACME2024\"}}")
        standIn.post("sam@example.com", "app/friends", "{\"companyEmployeeId\": ${standIn.server.profile("casey@example.com").get("id")}}")
        tap(main.findViewById(R.id.tab_item_home))
        tap(main.findViewById(R.id.tab_more))
        await { badgeOf(main, "Friends")?.takeIf { it.isShown && it.text == "1" } }!!

        val reads = standIn.server.requests().count { it == "GET app/badge" }
        (main.shown()!!.requireView().findText("Friends")!!.parent as View).performClick()
        await { main.shown()?.view?.findText("Sam Lee wants to be your friend") }!!
        await { standIn.server.requests().takeIf { "PUT app/badge" in it && it.count { r -> r == "GET app/badge" } > reads } }!!
        main.onBackPressed()
        await { badgeOf(main, "Friends")?.takeIf { !it.isShown } }!!
    }
}
