/*
 * Opens a sync URL, passed in by createIntent, in a Custom Tab and closes itself once the user
 * comes back. The launched flag is saved and restored across recreation. It makes onResume open
 * the tab only on the first resume that has extras, and every later resume finishes the activity.
 * When a VIEW intent carrying data arrives through onNewIntent, the activity posts
 * ExternalDeviceConnectedEvent on EventBus and finishes.
 */
package com.cyteto.main.ui.premium

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent

import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.app.BaseActivity
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.ExternalDeviceConnectedEvent

class PremiumCheckoutActivity : BaseActivity(R.layout.activity_connect_devices) {

    private var syncUrl: String? = null
    private var launched: Boolean = false
    private var completeUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring launched stops a recreated activity, for example after rotation, from opening
        // the tab a second time.
        launched = savedInstanceState?.getBoolean("stateLaunched", false) ?: false
        setupToolbar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("stateLaunched", launched)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        val data = intent.dataString
        // Only a VIEW intent with data ends the flow here; any other new intent leaves the screen
        // open.
        if (Intent.ACTION_VIEW == action && data != null) {
            try {
                EventBus.getInstance().post(ExternalDeviceConnectedEvent())
            } catch (e: Exception) {
                // A failed post is only printed, so finish still runs.
                e.printStackTrace()
            }
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getAnalyticsFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.PREMIUM
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Opens the sync URL once in a Custom Tab; coming back to this screen closes it.
    override fun onResume() {
        super.onResume()
        if (intent?.extras != null
                && !launched) {
            syncUrl = intent.getStringExtra("argSyncURL")
            completeUrl = intent.getStringExtra("argCompleteURL")
            if (null == completeUrl) completeUrl =
                "http://localhost"
            val customTabsIntent = CustomTabsIntent.Builder()
                    .apply { setShowTitle(true) }
                    .build()
                    .apply {
                        // Both flags go on the Custom Tab intent: NO_HISTORY keeps the tab out of
                        // the history once the user leaves it, and NEW_TASK starts it in a new
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            customTabsIntent.launchUrl(this, Uri.parse(syncUrl))
            // Setting the flag after launching makes the resume on return from the tab take the
            // finish branch.
            launched = true
        } else {
            finish()
        }
    }

    companion object Launcher {
        fun createIntent(context: Context, syncUrl: String): Intent =
                Intent(context, PremiumCheckoutActivity::class.java)
                        .apply { putExtra("argSyncURL", syncUrl) }

    }
}
