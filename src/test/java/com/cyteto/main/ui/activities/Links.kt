package com.cyteto.main.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.common.camera.CameraActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.myhealthsphere.challenger.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Signs in as alex@example.com and taps an app link (exampleapp://path) as the launcher receives
 * it, following the screens the app starts to the one the link opens.
 */
fun <A : Activity> openLink(standIn: StandIn, screens: Screens, path: String, opens: Class<A>): A {
    signIn(standIn)
    val app = RuntimeEnvironment.getApplication()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    var next: Intent? = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/$path")).setComponent(launcher.component)
    while (true) {
        @Suppress("UNCHECKED_CAST")
        val screen = screens.start(Class.forName(next!!.component!!.className) as Class<Activity>, next)
        if (screen.javaClass == opens) return opens.cast(screen)!!
        next = await { shadowOf(app).nextStartedActivity } ?: throw AssertionError("$path: no screen after $screen")
    }
}

/** Signs in as alex@example.com, keeping the session token as the sign-in screen does. */
fun signIn(standIn: StandIn) {
    UserStore.getInstance().setSessionToken(standIn.server.sessionFor("alex@example.com"))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The signed-in user's profile as the server has it now. */
fun serverProfile(): UserProfile? {
    var profile: UserProfile? = null
    ApiClient.getInstance().fetchCurrentUser(false, false, false, false, false) { r: FetchCurrentUserResponse?, _ -> profile = r?.userProfile }
    return await { profile }
}

/** Taps the row of a list that shows the text, as a user taps it. */
fun View.tapRow(text: String): Boolean {
    var view: View = findText(text) ?: return false
    while (view.parent !is RecyclerView) view = view.parent as View
    // A user's taps lie more than the lists' 250 ms apart.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    return view.performClick()
}

/** The texts shown under this view (for failure messages). */
fun View.texts(): List<String> = when {
    this is android.widget.TextView -> listOf(text.toString())
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Takes a photo with the camera that the screen opened, and hands it back as the camera does. */
fun takePhoto(screens: Screens, screen: Activity) {
    val started = await { shadowOf(screen).nextStartedActivityForResult }!!
    val camera = screens.start(CameraActivity::class.java, started.intent)
    camera.findViewById<View>(R.id.camera_shutter_button).performClick()
    await { camera.findViewById<View>(R.id.camera_preview_controls).takeIf { it.visibility == View.VISIBLE } }!!
    camera.findViewById<View>(R.id.camera_confirm_button).performClick()
    shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
}
