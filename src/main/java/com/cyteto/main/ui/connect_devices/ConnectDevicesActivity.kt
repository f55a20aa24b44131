/*
 * Starts an external device connection by opening a plugin's sync URL in a Custom Tab while
 * showing the plugin's logo and name. createIntent packs the plugin and URLs into extras. The
 * first onResume reads them, launches the tab once and sets connectStarted. When the user comes
 * back, the next onResume sees that flag and finishes the activity. If a VIEW intent with data
 * reaches onNewIntent instead, it posts ExternalDeviceConnectedEvent on the EventBus and finishes.
 */
package com.cyteto.main.ui.connect_devices

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.app.BaseActivity
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.ExternalDeviceConnectedEvent
import com.cyteto.main.model.plugin.PluginModel
import android.widget.TextView

class ConnectDevicesActivity : BaseActivity(R.layout.activity_connect_devices) {

    private var plugin: PluginModel? = null
    private var syncUrl: String? = null
    private var completeUrl: String? = null
    /**
     * Set only after the tab launch, so that the next onResume closes the activity instead of
     * opening the tab again.
     */
    private var connectStarted: Boolean = false

    private fun setupToolbar() {
        val toolbar =
            findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getAnalyticsFeature(): Analytics.FEATURE? {
        return Analytics.FEATURE.INTEGRATIONS;
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val appLinkAction = intent.action
        val appLinkData = intent.dataString

        // Any VIEW intent with data counts as completion; the incoming URL is not compared with
        // completeUrl.
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            try {
                EventBus.getInstance().post(ExternalDeviceConnectedEvent())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onResume() {
        super.onResume()

        val b = intent

        // Missing extras or a resume after the tab was already launched both end the activity
        // here.
        if (b == null || b.extras == null || !intent.hasExtra(ROUTE_ARG_1) || connectStarted) {
            finish()
            return
        }

        plugin = intent.getSerializableExtra(ROUTE_ARG_1) as PluginModel
        syncUrl = intent.getStringExtra(ROUTE_ARG_2)
        completeUrl = intent.getStringExtra(ROUTE_ARG_3)
        // With no completion URL from the caller, a local address is used.
        if (completeUrl == null)
            completeUrl = "http://localhost"
        findViewById<MODraweeView>(R.id.connect_devices_imageview)?.setImageURI(plugin?.logoURL)
        findViewById<TextView>(R.id.connect_devices_textview)?.text =
            String.format(getString(R.string.connecting), plugin?.pluginName)

        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.bpDarker_blue))

        builder.setShowTitle(true)

        val customTabsIntent = builder.build()

        // NO_HISTORY keeps the tab off the back stack once it is left, and NEW_TASK opens it in
        // its own task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        customTabsIntent.launchUrl(this, Uri.parse(syncUrl))

        connectStarted = true

    }

    companion object {

        private val ROUTE_ARG_1 = "argPlugin"
        private val ROUTE_ARG_2 = "argSyncURL"
        private val ROUTE_ARG_3 = "argCompleteURL"

        /**
         * All three values may be null here. onResume only checks that the plugin key is present
         * before reading the extras.
         */
        fun createIntent(context: Context, plugin: PluginModel?, syncURL: String?, completeURL: String?): Intent {
            val intent = Intent(context, ConnectDevicesActivity::class.java)
            intent.putExtra(ROUTE_ARG_1, plugin)
            intent.putExtra(ROUTE_ARG_2, syncURL)
            intent.putExtra(ROUTE_ARG_3, completeURL)
            return intent
        }
    }

}
