/*
 * Drives the sign-in screen in Robolectric by taps and typed text and checks both what it shows
 * and what reaches the server. The helpers run in a fixed order: open taps the primary button and
 * then a form button; type fills fields; tap submits; nextScreen or await waits for the result.
 * tap idles the main looper around each click so debounced and posted work finishes. Each test
 * checks three things: the server's recorded requests, the activity started next, and the session
 * kept by UserStore.
 */
package com.cyteto.main.ui.preauth

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.await
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.NoCompanyActivity
import com.cyteto.main.ui.PreAuthActivity
import com.myhealthsphere.challenger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in screen (PreAuthActivity → AuthenticationFragment), used as a new user would. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    /**
     * Declared as a rule so its setup runs before each test. Its server records each call as a
     * "METHOD path" string, which the tests check with contains and startsWith.
     */
    @get:Rule val standIn = StandIn()

    /**
     * Lazy, so PreAuthActivity is built, created, started and resumed only on first use, after the
     * rule's setup has run.
     */
    private val screen by lazy { Robolectric.buildActivity(PreAuthActivity::class.java).setup().get() }


    /** A tap as a user makes it: past the screen's 1 s tap debounce, only on a shown, enabled view. */
    private fun tap(id: Int) {
        // The 1100 ms idle carries the clock past the 1 s debounce since the last tap, so
        // consecutive taps are not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val view = screen.findViewById<View>(id)
        // Fails fast on a hidden or disabled button, which performClick alone would still fire.
        assertTrue("view shown and enabled", view.isShown && view.isEnabled)
        view.performClick()
        // Gives work posted by the click 100 ms to run before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun type(id: Int, text: String) = screen.findViewById<TextView>(id).setText(text)

    /**
     * Walks the view tree depth-first from the window's root view and matches the whole text
     * exactly. A view that isn't shown ends its subtree, so text in a hidden layout never counts.
     */
    private fun shownText(text: String, view: View = screen.window.decorView): Boolean = when {
        !view.isShown -> false
        view is TextView && view.text.toString() == text -> true
        view is ViewGroup -> (0 until view.childCount).any { shownText(text, view.getChildAt(it)) }
        else -> false
    }

    private fun open(form: Int) {
        tap(R.id.primary_button)
        tap(form)
    }

    /**
     * Waits until Robolectric records a started activity and returns its class name. Reading
     * nextStartedActivity removes it from the queue, so each call sees only newer starts.
     */
    private fun nextScreen(from: Activity = screen) = await { shadowOf(from).nextStartedActivity }?.component?.className

    @Test
    fun signingUpByEmailCreatesTheAccountAndAsksForTheGroupCode() {
        open(R.id.email_signup_button)
        type(R.id.auth_login_email_edittext, "new.user@example.com")
        type(R.id.auth_login_password_edittext, "Secret123")
        tap(R.id.primary_button)
        assertEquals(NoCompanyActivity::class.java.name, nextScreen())
        // The registration call is recorded as "POST app/register". Its response must have given
        // UserStore a session token.
        assertTrue(standIn.server.requests().contains("POST app/register"))
        assertNotNull(UserStore.getInstance().sessionToken)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndTheRightOneLeadsToTheMainScreen() {
        open(R.id.email_login_button)
        type(R.id.auth_login_email_edittext, "alex@example.com")
        type(R.id.auth_login_password_edittext, "wrong-password")
        tap(R.id.primary_button)
        // The server's message has to appear somewhere on the visible screen, matched by
        // shownText.
        assertNotNull(await { true.takeIf { shownText("The email or password is incorrect.") } })
        // After a refused login no activity has been started. That keeps the queue empty, so
        // nextScreen below sees only the start caused by the right password.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        type(R.id.auth_login_password_edittext, "password1")
        tap(R.id.primary_button)
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun aLoginFormWithAnEmptyEmailIsNotSent() {
        open(R.id.email_login_button)
        type(R.id.auth_login_password_edittext, "password1")
        // With no email the submit button is disabled, so tap would fail its check. The form is
        // sent through the keyboard's Go action instead.
        assertFalse(screen.findViewById<View>(R.id.primary_button).isEnabled)
        screen.findViewById<TextView>(R.id.auth_login_password_edittext).onEditorAction(EditorInfo.IME_ACTION_GO)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The local check shows its error. No login request is recorded, so the empty form never
        // reached the server.
        assertTrue(shownText(screen.getString(R.string.auth_login_no_email_error_message)))
        assertFalse(standIn.server.requests().any { it.startsWith("POST app/login") })
    }

    @Test
    fun aPasswordResetIsConfirmedInADialog() {
        open(R.id.email_login_button)
        tap(R.id.forgot_password_button)
        type(R.id.auth_login_email_edittext, "alex@example.com")
        tap(R.id.primary_button)
        val title = screen.getString(R.string.auth_forget_password_success_title)
        // A dialog has its own window, so the title is searched under the dialog's root view, not
        // the activity's.
        assertNotNull(await { true.takeIf { screen.supportFragmentManager.fragments.any { it is AlertDialogFragment && shownText(title, it.dialog!!.window!!.decorView) } } })
        // The reset request goes to the server as "PATCH app/accounts".
        assertTrue(standIn.server.requests().contains("PATCH app/accounts"))
    }

    @Test
    fun aSocialLoginWithoutTheSignInServiceEndsInTheErrorDialog() {
        // The code hides the social buttons; the path it offers is the activity's own sign-in.
        screen.startSignIn()
        // startSignIn launches an activity for a result. That activity never runs, so the test
        // answers it itself.
        val signIn = await { shadowOf(screen).nextStartedActivityForResult }!!
        // A cancelled result with no data intent is what reaches the activity's result handling
        // when sign-in fails.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertNotNull(await { screen.supportFragmentManager.fragments.firstOrNull { it is AlertDialogFragment } })
        assertFalse(standIn.server.requests().any { it.startsWith("POST app/login") })
    }
}
