package com.cyteto.main.core

import android.content.Context
import com.cyteto.main.api.Callback
import com.cyteto.main.api.UserService
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.store.UserStore
import com.google.gson.annotations.SerializedName
import org.koin.core.context.GlobalContext
import java.util.UUID

/**
 * This device's registration with the backend: a random device id made on first use (sent as the
 * X-Optimity-Installation-Id header), the push token and the user the device belongs to. It is
 * kept as JSON in the "prefInstallation" preferences and is the body of POST app/installations.
 */
class Installation private constructor(
    @SerializedName("deviceId")
    val id: String,
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("appVersion")
    val appVersion: String
) {
    @SerializedName("pushToken")
    var pushToken: String? = null
        private set

    @SerializedName("userProfileId")
    var userProfileId: Long? = null
        private set

    /** Keeps the new push token and registers it with the backend. */
    fun saveToken(token: String?) {
        pushToken = token
        save()
        register()
    }

    private fun save() {
        prefs()?.edit()?.putString(KEY_INSTALLATION, Api.getInstance().toJson(this))?.commit()
    }

    private fun register() {
        // Only a signed-in user can reach the instance server.
        if (UserStore.getInstance()?.isLoggedIn == true) {
            userService().makeSureInstallation(this, Callback { _, _ -> })
        }
    }

    companion object {
        private const val PREFS_NAME = "prefInstallation"
        private const val KEY_INSTALLATION = "installation"
        private const val DEVICE_TYPE = "android"
        private const val APP_VERSION = "8.20.0"

        private var current: Installation? = null

        private fun prefs() = Application.getInstanceOrNull()
            ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        private fun userService(): UserService = GlobalContext.get().get(UserService::class, null, null)

        /**
         * The stored installation, created on first use. Null only before the application exists.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): Installation? {
            current?.let { return it }
            val prefs = prefs() ?: return null
            val stored = prefs.getString(KEY_INSTALLATION, null)
                ?.let { Api.getInstance().fromJson(it, Installation::class.java) }
            current = stored ?: Installation(UUID.randomUUID().toString(), DEVICE_TYPE, APP_VERSION)
                .also { it.save() }
            return current
        }

        /** Forgets this installation; the next use makes a new device id. */
        @JvmStatic
        @Synchronized
        fun reset() {
            current = null
            prefs()?.edit()?.remove(KEY_INSTALLATION)?.commit()
        }

        /** Ties this device to the signed-in user on the backend. */
        @JvmStatic
        fun setUserProfile(profile: UserProfile?) {
            val installation = getInstance() ?: return
            if (profile == null) return
            installation.userProfileId = profile.profileID
            installation.save()
            installation.register()
            userService().associateInstallation(installation.id, Callback { _, _ -> })
        }

        /** Removes the device from the given user's account on the backend. */
        @JvmStatic
        fun clearForUser(profile: UserProfile?) {
            val installation = getInstance() ?: return
            if (profile == null || installation.userProfileId != profile.profileID) return
            val sessionToken = UserStore.getInstance().sessionTokenLiveData.value ?: return
            installation.userProfileId = null
            installation.save()
            userService().linkInstallation(installation.id, sessionToken, Callback { _, _ -> })
        }

        /**
         * Runs the block on the main thread and then resets the installation, so the next server
         * gets a fresh registration.
         */
        @JvmStatic
        fun scheduleReset(block: Runnable) {
            Application.mainHandler.post {
                block.run()
                reset()
            }
        }
    }
}
