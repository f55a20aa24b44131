/*
 * Splash-screen activity that resolves an incoming deep link and routes the user to the next
 * screen. onStart builds an AppLink from Branch referral data, the view intent's URI or its string
 * extras, and stores it on the NavigationViewModel. StateObserver then turns each user state into
 * an intent through UserStateController, or shows a retry and logout dialog on ERROR.
 * launchAfterSplash holds each launch until two seconds after creation, and the activity finishes
 * itself on launch or when stopped.
 */
package com.cyteto.main.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.iterable.iterableapi.IterableApi
import com.myhealthsphere.challenger.R
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.store.UserStore
import com.cyteto.main.tabs.NavigationViewModel
import io.branch.referral.Branch
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import kotlin.math.max

class DeeplinkActivity : AppCompatActivity(R.layout.activity_deeplink) {

    private val mainViewModel : NavigationViewModel by viewModel()

    /**
     * Taken when the activity is constructed; elapsedMillis measures from here to time the splash.
     */
    private val startInstant = Instant.now()

    private val handler = Handler()

    /**
     * Set once the queued launch has run, so later states cannot start a second activity.
     */
    private var launched = false

    private fun elapsedMillis(): Long {
        return Duration.between(startInstant, Instant.now()).toMillis()
    }

    private fun launchAfterSplash(intent: Intent) {
        // Keeps the splash up for at least two seconds: 500 ms elapsed gives a 1500 ms delay, and
        // 2500 ms gives 0.
        val delay = max(0L, 2000 - elapsedMillis())
        if (launched) return
        // Cancels any launch still waiting, so only the latest intent is started.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
                {
                    launched = true
                    Log.i("TimeStamps","Splashscreen After")
                    startActivity(intent)
                    finish()
                },
                delay
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iterableApi = IterableApi.getInstance()
        iterableApi.s().z(true)
        Log.i("TimeStamps","Splashscreen Before")
        mainViewModel.userState.observe(this, StateObserver())
        // When the view model reports no links, the user is prompted here, as well as from the
        // Branch callback in onStart.
        mainViewModel.hasLinks.observe(this, Observer {
            if (!it) {
                mainViewModel.promptUser(this)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A view intent that arrives while this activity is alive goes straight to MainActivity
        // when its URI maps to an AppLink.
        if (intent?.action != null && intent.action!!
                        .equals(Intent.ACTION_VIEW, ignoreCase = true)) {
            val appLink = AppLinkFactory.fromUri(intent.data)
            if (appLink != null) MainActivity.startWithAppLink(this, appLink)
        }

        // Replaces the stored intent so that onStart's Branch callback reads the new link's data
        // and extras.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        val branch = Branch.getInstance()
        // The callback takes the first AppLink it finds, in this order: Branch referral params
        // (only when there is no error), then the view intent's URI, then the intent's string
        // extras; it may stay null.
        branch.initSession(
                { branchReferralParams, error ->
                        var appLink: AppLink? = null
                        if (error == null && branchReferralParams != null) {
                            val values = jsonToMap(branchReferralParams)
                            appLink = AppLinkFactory.build(values, intent.data?.toString())
                        }
                        if (appLink == null) {
                            if (intent?.action != null && intent.action!!.equals(Intent.ACTION_VIEW, ignoreCase = true)) {
                                appLink = AppLinkFactory.fromUri(intent.data)
                            }
                        }
                        if (appLink == null) {
                            val extras = intent?.extras
                            if (extras != null) {
                                // Only String extras are kept; extras of other types are dropped
                                // before fromMap.
                                val bundle = HashMap<String, Any>()
                                for (key in extras.keySet()) {
                                    val obj = extras.get(key)
                                    if (obj is String) {
                                        bundle[key] = obj
                                    }
                                }
                                appLink = AppLinkFactory.fromMap(bundle)
                            }
                        }
                            // Stored on the view model so StateObserver can pass it to
                            // createIntent when the user state arrives.
                            mainViewModel.appLinksNavigator = appLink
                            mainViewModel.promptUser(this)
                    },
                intent?.data,
                this
        )
    }

    override fun onStop() {
        super.onStop()
        // Finishing on stop means this activity is never resumed from the back stack after it
        // leaves the screen.
        finish()
    }

    override fun onDestroy() {
        // Drops a pending launch so it cannot start an activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private inner class StateObserver
        : Observer<UserStateController.UserState> {
        override fun onChanged(userState: UserStateController.UserState) {
            when (userState) {
                // Non-cancelable dialog: through DialogListener, the negative button logs out and
                // the positive button prompts the user again.
                UserStateController.UserState.ERROR -> {
                    val builder = AlertDialogFragment.Builder(resources)
                    builder.setMessage(R.string.error_message_generic_fetch)
                    builder.setNegativeButton(R.string.settings_logout)
                    builder.setPositiveButton(R.string.common_retry)
                    builder.setCancelable(false)
                    builder.show(supportFragmentManager, null)
                            .setResultListener(DialogListener())
                }
                else -> {
                    val intent = UserStateController.createIntent(this@DeeplinkActivity, userState, mainViewModel.appLinksNavigator)
                    if (intent != null) {
                        // Intents flagged preLoad wait until loading reports true before
                        // launching; all others launch after the splash delay.
                        if (intent.getBooleanExtra("preLoad", false)) {
                            mainViewModel.loading
                                    .observe(this@DeeplinkActivity, PreloadObserver(intent))
                        } else {
                            launchAfterSplash(intent)
                        }
                    }
                }
            }
        }

        private inner class PreloadObserver(private val intent: Intent) : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                // Only a true value launches, and the intent then starts without a transition
                // animation.
                if (aBoolean!!) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    launchAfterSplash(intent)
                }
            }
        }

        private inner class DialogListener : AlertDialogFragment.DialogResultListener {
            override fun onNegativeClick(tag: String?, arguments: Any?) {
                UserStore.getInstance().logout()
            }

            override fun onPositiveClick(tag: String?, arguments: Any?) {
                mainViewModel.promptUser(this@DeeplinkActivity)
            }
        }
    }

    companion object {
        /**
         * Copies only String values, skipping other types and keys that throw JSONException; for
         * example, {"a":"x","n":5} gives {a=x}.
         */
        fun jsonToMap(jsonobj: JSONObject): Map<String, Any> {
            val retMap = HashMap<String, Any>()
            for (key in jsonobj.keys()) {
                try {
                    when (val value = jsonobj.get(key)) {
                        is String -> retMap[key] = value
                    }
                } catch (e: JSONException) {
                    // values that cannot be read are skipped
                }
            }
            return retMap
        }
    }
}
