/*
 * Opens the help-and-feedback route as a signed-in user and checks that the help center screen it
 * reaches shows the request's tags and custom fields. The first view under the content root is
 * read as a TextView, and each expected part must appear somewhere in its text.
 */
package com.cyteto.main.ui.settings

import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.Screens
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.support.guide.HelpCenterActivity

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun helpAndFeedbackOpensTheHelpCenterWithTheRequestsTagsAndFields() {
        // Typed as Any, so the type check below reports a clear failure instead of a class-cast
        // error.
        val help: Any = screens.openLink(standIn, "alex@example.com", "/feedback")
        assertTrue(help is HelpCenterActivity)
        val shown = (help as HelpCenterActivity).window.decorView.rootView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as TextView
        val text = shown.text.toString()
        for (part in listOf("Tags: android, 8.20.0", "Field 1: V8.20.0_(82002773)", "Field 4: alex@example.com",
                "Field 6: Acme Health", "Field 8: Android")) {
            // The message includes the whole shown text, so a failure shows which part is missing.
            assertTrue(part + " in " + text, text.contains(part))
        }
    }
}
