/*
 * Drives the streak-creation flow from start to finish under Robolectric. Each test signs in as
 * Casey, opens the multiplayer hub by app link, taps the hub's tour row and follows into
 * GameCreationActivity's friend list. Some tests first send requests to standIn's server with
 * Alex's session, which changes what that list offers. The assertions check the screens reached,
 * the activity's result and the log of requests the server keeps as "METHOD path" strings.
 */
package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.view.View
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.multiplayer.game.GameCreationActivity
import com.cyteto.main.ui.multiplayer.game.GameCreationFriendList
import com.cyteto.main.ui.multiplayer.game.GameCreationSummaryFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.myhealthsphere.challenger.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class GameCreationTest {
    /**
     * standIn keeps the default rule order, so it wraps screens: the server is up before any
     * screen starts and outlives them all.
     */
    @get:Rule val standIn = StandIn()
    /**
     * order = 1 makes screens the inner rule, run closest to each test.
     */
    @get:Rule(order = 1) val screens = Screens()

    /** Casey (no streak running) starts a new streak from the hub's start row and sees the friend list. */
    private fun friendList(): Pair<GameCreationActivity, GameCreationFriendList> {
        // openLink signs Casey in, opens the link and follows every screen started until one is a
        // MainActivity.
        val main = openLink(standIn, screens, "casey@example.com", "/multiplayer", MainActivity::class.java)
        UserStore.getInstance().userPreferences.setShowStreakTour(false)
        val hub = shown({ main.supportFragmentManager }, MultiplayerHubFragment::class.java)
        // The list and its adapter are looked up again for each position tested, because the row
        // is chosen by the adapter item's type and not by its text.
        hub.requireView().list()!!.tapRow { (hub.requireView().list()!!.adapter as FlexibleAdapter<*>).getItem(it) is MultiplayerStreakTourItem }
        // follow fails with an AssertionError if the tap started no screen within await's 300
        // limit; the cast fails if the started screen is not the creation activity.
        val creation = follow(screens, main) as GameCreationActivity
        return creation to shown({ creation.supportFragmentManager }, GameCreationFriendList::class.java)
    }

    @Test
    fun aFriendIsPickedAndTheGameCreated() {
        val (creation, friends) = friendList()
        // tapRowWith waits for the text, scrolling the list if needed, then clicks the
        // RecyclerView row that holds it.
        friends.requireView().tapRowWith("Alex Rivera")
        val summary = shown({ creation.supportFragmentManager }, GameCreationSummaryFragment::class.java)
        // The summary names the friend in the short form "Alex R.", while the list shows the full
        // name.
        summary.requireView().awaitText(summary.getString(R.string.streaks_send_invitation_title, "Alex R."))
        summary.requireView().findViewById<View>(R.id.common_medium_button).performClick()
        // takeIf turns false into null so await keeps polling until the activity finishes; !!
        // fails the test if it never does.
        await { creation.isFinishing.takeIf { it } }!!
        assertEquals(Activity.RESULT_OK, shadowOf(creation).resultCode)
        assertTrue(standIn.server.requests().contains("GET app/friends"))
        assertTrue(standIn.server.requests().contains("POST app/games"))
    }

    @Test
    fun aFriendRemovedFromTheFriendsListIsNoLongerOffered() {
        // Alex removes Casey from his friends list (on his own phone).
        val remove = Request.Builder().url("${standIn.url}app/friends/760").delete()
            .header("X-Optimity-Session-Token", standIn.server.sessionFor("alex@example.com")).build()
        // The DELETE is sent with Alex's session token and must succeed before Casey opens
        // anything, so the list Casey loads already reflects the removal.
        OkHttpClient().newCall(remove).execute().use { assertTrue(it.isSuccessful) }
        val (_, friends) = friendList()
        // Waiting for Dana first proves the list has loaded, so Alex's absence is not just a list
        // that is still empty.
        friends.requireView().awaitText("Dana Fox")
        assertNull(friends.requireView().findText("Alex Rivera"))
    }

    @Test
    fun withNoFriendPickedTheScreenGoesNoFurther() {
        // Alex has already invited Casey to a streak (from his own phone), so Alex can't be picked.
        val http = OkHttpClient()
        val session = standIn.server.sessionFor("alex@example.com")
        // Each call adds Alex's session header and parses the whole response body as one JSON
        // object; !! fails if the body is missing.
        fun call(request: Request.Builder): JsonObject = http.newCall(request.header("X-Optimity-Session-Token", session).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        // The friendship id is found by matching the friend's profile first name among the friends
        // available for a step streak.
        val casey = call(Request.Builder().url("${standIn.url}app/friends?availability=step_streak")).getAsJsonArray("friends")
            .map { it.asJsonObject }.first { it.getAsJsonObject("toProfile").get("firstName").asString == "Casey" }.get("id").asLong
        // Alex invites Casey through the API, so one POST app/games is already in the log before
        // Casey's screens open.
        call(Request.Builder().url("${standIn.url}app/games").post("""{"friendIds":[$casey],"gameTypeId":1,"gameTypeMetricId":1,"gameTypeMilestoneId":1}""".toRequestBody("application/json".toMediaType())))

        val (creation, friends) = friendList()
        // This label is awaited before the tap so the list is loaded and the unavailable state is
        // already shown.
        friends.requireView().awaitText(friends.getString(R.string.streaks_friend_in_streak))
        friends.requireView().tapRowWith("Alex Rivera")
        assertTrue(creation.supportFragmentManager.findFragmentByTag(GameCreationActivity::class.java.name) == null)
        assertTrue(!creation.isFinishing)
        // Exactly one POST, Alex's own: tapping Alex on Casey's screen sent none.
        assertEquals(1, standIn.server.requests().count { it == "POST app/games" })
    }
}
