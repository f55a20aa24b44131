/*
 * Verifies a phone number through the server's code, reached in two ways: from the settings row,
 * or because a locked profile opens the app on the phone screen. verify enters a number, waits for
 * the PIN field, and reads the code the server issued for that user. When asked, it first sends a
 * wrong code and checks the refusal. Once the code is accepted, the server's profile carries
 * phoneVerified and the number.
 */
package com.cyteto.main.ui.settings

import standin.profile
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.cyteto.main.StandIn
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.phone.PhoneVerificationActivity
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Phone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PhoneVerificationTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** Enters the number, then the code the server made for it (a wrong one first, when asked). */
    private fun verify(screen: AppCompatActivity, user: String, wrongCodeFirst: Boolean) {
        screen.findViewById<EditText>(R.id.input_number_textview).setText("5551234567")
        screen.findViewById<View>(R.id.primary_button).performClick()
        // The PIN field is only shown once the server has accepted the number and issued a code.
        val pin = await { screen.findViewById<EditText>(R.id.pin_entry_text_field).takeIf { it.isShown } }!!
        val code = Phone.codeFor(standIn.server, user)!!
        if (wrongCodeFirst) {
            // Builds a wrong code by adding 1 and wrapping at six digits. "123456" becomes
            // "123457", and "999999" becomes 1000000 % 1000000 = 0, padded to "000000".
            pin.setText(((code.toInt() + 1) % 1000000).toString().padStart(6, '0'))
            screen.findViewById<View>(R.id.primary_button).performClick()
            assertNotNull(await { screen.window.decorView.findText("This code is not valid.") })
            // A refused code must leave the profile without phoneVerified.
            assertFalse(standIn.server.profile(user).has("phoneVerified"))
        }
        pin.setText(code)
        screen.findViewById<View>(R.id.primary_button).performClick()
        assertNotNull(await { screen.window.decorView.findText(screen.getString(R.string.phone_verified_thanks)) })
        assertTrue(standIn.server.profile(user).get("phoneVerified").asBoolean)
        assertEquals("5551234567", standIn.server.profile(user).get("phoneNumber").asString)
    }

    @Test
    fun theSettingsPhoneRowVerifiesANumberWithTheServersCodeAndAWrongCodeIsRefused() {
        val main = screens.openApp(standIn, "alex@example.com", "/settings")
        main.tapRow(main.getString(R.string.common_phone_number))
        val next = nextStarted()!!
        assertEquals(PhoneVerificationActivity::class.java.name, next.component!!.className)
        // The started intent is handed to Screens, so the phone activity gets the same extras the
        // settings row put on it.
        verify(screens.start(PhoneVerificationActivity::class.java, next), "alex@example.com", true)
    }

    @Test
    fun aLockedProfileStartsOnThePhoneScreenAndIsLetThroughOnceVerified() {
        val screen = screens.openApp(standIn, "pat@example.com", "/home")
        assertTrue(screen is PhoneVerificationActivity)
        // A locked profile gets IS_LOCKED set on the intent that opens the phone screen.
        assertTrue(screen.intent.getBooleanExtra(PhoneVerificationActivity.IS_LOCKED, false))
        verify(screen, "pat@example.com", false)
        // After verifying, the primary button takes a locked user on, and MainActivity has to be
        // started next.
        screen.findViewById<View>(R.id.primary_button).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(60)?.component?.className)
    }
}
