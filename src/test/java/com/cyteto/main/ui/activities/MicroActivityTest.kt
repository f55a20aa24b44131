package com.cyteto.main.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.cyteto.main.common.camera.CameraActivity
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
        assertEquals(130, profile.profilePoints)
        assertEquals(37, profile.profileGems)

        screen.findViewById<View>(R.id.congratulation_light_blue_button).performClick()
        await { screen.isFinishing.takeIf { it } }!!
        assertTrue(standIn.server.requests().contains("POST app/categories/101"))
        assertEquals(MicroActivityActivity.resultUpdatedCode, shadowOf(screen).resultCode)
    }

    @Test
    fun aPhotoActivityIsCompletedWithTheCamerasPhotoAndTheChosenAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        for (id in listOf(6, 7)) {
            val screen = openLink(standIn, screens, "/activities/$id", MicroActivityActivity::class.java)
            await { screen.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
            val started = await { shadowOf(screen).nextStartedActivityForResult }!!
            val camera = screens.start(CameraActivity::class.java, started.intent)
            camera.findViewById<View>(R.id.camera_shutter_button).performClick()
            await { camera.findViewById<View>(R.id.camera_preview_controls).takeIf { it.visibility == View.VISIBLE } }!!
            camera.findViewById<View>(R.id.camera_confirm_button).performClick()
            shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
            // the photo alone completes the activity; with a question, the answer chosen after it does
            if (id == 7) await { screen.window.decorView.findText("A soup") }!!.performClick()
            assertEquals("challenge $id", "+15", await { screen.findViewById<TextView>(R.id.congratulation_points_coin_text) }?.text.toString())
        }
        assertEquals(150, serverProfile()!!.profilePoints)
    }

    @Test
    fun everyTypeOfActivityOpensItsControl() {
        val first = openLink(standIn, screens, "/activities/1", MicroActivityActivity::class.java)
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
            val screen = screens.start(MicroActivityActivity::class.java, MicroActivityAppLink(id.toString()).launch(first) as Intent)
            val common = await { screen.supportFragmentManager.fragments.filterIsInstance<CommonMicroActivityFragment>().firstOrNull() }
                ?: throw AssertionError("challenge $id: " + screen.supportFragmentManager.fragments + standIn.server.requests())
            val shown = await { common.childFragmentManager.findFragmentByTag("tagControlFragment") }
            assertEquals("challenge $id", control, shown!!::class)
            assertNotNull("challenge $id", shown.view)
        }
    }
}
