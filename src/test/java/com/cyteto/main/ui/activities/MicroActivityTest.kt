/*
 * Completes micro activities of every control type through their screens, as a user does. Each
 * test checks the awards shown against what the server and the screen's result keep. Each activity
 * is reached through openLink and started with its start button, which opens its control. A
 * completion ends on a congratulation view whose points text the tests read. The point totals take
 * the signed-in profile as starting at 120 points, and each test adds its awards to that.
 */
package com.cyteto.main.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import java.time.Duration
import com.cyteto.main.ui.company.findText
import org.robolectric.RuntimeEnvironment
import android.view.View
import com.cyteto.main.applinks.activities.MicroActivityAppLink
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.activities.fragments.AllDayLogChallengeControlFragment
import com.cyteto.main.ui.activities.fragments.ClickChallengeControlFragment
import com.cyteto.main.ui.activities.fragments.CommonMicroActivityFragment
import com.cyteto.main.ui.activities.fragments.CountDownChallengeFragment
import com.cyteto.main.ui.activities.fragments.DoubleLogChallengeControlFragment
import com.cyteto.main.ui.activities.fragments.PhotoChallengeControlFragment
import com.cyteto.main.ui.activities.fragments.SingleLogChallengeControlFragment
import com.cyteto.main.ui.activities.fragments.SurveyChallengeFragment
import com.cyteto.main.ui.activities.fragments.TimerCountUpChallengeControlFragment
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MicroActivityTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aClickActivityIsCompletedAndItsLevelUpIsAskedFor() {
        val screen = openLink(standIn, screens, "/activities/1", MicroActivityActivity::class.java)
        await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()

        // the server's award, and the goal's next level offered
        assertEquals("+10", await { screen.findViewById<TextView>(R.id.congratulation_points_coin_text) }!!.text.toString())
        assertEquals("+2", screen.findViewById<TextView>(R.id.congratulation_cash_coin_text).text.toString())
        assertTrue(standIn.server.requests().contains("POST app/activities"))
        val profile = serverProfile()!!
        // 120 before, plus the +10 shown, gives 130.
        assertEquals(130, profile.profilePoints)
        assertEquals(37, profile.profileGems)

        // This button takes the offered next level, after which the screen finishes by itself.
        screen.findViewById<View>(R.id.congratulation_light_blue_button).performClick()
        await { screen.isFinishing.takeIf { it } }!!
        assertTrue(standIn.server.requests().contains("POST app/categories/101"))
        // The result code tells the opener that the activity changed.
        assertEquals(MicroActivityActivity.resultUpdatedCode, shadowOf(screen).resultCode)
    }

    @Test
    fun aPhotoActivityIsCompletedWithTheCamerasPhotoAndTheChosenAnswer() {
        // Granted once, for both runs of the loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Activity 6 is a photo alone, and activity 7 a photo followed by a question.
        for (id in listOf(6, 7)) {
            val screen = openLink(standIn, screens, "/activities/$id", MicroActivityActivity::class.java)
            await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
            takePhoto(screens, screen)
            // the photo alone completes the activity; with a question, the answer chosen after it does
            if (id == 7) await { screen.window.decorView.findText("A soup") }!!.performClick()
            // If no congratulation appears, ?.text.toString() gives the string "null", so the
            // check fails with the challenge id instead of crashing.
            assertEquals("challenge $id", "+15", await { screen.findViewById<TextView>(R.id.congratulation_points_coin_text) }?.text.toString())
        }
        // Two +15 awards on top of 120: 120 + 2 * 15 = 150.
        assertEquals(150, serverProfile()!!.profilePoints)
    }

    @Test
    fun everyOtherTypeIsCompletedAsAUserDoesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val looper = shadowOf(Looper.getMainLooper())
        // Types into the EditText that is the container's first child, presses the keyboard's Done
        // and runs the queued work, so the value is handled before the next step.
        fun Activity.log(input: Int, value: String) = (findViewById<ViewGroup>(input).getChildAt(0) as EditText).run {
            assertTrue("the field is shown", isShown)
            setText(value)
            onEditorAction(EditorInfo.IME_ACTION_DONE)
            looper.idle()
        }
        val first = R.id.fragment_detail_challenge_double_log_first_input
        val second = R.id.fragment_detail_challenge_double_log_second_input
        // what the user does once the control is open, and the value that the server keeps
        val types = listOf<Triple<Int, String?, (Activity) -> Unit>>(
            Triple(2, null) { looper.idleFor(Duration.ofSeconds(60)) },
            Triple(11, "92") {
                // The input must stay hidden while the count-down has not yet run.
                assertFalse(it.findViewById<View>(R.id.fragment_detail_challenge_count_down_time_input_view).isShown)
                looper.idleFor(Duration.ofSeconds(30))
                // (the count-down too starts once the tap has reached the server)
                await { it.findViewById<View>(R.id.fragment_detail_challenge_count_down_time_input_view).takeIf { v -> v.isShown } }!!
                it.log(R.id.fragment_detail_challenge_count_down_time_input_view, "92")
            },
            Triple(3, "12") { it.log(R.id.fragment_detail_challenge_single_log_input_view, "12") },
            Triple(4, "5000") {
                // the count-up starts when its page shows, after the tap has reached the server: reset, it counts from now
                val timer = await { it.findViewById<TextView>(R.id.fragment_detail_challenge_timer_count_up_timer_textview).takeIf { t -> t.text.isNotEmpty() } }!!
                it.findViewById<View>(R.id.fragment_detail_challenge_timer_count_up_reset_button).performClick()
                assertEquals("00:00:00", timer.text.toString())
                // the user taps Done as the stopwatch shows five seconds (the frames that Robolectric draws move its clock)
                repeat(1000) { if (timer.text.toString() != "00:05:00") looper.idleFor(Duration.ofMillis(25)) }
                it.findViewById<View>(R.id.fragment_detail_challenge_timer_count_up_finish_button).performClick()
            },
            Triple(5, "25") { it.log(first, "70"); it.log(second, "95") },
            Triple(12, "50") { it.log(first, "70"); looper.idleFor(Duration.ofSeconds(60)); it.log(second, "120") },
            Triple(8, "4") {
                // Type 8's number field stays hidden until a photo has been taken.
                assertFalse(it.findViewById<View>(R.id.fragment_detail_challenge_photo_inputview).isShown)
                takePhoto(screens, it)
                it.log(R.id.fragment_detail_challenge_photo_inputview, "4")
            },
            Triple(10, "ok") { it.window.decorView.findText("Okay")!!.performClick() })
        for ((id, sent, use) in types) {
            val screen = openLink(standIn, screens, "/activities/$id", MicroActivityActivity::class.java)
            await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
            // Runs the work the start tap queued before the type's own steps begin.
            looper.idle()
            use(screen)
            val shown = await { screen.findViewById<TextView>(R.id.congratulation_points_coin_text) }?.text.toString()
            // The result intent carries the screen's MicroActivityState, and its userChallenge is
            // what was kept.
            val kept = (shadowOf(screen).resultIntent.getSerializableExtra("com.optimity.dooo.challengeInfoWrapper") as MicroActivityState).userChallenge
            // The points shown must equal the earned points kept, with a + sign in front.
            assertEquals("challenge $id", "+${kept.userChallengeEarnedPoints}", shown)
            // A type keeps either data or answers; when there is no data, single() fails unless
            // exactly one answer was kept.
            assertEquals("challenge $id", sent, kept.userChallengeData ?: kept.userChallengeAnswers?.single()?.key)
        }
        // The eight awards together come to 115, on top of the 120 start.
        assertEquals(120 + 115, serverProfile()!!.profilePoints)
    }

    @Test
    fun theAllDayLogCountsEachLogUpToItsLimit() {
        val screen = openLink(standIn, screens, "/activities/9", MicroActivityActivity::class.java)
        await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
        val plus = await { screen.findViewById<View>(R.id.fragment_detail_challenge_all_day_log_plus_button) }!!
        val count = screen.findViewById<TextView>(R.id.fragment_detail_challenge_all_day_log_count_textview)
        // Each tap must raise the count to its own number before the next tap.
        for (n in 1..5) {
            plus.performClick()
            assertNotNull("log $n", await { count.takeIf { it.text.toString() == "$n" } })
        }
        // each log is posted, with no congratulation; the fifth reaches the limit and a tap more sends nothing
        assertEquals(null, screen.findViewById<View>(R.id.congratulation_points_coin_text))
        // At the fifth log the plus button is hidden, yet performClick still runs its listener,
        // which must then send nothing.
        assertEquals(View.INVISIBLE, plus.visibility)
        plus.performClick()
        // A second of idling gives any request from that extra tap time to reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(5, standIn.server.requests().count { it == "POST app/activities" })
        // Five logs of 5 points each: 120 + 5 * 5 = 145.
        assertEquals(120 + 5 * 5, serverProfile()!!.profilePoints)
    }

    @Test
    fun everyTypeOfActivityOpensItsControl() {
        // This first screen comes through openLink, which signs in; the later screens are started
        // directly from intents built with it.
        val first = openLink(standIn, screens, "/activities/1", MicroActivityActivity::class.java)
        // Maps ids 1 to 16 to the control fragment class each type opens; several ids share one
        // class.
        val controls = mapOf(
            1 to ClickChallengeControlFragment::class, 2 to CountDownChallengeFragment::class,
            3 to SingleLogChallengeControlFragment::class, 4 to TimerCountUpChallengeControlFragment::class,
            5 to DoubleLogChallengeControlFragment::class, 6 to PhotoChallengeControlFragment::class,
            7 to PhotoChallengeControlFragment::class, 8 to PhotoChallengeControlFragment::class,
            9 to AllDayLogChallengeControlFragment::class, 10 to SurveyChallengeFragment::class,
            11 to CountDownChallengeFragment::class, 12 to DoubleLogChallengeControlFragment::class,
            13 to PhotoChallengeControlFragment::class, 14 to PhotoChallengeControlFragment::class,
            15 to PhotoChallengeControlFragment::class, 16 to AllDayLogChallengeControlFragment::class)
        for ((id, control) in controls) {
            // The app link builds the intent from the first screen, which skips the launcher chain
            // that openLink walks.
            val screen = screens.start(MicroActivityActivity::class.java, MicroActivityAppLink(id.toString()).launch(first) as Intent)
            val common = await { screen.supportFragmentManager.fragments.filterIsInstance<CommonMicroActivityFragment>().firstOrNull() }
                ?: throw AssertionError("challenge $id: " + screen.supportFragmentManager.fragments + standIn.server.requests())
            // The control is a child fragment of the common fragment, found by its tag.
            val shown = await { common.childFragmentManager.findFragmentByTag("tagControlFragment") }
            assertEquals("challenge $id", control, shown!!::class)
            // The control's view must also have been created, not just the fragment added.
            assertNotNull("challenge $id", shown.view)
        }
    }
}
