/*
 * Changes the signed-in user's email address from settings and checks three things: the form's
 * local check, the server's save, and the resending of the verification mail. The test opens the
 * app on /settings through the Screens rule, taps the address row, and then works on the
 * EmailUpdateFragment that opens. A malformed address has to fail locally with no PUT sent. A
 * valid one is saved, leaves the profile unverified and triggers one verification mail. The
 * EmailVerificationFragment shown afterwards must send a second mail.
 */
package com.cyteto.main.ui.settings

import standin.profile
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyteto.main.StandIn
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class EmailTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aChangedAddressIsCheckedSavedAndItsVerificationMailSentAgain() {
        val main = screens.openApp(standIn, "alex@example.com", "/settings")
        main.tapRow("alex@example.com")
        await { main.shown<EmailUpdateFragment>() }!!
        val email = main.findViewById<EditText>(R.id.edit_email)
        val save = main.findViewById<Button>(R.id.fragment_profile_editing_user_save_button)

        // The form's own check refuses a malformed address; nothing is sent.
        email.setText("alex.rivera@example")
        save.performClick()
        val error = main.findViewById<TextView>(R.id.error_text)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(main.getString(R.string.settings_edit_user_email_validation_error), error.text.toString())
        // No "PUT app/profiles/me" call is recorded, so nothing was sent.
        assertFalse(standIn.server.requests().contains("PUT app/profiles/me"))

        email.setText("alex.rivera@example.com")
        // Runs pending main-looper work after the text change, before the second save.
        shadowOf(Looper.getMainLooper()).idle()
        save.performClick()
        // Success is shown in error_text, the same view that showed the validation error.
        assertNotNull(await { error.text.toString().takeIf { it == main.getString(R.string.settings_edit_user_email_success) } })
        // The server now finds the profile under the new address, still marked unverified.
        val profile = standIn.server.profile("alex.rivera@example.com")
        assertFalse(profile.get("emailVerified").asBoolean)
        // Saving sends exactly one verification mail to the new address. The resend below raises
        // the count to 2.
        assertEquals(1, standIn.server.verificationMails("alex.rivera@example.com"))

        // The verification notice sends the mail again.
        val notice = EmailVerificationFragment.newInstance(false, false, null)
        notice.show(main.supportFragmentManager, null)
        await { notice.view }!!.findViewById<View>(R.id.email_action).performClick()
        val sent = main.getString(R.string.settings_email_verification_sent)
        assertNotNull(await { notice.requireView().findText(sent) })
        assertEquals(2, standIn.server.verificationMails("alex.rivera@example.com"))
    }
}
