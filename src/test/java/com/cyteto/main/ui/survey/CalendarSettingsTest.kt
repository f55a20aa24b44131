/*
 * Opens the calendar-settings onboarding page on its own in SurveyEditActivity against the StandIn
 * server, sets the page's two switches, lets the looper clock pass the page's commit gap and taps
 * continue. The test then reads the server's request log, which must hold the connection data post
 * exactly once and ahead of the answer. Last, it fetches the connection list over HTTP to see
 * which switch values the server stored.
 */
package com.cyteto.main.ui.survey

import android.os.Looper
import android.view.View
import android.widget.Switch
import com.cyteto.main.StandIn
import com.cyteto.main.model.survey.SurveyModel
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.network.HeaderInterceptor
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.survey.common.SurveyFragmentFactory
import com.cyteto.main.ui.survey.fragment.OnboardingCalendarSettingsFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.myhealthsphere.challenger.R
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarSettingsTest {
    @get:Rule val standIn = StandIn()
    /**
     * standIn keeps the default rule order, which is lower than 1, so it wraps screens: its server
     * is up before any screen starts and is torn down after them all.
     */
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun theCalendarSettingsPageSendsItsSwitchesAndCommitsOnceTheServerHasThem() {
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("dana@example.com"))
        // Runs the main looper's queued tasks, so any work posted by setting the token is done
        // before the screen opens.
        shadowOf(Looper.getMainLooper()).idle()
        val page = Gson().fromJson("""{"id": 2, "type": 113, "title": "Your calendar", "challenge": {"challengeAnswers": [
            {"key": "allow", "label": "Allow"},
            {"key": "smartEvents", "label": "Add activity breaks"},
            {"key": "smartScheduling", "label": "Plan around my meetings"}]}}""", SurveyPageModel::class.java)
        val survey = Gson().fromJson("""{"id": 300, "title": "Welcome"}""", SurveyModel::class.java)
        val host = screens.start(SurveyEditActivity::class.java,
            SurveyEditActivity.createIntent(RuntimeEnvironment.getApplication(), survey, page))
        // The cast fails the test if the page JSON does not bring up this fragment under the tag
        // the edit screen uses.
        val fragment = host.supportFragmentManager.findFragmentByTag("tagFragment") as OnboardingCalendarSettingsFragment
        val view = fragment.requireView()
        assertNotNull(view.findText("Plan around my meetings"))

        view.findViewById<Switch>(R.id.fragment_survey_callender_allow_write_switch).isChecked = true
        view.findViewById<Switch>(R.id.fragment_survey_callender_allow_read_switch).isChecked = false
        // The page takes a commit only 2 s after the last one (at start-up: after the clock's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        view.findViewById<View>(R.id.common_medium_button).performClick()
        // Once the server has the settings, the page commits its answer: the screen sends it on.
        val answer = { r: String -> r.startsWith("POST app/activities") || r.startsWith("POST app/surveys/") }
        // sent is the log at the first moment it holds an answer request; if none ever comes, the
        // test fails and shows the full log.
        val sent = await { standIn.server.requests().takeIf { it.any(answer) } } ?: error(standIn.server.requests().toString())
        assertEquals(1, sent.count { it == "POST app/connections/-/data" })
        // The count check above makes sure indexOf is not -1, so a log of connection data then
        // activities passes and the reverse order fails.
        assert(sent.indexOf("POST app/connections/-/data") < sent.indexOfFirst(answer))

        // The server keeps them with the user's calendar connection.
        val list = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
            .newCall(Request.Builder().url(standIn.url + "app/connections?sync=false&recommended=true").build()).execute()
        // first throws when no plugin is tagged google_calendar_v2, and that fails the test.
        val calendar = JsonParser.parseString(list.body!!.string()).asJsonObject.getAsJsonArray("plugins")
            .map { it.asJsonObject }.first { it["tag"].asString == "google_calendar_v2" }
        val data = calendar.getAsJsonObject("userPlugin").getAsJsonObject("data")
        assertEquals(true, data["smartEvents"].asBoolean)
        assertEquals(false, data["smartScheduling"].asBoolean)
    }
}
