package com.cyteto.main.core

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.myhealthsphere.challenger.R

/**
 * Which backend the app talks to. The choice is a setting kept in the "prefEnvironment"
 * preferences: key "server" holds a [Server] name (default PRODUCTION), key "customServerUrl"
 * the URL used by CUSTOM. The fixed servers' URLs are string resources.
 */
class EnvironmentManager(context: Context) {

    enum class Server(@StringRes val urlRes: Int, val displayName: String) {
        PRODUCTION(R.string.server_url_production, "Production"),
        BETA(R.string.server_url_beta, "Beta"),
        DEV(R.string.server_url_dev, "Dev"),
        CUSTOM(0, "Custom")
    }

    private val appContext: Context = context.applicationContext

    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var server: Server
        get() = prefs.getString(KEY_SERVER, null)
            ?.let { name -> Server.values().firstOrNull { it.name == name } }
            ?: Server.PRODUCTION
        set(value) {
            prefs.edit().putString(KEY_SERVER, value.name).commit()
        }

    val serverName: String
        get() = server.displayName

    val customServerUrl: String?
        get() = prefs.getString(KEY_CUSTOM_SERVER_URL, null)

    fun setCustomServerUrl(context: Context, url: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_CUSTOM_SERVER_URL, url).commit()
    }

    /**
     * Base URL for the API services. CUSTOM falls back to production while no URL is stored.
     */
    fun getServerUrl(): String {
        val current = server
        if (current == Server.CUSTOM) {
            customServerUrl?.let { return it }
            return appContext.getString(Server.PRODUCTION.urlRes)
        }
        return appContext.getString(current.urlRes)
    }

    companion object {
        const val PREFS_NAME = "prefEnvironment"
        const val KEY_SERVER = "server"
        const val KEY_CUSTOM_SERVER_URL = "customServerUrl"
    }
}
