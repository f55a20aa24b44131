/*
 * Follows the rating link: the dialog asks for a rating, and confirming sends a profile update,
 * opens the store page and marks the prompt as shown in UserStore. The server's own copy of the
 * profile is then read over HTTP to check that it was updated.
 */
package com.cyteto.main.ui.menu

import android.view.View
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.home.RatingDialogFragment
import com.google.gson.JsonParser
import com.myhealthsphere.challenger.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun theRatingLinkAsksForARatingAndConfirmingOpensTheStoreAndTellsTheServer() {
        val main = openMain(standIn, screens, "/rating")
        // The rating dialog is added to the activity's fragment manager, not to a child one.
        val dialog = await { main.supportFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        dialog.requireView().findViewById<View>(R.id.confirm_button).performClick()
        // Waiting for the PUT first makes sure the confirm handling has run before the store
        // intent is checked.
        await { standIn.server.requests().takeIf { it.contains("PUT app/profiles/me") } }!!
        // The store link is built from the app's package name.
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.data.toString())
        assertTrue(UserStore.getInstance().hasShownRatingPopup())

        // Reads the profile straight from the server with a fresh session token, so that the check
        // doesn't depend on what the app cached.
        val answer = OkHttpClient().newCall(Request.Builder().url(standIn.url + "app/profiles/me")
            .header("X-Optimity-Session-Token", standIn.server.sessionFor("alex@example.com")).build()).execute()
        val profile = JsonParser.parseString(answer.body!!.string()).asJsonObject.getAsJsonObject("userProfile")
        assertFalse(profile.get("shouldShowRatingPopup").asBoolean)
        assertTrue(profile.has("ratingPopupCompletedAt"))
    }
}
