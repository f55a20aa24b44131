/*
 * Walks a new account through the whole onboarding survey, answering each page by its id, then
 * checks what the StandIn server stored; a second test checks two input pages on their own.
 * AddressBook is registered as the contacts provider, so the contacts and friends pages have two
 * people to work with. The main test runs with the PlayServices shadow for its Google sign-in
 * steps. It follows started intents from DeeplinkActivity to OnboardingActivity and hands results
 * back with receiveResult for the camera, the sign-ins and the integrations screen. It ends on
 * MainActivity, where the chosen goals must show.
 */
package com.cyteto.main.ui.survey

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.widget.EditText
import android.widget.Switch
import com.cyteto.main.StandIn
import com.cyteto.main.common.camera.CameraActivity
import com.cyteto.main.devices.PlayServices
import com.cyteto.main.devices.googleSignIn
import com.cyteto.main.model.survey.SurveyModel
import com.cyteto.main.model.survey.SurveyPageModel
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.integrations.IntegrationsActivity
import com.cyteto.main.ui.multiplayer.confirm
import com.cyteto.main.ui.multiplayer.signIn
import com.cyteto.main.ui.settings.nextStarted
import com.cyteto.main.ui.survey.fragment.SurveyCongratulationsFragment
import com.google.gson.Gson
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Phone
import standin.account
import standin.profile

/** The phone's address book: Alex, who has an account, and Sam, who has none. */
class AddressBook : ContentProvider() {
    /**
     * Each entry is id, display name and email; the id serves as both _ID and LOOKUP_KEY in the
     * contact rows and as the key the email lookup matches.
     */
    private val people = listOf(listOf("1", "Alex Rivera", "alex@example.com"), listOf("2", "Sam Lee", "sam@elsewhere.example"))
    override fun onCreate() = true
    /**
     * The contacts URI gets one row per person, with no phone number; RowBuilder.add by column
     * name skips columns the caller did not ask for. Any other URI is taken as the email lookup
     * and returns a work-email row for the person whose id equals args[0]. So args ["2"] yields
     * the second person's address, and an unknown id yields an empty cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        if (uri == ContactsContract.Contacts.CONTENT_URI) MatrixCursor(projection).apply {
            people.forEach { (id, name) -> newRow().add(ContactsContract.Contacts._ID, id).add(ContactsContract.Contacts.LOOKUP_KEY, id)
                .add(ContactsContract.Contacts.DISPLAY_NAME, name).add(ContactsContract.Contacts.HAS_PHONE_NUMBER, "0") }
        } else MatrixCursor(arrayOf(Email.TYPE, Email.DATA)).apply { people.filter { it[0] == args!![0] }.forEach { addRow(arrayOf(Email.TYPE_WORK, it[2])) } }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are refused: insert gives no URI, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /**
     * Only this test runs with the PlayServices shadow, which the Google sign-in steps further on
     * rely on.
     */
    @Test @Config(shadows = [PlayServices::class])
    fun aNewAccountGoesThroughTheOnboardingPagesToTheMainScreen() {
        // Granting camera, contacts and activity recognition up front means these permissions are
        // already held when the photo, contacts and step-counting pages check them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.ACTIVITY_RECOGNITION)
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        signIn(standIn, "new@example.com")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var screen: android.app.Activity = screens.start(DeeplinkActivity::class.java)
        // Each pass takes the intent the current screen started, resolves its class by name and
        // starts it. The loop ends once an OnboardingActivity is up, and a screen that starts
        // nothing fails the test, naming its class.
        while (screen !is OnboardingActivity) {
            val next: Intent = await { shadowOf(screen).nextStartedActivity } ?: error("no onboarding; ${screen.javaClass}")
            screen = screens.start(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next)
        }
        val name = await { screen.surveyPage(30001) }!!
        name.requireView().findViewById<EditText>(R.id.edit_first_name).setText("Nicola")
        // the photo, from the camera
        tap(name.requireView().findText(screen.getString(R.string.common_take_photo))!!)
        // The same intent is kept, so receiveResult below can match it to the request the page
        // made.
        val cameraIntent = nextStarted()!!
        val camera = screens.start(CameraActivity::class.java, cameraIntent)
        camera.findViewById<android.view.View>(R.id.camera_shutter_button).performClick()
        await { camera.findViewById<android.view.View>(R.id.camera_preview_controls).takeIf { it.isShown } }!!
        camera.findViewById<android.view.View>(R.id.camera_confirm_button).performClick()
        // Delivers the camera's result intent to the onboarding screen as RESULT_OK, as if the
        // camera had returned to it.
        shadowOf(screen).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        tap(name.requireView().findViewById(R.id.common_medium_button))
        // the name on its own page, then the photo just taken on its own page
        val fullName = await { screen.surveyPage(30012)?.takeIf { it.view?.findText("Nicola") != null } } ?: error("after the name: ${standIn.server.requests()}")
        fullName.requireView().findViewById<EditText>(R.id.edit_last_name).setText("Bellamy")
        tap(fullName.requireView().findViewById(R.id.common_medium_button))
        val photo = await { screen.surveyPage(30013) }!!
        assertFalse(photo.requireView().findViewById<android.view.View>(R.id.view_profile_completion_addPhoto_1).isShown)
        tap(photo.requireView().findViewById(R.id.common_medium_button))
        answer(await { screen.surveyPage(30002) } ?: error("after the photo: ${standIn.server.requests()}"), "Feeling calmer")
        // the server makes the personality and the goals from the answer
        val personality = await { screen.surveyPage(30003)?.takeIf { it.continueButton.isEnabled } } ?: error("personality: ${standIn.server.requests()}")
        tap(personality.requireView().findViewById(R.id.common_medium_button))
        val goals = await { screen.surveyPage(30004)?.takeIf { it.view?.findText("Mindful minutes") != null } }!!
        assertNotNull(goals.requireView().findText("Sleep better")) // each suggestion shows, not only the first
        // a suggestion swapped for the next one in line
        tap((goals.requireView().findText("Fitness basics")!!.parent as android.view.View).findViewById(R.id.view_survey_goal_button))
        assertNotNull(await { goals.view?.findText("Daily steps")?.takeIf { goals.view?.findText("Fitness basics") == null } })
        tap(goals.requireView().findViewById(R.id.common_medium_button))
        answer(await { screen.surveyPage(30005) }!!) // the contacts are sent
        // the people found among them, asked again from the server by its button
        val friends = await { screen.surveyPage(30011) } ?: error("after the contacts: ${standIn.server.requests()}")
        // The first-found name view is kept. After the refresh, the test waits for a view with the
        // same name that is a different object (!==), showing the list was rebuilt, and taps that
        // one.
        val alex = await { friends.view?.findText("Alex Rivera") }!!
        tap(friends.requireView().findText(screen.getString(R.string.survey_refresh_friends))!!)
        tap(await { friends.view?.findText("Alex Rivera")?.takeIf { it !== alex } }!!)
        // with Google's services: the calendar connects through Google's sign-in, then its settings page
        tap(await { screen.surveyPage(30009) }?.requireView()?.findViewById(R.id.common_medium_button) ?: error("after the friends: ${standIn.server.requests()}"))
        // The sign-in is recognised by an action starting with com.google.android.gms.auth and
        // taken from the application's shadow, not the screen's. receiveResult then returns it as
        // RESULT_OK with the given idToken.
        val signIn = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action.orEmpty().startsWith("com.google.android.gms.auth") } }!!
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, googleSignIn(idToken = "calendar-code-1"))
        val calendar = await { screen.surveyPage(30010) } ?: error("after the calendar: ${standIn.server.requests()}")
        calendar.requireView().findViewById<Switch>(R.id.fragment_survey_callender_allow_write_switch).isChecked = true
        tap(calendar.requireView().findViewById(R.id.common_medium_button))
        // Google Fit through Google's sign-in, the integrations screen and back, the phone's pedometer
        tap(await { screen.surveyPage(30014) }?.requireView()?.findText("Connect Google Fit") ?: error("after the calendar's settings: ${standIn.server.requests()}"))
        confirm(screen.supportFragmentManager)
        val fitSignIn = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action.orEmpty().startsWith("com.google.android.gms.auth") } }!!
        shadowOf(screen).receiveResult(fitSignIn, Activity.RESULT_OK, googleSignIn())
        val devices = await { screen.surveyPage(30015) } ?: error("after Google Fit: ${standIn.server.requests()}")
        tap(devices.requireView().findText("Connect a device")!!)
        val integrations = nextStarted()!!
        assertEquals(IntegrationsActivity::class.java.name, integrations.component?.className)
        // The integrations screen returns RESULT_CANCELED with no data, and the devices page must
        // still offer continue after it.
        shadowOf(screen).receiveResult(integrations, Activity.RESULT_CANCELED, null)
        tap(devices.requireView().findText(screen.getString(R.string.common_continue))!!)
        tap(await { screen.surveyPage(30016) }?.requireView()?.findText("Count my steps") ?: error("after the devices: ${standIn.server.requests()}"))
        val postalCode = await { screen.surveyPage(30006) } ?: error("after the pedometer: ${standIn.server.requests()}")
        postalCode.requireView().editText().setText("K1A0B1")
        answer(postalCode)
        val number = await { screen.surveyPage(30007) } ?: error("after the postal code: ${standIn.server.requests()}")
        // the number page shows the number field alone: no pin, no call
        assertFalse(number.requireView().findViewById<android.view.View>(R.id.pin_entry_text_field).isShown)
        assertFalse(number.requireView().findViewById<android.view.View>(R.id.call_me_instead_button).isShown)
        number.requireView().editText().setText("(555) 123-4567")
        answer(number)
        val verification = await { screen.surveyPage(30008) }!!
        verification.requireView().editText().setText("(555) 123-4567")
        answer(verification) // the server sends a code
        val pin = await { verification.view?.findViewById<EditText>(R.id.pin_entry_text_field)?.takeIf { it.isShown } }!!
        // a wrong code first: its message stands above the page until the right code moves the survey on
        pin.setText(((Phone.codeFor(standIn.server, "new@example.com")!!.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        tap(verification.requireView().findViewById(R.id.common_medium_button))
        // The message is sought in the activity's common_empty_view, outside the page fragment,
        // and must be both present and shown. The view is kept so the test can check it is hidden
        // after the right code.
        val message = await { screen.findViewById<android.view.View>(R.id.common_empty_view).takeIf { it.findText("This code is not valid.") != null && it.isShown } }!!
        pin.setText(Phone.codeFor(standIn.server, "new@example.com") + "9") // six boxes: a seventh digit is not taken
        assertEquals(Phone.codeFor(standIn.server, "new@example.com"), pin.text.toString())
        tap(verification.requireView().findViewById(R.id.common_medium_button))
        val thanks = await { screen.supportFragmentManager.findFragmentByTag("tagQuestionFragment") as? SurveyCongratulationsFragment }
            ?: error("after the phone: ${standIn.server.requests()}")
        assertFalse("the wrong code's message is gone", message.isShown)
        tap(thanks.requireView().findViewById(R.id.common_medium_button))
        val mainScreen = nextStarted(60)
        assertEquals(MainActivity::class.java.name, mainScreen?.component?.className)

        // From here the checks read what the server stored for the new user, not what the screens
        // showed.
        val profile = standIn.server.profile("new@example.com")
        assertEquals("Nicola", profile.get("firstName").asString)
        assertEquals("Bellamy", profile.get("lastName").asString)
        assertTrue(profile.getAsJsonObject("avatar").get("url").asString.startsWith("data:image/jpeg;base64,"))
        assertTrue(standIn.server.requests().contains("POST app/categories"))
        // suggestedFriendIds must hold just the id of the contact who has an account; the contact
        // with an unknown email is not in it.
        assertEquals(listOf(standIn.server.profile("alex@example.com").get("id")),
            standIn.server.account("new@example.com").getAsJsonArray("suggestedFriendIds").toList())
        assertEquals("K1A0B1", profile.get("postalCode").asString)
        val answers = standIn.server.account("new@example.com").getAsJsonObject("surveyAnswers").getAsJsonObject("300")
        assertEquals(standIn.server.profile("alex@example.com").get("id").asString,
            answers.getAsJsonObject("30011").getAsJsonArray("challengeAnswers")[0].asJsonObject.get("key").asString)
        // The Google Fit, devices and pedometer pages each stored allow as the key of their first
        // answer.
        assertEquals(listOf("allow", "allow", "allow"), listOf("30014", "30015", "30016").map { answers.getAsJsonObject(it).getAsJsonArray("challengeAnswers")[0].asJsonObject.get("key").asString })
        assertTrue(answers.has("30012") && answers.has("30013"))
        // The typed (555) 123-4567 is stored as digits only, 5551234567.
        assertEquals("5551234567", profile.get("phoneNumber").asString)
        assertTrue(profile.get("phoneVerified").asBoolean)

        // the goals chosen are the user's goals
        val main = screens.start(MainActivity::class.java, mainScreen)
        tap(await { main.findViewById<android.view.View>(R.id.tab_item_my_goals) }!!)
        assertNotNull(await { main.window.decorView.findText("Daily steps") }) // the one swapped in
    }

    @Test
    fun aMalformedPostalCodeAndAWrongPhoneCodeAreNotTaken() {
        // Signs the same new user in and opens single pages, so these checks need no walk through
        // onboarding.
        UserStore.getInstance().setSessionToken(standIn.server.sessionFor("new@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        val survey = Gson().fromJson("""{"id": 300, "title": "Welcome"}""", SurveyModel::class.java)
        // Each call builds a page from JSON and starts a new edit screen for it, with survey 300
        // as its survey.
        fun open(page: String) = screens.start(SurveyEditActivity::class.java, SurveyEditActivity.createIntent(
            RuntimeEnvironment.getApplication(), survey, Gson().fromJson(page, SurveyPageModel::class.java)))
        val postalCode = open("""{"id": 30006, "type": 119, "challenge": {"id": 30006}}""")
        // the page's own check, the same as the server's, takes no malformed code: no continue for it
        val code = postalCode.findViewById<EditText>(R.id.fragment_survey_input_number_textview)
        // K1A0B is one character short of K1A0B1, so continue stays hidden until the code is
        // complete.
        code.setText("K1A0B")
        assertFalse(postalCode.findViewById<android.view.View>(R.id.common_medium_button).isShown)
        code.setText("K1A0B1")
        assertTrue(postalCode.findViewById<android.view.View>(R.id.common_medium_button).isShown)

        val phone = open("""{"id": 30008, "type": 2008, "challenge": {"id": 30008}}""")
        phone.findViewById<EditText>(R.id.fragment_survey_input_number_textview).setText("(555) 123-4567")
        tap(phone.findViewById(R.id.common_medium_button))
        val pin = await { phone.findViewById<EditText>(R.id.pin_entry_text_field).takeIf { it.isShown } }!!
        // The wrong code is the right one plus one, taken modulo 1000000 and padded to six digits:
        // 123456 gives 123457, and 999999 wraps to 000000.
        pin.setText(((Phone.codeFor(standIn.server, "new@example.com")!!.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        tap(phone.findViewById(R.id.common_medium_button))
        assertNotNull(await { phone.window.decorView.findText("This code is not valid.") })
        // After the wrong code, the profile has no phoneVerified field and the screen stays open.
        assertFalse(standIn.server.profile("new@example.com").has("phoneVerified"))
        assertFalse(phone.isFinishing)
    }
}

/**
 * Wraps the escaped text in (?s).* on both sides, so a TextView whose whole text merely contains
 * it matches, across line breaks too. Regex.escape keeps characters such as ( or . literal.
 */
fun android.view.View.findTextContaining(text: String): Boolean = findTextMatching(Regex("(?s).*" + Regex.escape(text) + ".*")) != null
