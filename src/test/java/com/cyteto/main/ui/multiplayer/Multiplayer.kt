package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.cyteto.main.StandIn
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs in as a seeded user (the session the sign-in screen stores). */
fun signIn(standIn: StandIn, user: String) {
    // What Android's start-up provider does before the app runs; Robolectric does not run it.
    runCatching { WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build()) }
    // Robolectric drops the main looper's queue between tests, and with it ButterKnife's re-enabling
    // of clicks after the last click of an earlier test; a device never drops it.
    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
        .apply { isAccessible = true }.setBoolean(null, true)
    UserStore.getInstance().setSessionToken(standIn.server.sessionFor(user))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Opens an app link from the launcher as a signed-in user and follows the screens it starts, up to the one of the type given. */
fun <A : Activity> openLink(standIn: StandIn, screens: Screens, user: String, link: String, last: Class<A>): A {
    signIn(standIn, user)
    var screen: Activity = screens.start(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/$link")))
    while (screen.javaClass != last) {
        screen = follow(screens, screen)
    }
    return last.cast(screen)
}

/** Starts the screen that the one given started. */
fun follow(screens: Screens, screen: Activity): Activity {
    val next = await(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        ?: throw AssertionError("${screen.javaClass.simpleName} started no screen")
    @Suppress("UNCHECKED_CAST")
    return screens.start(Class.forName(next.component!!.className) as Class<Activity>, next)
}

/** The fragment of the type given that a screen shows (in its container or inside another fragment), once it has its view. */
fun <F : Fragment> shown(fragments: () -> FragmentManager, type: Class<F>): F =
    type.cast(await { all(fragments()).lastOrNull { type.isInstance(it) && it.isAdded && it.view != null } })
        ?: throw AssertionError("no ${type.simpleName} shown")

private fun all(fragments: FragmentManager): List<Fragment> =
    fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

/** Taps the row of a list whose item passes the test, as a finger would. */
fun RecyclerView.tapRow(item: (Int) -> Boolean) {
    val position = await { (0 until (adapter?.itemCount ?: 0)).firstOrNull(item) }
        ?: throw AssertionError("no such row")
    scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun View.list(): RecyclerView? = when {
    this is RecyclerView -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).list() }.firstOrNull()
    else -> null
}

/** Confirms the alert that a screen shows (its positive button). */
fun confirm(fragments: FragmentManager) {
    val alert = await { fragments.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true } }!!
    (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts on a screen, for the failure messages. */
fun View.texts(): List<String> = when {
    this is android.widget.TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Waits for a text to show in the view, scrolling its list to it as a finger would. */
fun View.awaitText(text: String): android.widget.TextView =
    await { findText(text) ?: list()?.let { list -> scrolledTo(list, text) } }
        ?: throw AssertionError("\"$text\" is not shown; the screen shows ${texts()}")

private fun View.scrolledTo(list: RecyclerView, text: String): android.widget.TextView? {
    for (position in 0 until (list.adapter?.itemCount ?: 0)) {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        findText(text)?.let { return it }
    }
    return null
}

/** Taps the row of a list that shows the text. */
fun View.tapRowWith(text: String) {
    var row: View = awaitText(text)
    while (row.parent !is RecyclerView) {
        row = row.parent as View
    }
    row.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The screen pauses and comes back to the front, as after another one it started has closed. */
fun backTo(screen: Activity) {
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
    Activity::class.java.getDeclaredMethod("performResume", Boolean::class.javaPrimitiveType, String::class.java)
        .apply { isAccessible = true }.invoke(screen, false, "back")
    shadowOf(Looper.getMainLooper()).idle()
}
