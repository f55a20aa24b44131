package com.cyteto.main.ui.settings

import standin.profile
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.EventBus
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.ui.PreAuthActivity
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.NoCompanyActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The next activity the app started, if any, within a few idles. */
fun nextStarted(tries: Int = 30): Intent? = await(tries) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

/**
 * Signs in as a seeded user and opens an app link from the launcher, as a tap on a link does,
 * following the activities the app starts; returns the screen it ends on.
 */
fun Screens.openLink(standIn: StandIn, user: String, route: String): Activity {
    // Signed in as the sign-in screen does: the profile and the session token are stored.
    val answers = ArrayList<AuthenticationResponse>()
    val signIn = EventBus.getInstance().listen(AuthenticationResponse::class.java).subscribe { answers.add(it) }
    ApiClient.accountService.loginWithEmail(user, standIn.server.password(user))
    UserStore.getInstance().setSessionToken(await { answers.firstOrNull() }!!.authenticatedUser.sessionToken)
    signIn.dispose()
    val app = RuntimeEnvironment.getApplication()
    var screen: Activity = start(DeeplinkActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://" + route.trimStart('/'))).setClass(app, DeeplinkActivity::class.java))
    while (true) {
        // The splash stays up for two seconds at least.
        val next = nextStarted(if (screen is DeeplinkActivity || screen is PreAuthActivity) 100 else 30) ?: break
        @Suppress("UNCHECKED_CAST")
        screen = start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }
    return screen
}

fun Screens.openApp(standIn: StandIn, user: String, route: String) = openLink(standIn, user, route) as AppCompatActivity

inline fun <reified F : Fragment> AppCompatActivity.shown(): F? =
    supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isResumed }

/** Taps the list row that shows the text, as a user does. */
fun AppCompatActivity.tapRow(text: String) {
    var row: View = await { window.decorView.findText(text) }!!
    while (row.parent !is RecyclerView) row = row.parent as View
    // A user's taps lie more than the lists' 250 ms apart.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    row.performClick()
}

/** The sponsor privacy policy of Acme Health in seed-settings.json. */
const val ACME_POLICY = "Acme Health sees only your points, your activity packs and your wellness score, never " +
    "your answers. Your data is kept in Canada and deleted when you leave the program."

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SettingsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun theSettingsListShowsTheProfileAndItsRowsLeadWhereTheySay() {
        val main = screens.openApp(standIn, "alex@example.com", "/settings")
        assertNotNull(await { main.shown<SettingsFragment>() })
        val list = main.window.decorView
        for (text in listOf("alex@example.com", "Alex Rivera", "Acme Health", "V8.20.0 (82002773)")) {
            assertNotNull(text, await { list.findText(text) })
        }
        // The sponsor privacy row comes with the welcome data of the organization.
        main.tapRow("Acme Health Privacy Policy")
        assertNotNull(await { main.shown<FieldViewFragment>() })
        assertNotNull(await { main.window.decorView.findText(ACME_POLICY) })
        main.onBackPressed()
        await { main.shown<SettingsFragment>() }!!

        // Anonymous mode is saved on the server, and the switch shows what the server kept.
        val anonymous = await { list.findViewById<Switch>(R.id.cell_common_switch) }!!
        assertFalse(anonymous.isChecked)
        anonymous.performClick()
        await { standIn.server.profile("alex@example.com").get("anonymous")?.asBoolean }!!
        assertTrue(await { list.findViewById<Switch>(R.id.cell_common_switch).takeIf { it.isChecked } } != null)
        assertTrue(UserStore.getInstance().userProfile2!!.isAnonymousMode)

        main.tapRow(main.getString(R.string.settings_group))
        assertEquals(NoCompanyActivity::class.java.name, nextStarted()!!.component!!.className)
        main.tapRow(main.getString(R.string.settings_terms_of_use))
        // No browser here shows Custom Tabs, so the terms open in the app's web view.
        val terms = nextStarted()!!
        assertEquals(NavigationActivity::class.java.name, terms.component!!.className)
        assertTrue(terms.extras!!.apply { keySet() }.toString().contains("https://www.company.example/terms"))
        main.tapRow(main.getString(R.string.settings_acknowledgement))
        val licences = nextStarted()!!
        assertEquals(OssLicensesMenuActivity::class.java.name, licences.component!!.className)
        assertEquals(main.getString(R.string.settings_acknowledgement), licences.getStringExtra("title"))
        val licenceList = (screens.start(OssLicensesMenuActivity::class.java, licences).findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertTrue(licenceList.text.contains("Gson (com.google.code.gson:gson)\nApache-2.0"))

        main.tapRow(main.getString(R.string.settings_logout))
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertNotNull(await { standIn.server.requests().lastOrNull { it == "DELETE app/logout" } })
        assertFalse(UserStore.getInstance().isLoggedIn)
    }
}
