/*
 * Opens a log activity by its link and fills in its form. One test answers the fields, adds a
 * camera photo and submits, then checks the award and the answers the server stored. The other
 * submits the empty form and expects it refused with no request sent. Local helpers find the
 * form's toolbar and text fields by walking the view tree.
 */
package com.cyteto.main.ui.activities

import android.Manifest
import android.app.Activity
import android.view.View
import com.cyteto.main.network.HeaderInterceptor
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.cyteto.main.StandIn
import com.cyteto.main.ui.activities.logs.LogEntryFragment
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LogEntryTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /**
     * Searches depth-first for the first Toolbar; the sequence stops at the first match, so later
     * branches are never walked.
     */
    private fun View.toolbar(): Toolbar? = when {
        this is Toolbar -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).toolbar() }.firstOrNull()
        else -> null
    }

    /**
     * Collects every EditText under the view in child order, nested ones included.
     */
    private fun View.edits(): List<EditText> = when {
        this is EditText -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).edits() }
        else -> emptyList()
    }

    private fun openLog(): Pair<MicroActivityActivity, LogEntryFragment> {
        val screen = openLink(standIn, screens, "/logs/110", MicroActivityActivity::class.java)
        // The fragment counts only once its view exists, since both tests read requireView(); if
        // it never does, the failure shows the texts and the requests.
        val log = await { screen.supportFragmentManager.fragments.filterIsInstance<LogEntryFragment>().firstOrNull()?.takeIf { it.view != null } }
            ?: throw AssertionError("${screen.window.decorView.texts()} ${standIn.server.requests()}")
        return screen to log
    }

    @Test @Config(qualifiers = "h1000dp")
    fun aMealIsLogged() {
        val (screen, log) = openLog()
        val meal = log.requireView().edits().first { it.hint == "What did you eat?" }
        meal.setText("Lentil soup")
        // The other field is the first EditText whose hint differs from the meal field's, so this
        // depends on that hint matching exactly.
        log.requireView().edits().first { it.hint != "What did you eat?" }.setText("With bread")
        // the photo row opens the camera, and its photo goes with the answers
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        (log.requireView().findText(screen.getString(R.string.challenge_action_photo_type))!!.parent.parent.parent as View).performClick()
        takePhoto(screens, screen)
        // The user photo card shows once the camera's result has been handed back.
        assertEquals(View.VISIBLE, log.requireView().findViewById<View>(R.id.view_log_entry_photo_user_photo_card).visibility)
        // Submits through the toolbar's next item, as a tap on that menu item does.
        log.requireView().toolbar()!!.menu.performIdentifierAction(R.id.item_next, 0)
        await { standIn.server.requests().takeIf { it.contains("POST app/activities") } }!!
        assertNotNull(await { screen.window.decorView.findText("+10") })
        assertEquals(130, serverProfile()!!.profilePoints)
        val stored = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
            .newCall(Request.Builder().url(standIn.url + "app/challenges/20").build()).execute().body!!.string()
        val sent = JsonParser.parseString(stored).asJsonObject.getAsJsonObject("challenge")
            .getAsJsonObject("userChallenge").getAsJsonArray("challengeQuestions").map { it.asJsonObject }
        // single() also fails when no photo answer was stored, or more than one.
        assertTrue(sent.single { it.get("key").asString == "photo" }.get("data").asString.startsWith("/9j/"))
    }

    @Test @Config(qualifiers = "h1000dp")
    fun aRequiredFieldLeftEmptyIsRefusedByTheForm() {
        val (screen, log) = openLog()
        // Submits with no field filled in.
        log.requireView().toolbar()!!.menu.performIdentifierAction(R.id.item_next, 0)
        assertNotNull(await { screen.window.decorView.findText(screen.getString(R.string.log_activity_question_need_answer)) })
        // This is checked after the refusal message appears, so the form has already answered the
        // submit.
        assertFalse(standIn.server.requests().contains("POST app/activities"))
    }
}
