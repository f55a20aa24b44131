/*
 * Edits the signed-in user's profile: a camera-taken avatar and a first name are both saved to the
 * server, and a blank name can't be submitted. Each part opens the app on /edit-profile through
 * the Screens rule and waits for ProfileEditingFragment. The camera activity is started by hand,
 * and its result is handed back to the editing screen, which then uploads the picture and
 * finishes. The name shown on the profile screen comes from what the server saved.
 */
package com.cyteto.main.ui.settings

import standin.profile
import android.Manifest
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.cyteto.main.StandIn
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.camera.CameraActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.userprofile.profile.UserProfileFragment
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

@RunWith(RobolectricTestRunner::class)
class ProfileEditingTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aNewAvatarAndANameAreSavedAndTheNameShowsOnTheProfile() {
        // The camera permission is granted up front, so the avatar tap goes straight on to the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        var editing = screens.openApp(standIn, "alex@example.com", "/edit-profile")
        assertTrue(editing is NavigationActivity)
        await { editing.shown<ProfileEditingFragment>() }!!

        // The avatar is taken with the camera and sent to the server.
        editing.findViewById<android.view.View>(R.id.profile_avatar_imageview).performClick()
        val cameraIntent = nextStarted()!!
        // The camera activity is started from the intent the avatar tap produced.
        val camera = screens.start(CameraActivity::class.java, cameraIntent)
        camera.findViewById<android.view.View>(R.id.camera_shutter_button).performClick()
        // The confirm button is used only after the preview controls appear, which happens once a
        // picture has been taken.
        await { camera.findViewById<android.view.View>(R.id.camera_preview_controls).takeIf { it.visibility == android.view.View.VISIBLE } }!!
        camera.findViewById<android.view.View>(R.id.camera_confirm_button).performClick()
        assertTrue(camera.isFinishing)
        // The result is delivered by hand to the editing activity, using the camera's own result
        // intent, because the camera was started on its own through Screens.
        shadowOf(editing).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        val avatar = await { standIn.server.profile("alex@example.com").getAsJsonObject("avatar") }!!
        // The server stores the avatar as a base64 JPEG data URL.
        assertTrue(avatar.get("url").asString.startsWith("data:image/jpeg;base64,"))
        // Once the upload is done, the editing screen closes itself.
        assertTrue(await { editing.takeIf { it.isFinishing } } != null)

        editing = screens.openApp(standIn, "alex@example.com", "/edit-profile")
        await { editing.shown<ProfileEditingFragment>() }!!
        editing.findViewById<EditText>(R.id.edit_first_name).setText("Alexandra")
        editing.findViewById<Button>(R.id.fragment_profile_editing_user_save_button).performClick()
        // Waits until the server holds the new first name. The editing screen then finishes as it
        // did after the avatar.
        assertNotNull(await { standIn.server.profile("alex@example.com").get("firstName").asString.takeIf { it == "Alexandra" } })
        assertTrue(await { editing.takeIf { it.isFinishing } } != null)

        val profile = screens.openApp(standIn, "alex@example.com", "/profile")
        await { profile.shown<UserProfileFragment>() }!!
        // The profile screen shows the first and last name together, with the first name taken
        // from the saved value.
        assertNotNull(await { profile.window.decorView.findText("Alexandra Rivera") })
    }

    @Test
    fun theFormRefusesAnEmptyName() {
        val editing = screens.openApp(standIn, "alex@example.com", "/edit-profile")
        await { editing.shown<ProfileEditingFragment>() }!!
        val save = editing.findViewById<Button>(R.id.fragment_profile_editing_user_save_button)
        assertTrue(save.isEnabled)
        // A first name of only spaces disables save, so trimmed text counts as empty.
        editing.findViewById<EditText>(R.id.edit_first_name).setText("  ")
        assertFalse(save.isEnabled)
        editing.findViewById<EditText>(R.id.edit_first_name).setText("Al")
        editing.findViewById<EditText>(R.id.edit_last_name).setText("")
        // An empty last name disables save as well. The server still has the original first name,
        // so nothing was sent.
        assertFalse(save.isEnabled)
        assertEquals("Alex", standIn.server.profile("alex@example.com").get("firstName").asString)
    }
}
