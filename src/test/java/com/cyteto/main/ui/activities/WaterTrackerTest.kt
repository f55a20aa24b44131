/*
 * Opens the water tracker for activity 51 and checks that a tap on add posts an activity and
 * changes the shown count, and that the server's profile gains the gems. It then steps back one
 * day, where the date label and count are that day's. A drink added there raises only that day's
 * count, and stepping forward shows today's count unchanged. The add view found for today is
 * reused after the day changes, so the same button serves both days.
 */
package com.cyteto.main.ui.activities

import android.view.View
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.myhealthsphere.challenger.R
import android.os.Looper
import java.time.LocalDate
import org.robolectric.Shadows.shadowOf
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class WaterTrackerTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /**
     * Reads the shown count as an Int, which throws if the label holds anything but a plain
     * integer.
     */
    private fun count(screen: MicroActivityActivity) =
        screen.findViewById<TextView>(R.id.water_tracking_current_count).text.toString().toInt()

    @Test @Config(qualifiers = "h1000dp")
    fun eachDrinkIsPostedAndCounted() {
        val screen = openLink(standIn, screens, "/activities/51", MicroActivityActivity::class.java)
        // findViewById stays null until the tracker's layout is in the screen, so await retries
        // it.
        val add = await { screen.findViewById<View>(R.id.water_tracking_add_button) }
            ?: throw AssertionError("${screen.window.decorView.texts()} ${standIn.server.requests()}")
        val before = screen.findViewById<TextView>(R.id.water_tracking_current_count).text.toString()
        add.performClick()
        await { standIn.server.requests().takeIf { it.contains("POST app/activities") } }!!
        // The count is compared as text with the one read before the tap, so any change ends the
        // wait.
        await { screen.findViewById<TextView>(R.id.water_tracking_current_count).text.toString().takeIf { it != before } }
            ?: throw AssertionError("$before ${screen.window.decorView.texts()}")
        // The gems are read from the server's profile, not from the screen.
        assertEquals(36, serverProfile()!!.profileGems)

        // the day before: its own count, and a drink added there is that day's
        val today = count(screen)
        screen.findViewById<View>(R.id.water_tracking_previous).performClick()
        // The label uses the pattern "dd MMM": a two-digit day and a short month name.
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd MMM")),
            screen.findViewById<TextView>(R.id.water_tracking_date).text.toString())
        val yesterday = count(screen)
        shadowOf(Looper.getMainLooper()).idle() // a tap is taken once the last one's has run
        add.performClick()
        // For example, a count of 3 on the previous day must become 4. takeIf turns false into
        // null so await keeps trying.
        await { (count(screen) == yesterday + 1).takeIf { it } } ?: throw AssertionError("${screen.window.decorView.texts()}")
        screen.findViewById<View>(R.id.water_tracking_next).performClick()
        // If the drink had gone to today, this count would differ from the one read before
        // stepping back.
        assertEquals(today, count(screen))
    }
}
