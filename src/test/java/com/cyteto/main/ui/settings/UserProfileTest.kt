package com.cyteto.main.ui.settings

import standin.profile
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.BaseActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.userprofile.profile.UserProfileFragment
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class UserProfileTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun myProfileShowsItsHeaderGoalsAndWellnessAndAnotherMembersComesFromTheServer() {
        val main = screens.openApp(standIn, "alex@example.com", "/profile")
        await { main.shown<UserProfileFragment>() }!!
        val page = main.window.decorView
        for (text in listOf("Alex Rivera", "7.4", "Move more", "Sleep better", main.getString(R.string.user_profile_wellness_section_title))) {
            // The failure message carries the server's request log, so a missing text shows which
            // calls the screen made.
            assertNotNull(text + standIn.server.requests(), await { page.findText(text) })
        }

        val casey = standIn.server.profile("casey@example.com").get("id").asLong
        (main as BaseActivity).addFragment(UserProfileFragment.newInstance(casey))
        assertNotNull(await { main.window.decorView.findText("Casey Morgan") })
        // Checked right after Casey's name appears, with no wait, so Alex's header must already be
        // gone from the view tree.
        assertNull(main.window.decorView.findText("Alex Rivera"))
        assertNotNull(main.window.decorView.findText("Move more"))
    }
}
