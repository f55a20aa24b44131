/*
 * Keeps step syncing, login state and foreground analytics in step with the app's lifecycle and
 * with messages on the app's event bus. On start it may post a silent RequestStepSyncEvent, which
 * reaches syncSteps through this object's own subscription. syncSteps then starts a Google Fit
 * sync or posts a delayed success status, and afterwards syncs Samsung Health if it is installed.
 * A FetchUserGlobalResponse either posts InvalidStateEvent when the stored company's instance URL
 * differs from the new one, or asks UserStore for the user object again. Both bus subscriptions
 * are made at construction and last until ON_DESTROY.
 */
package com.cyteto.main.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.google.GoogleFitHelper
import com.cyteto.main.common.google.GoogleFitPluginHelper
import com.cyteto.main.common.samsung.SamsungHealthHelper
import com.cyteto.main.model.event.InvalidStateEvent
import com.cyteto.main.model.event.RequestStepSyncEvent
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.network.response.authentication.FetchUserGlobalResponse
import com.cyteto.main.store.UserStore
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Desc: Observe the application lifecycle and track events like foreground/background events
 * and user invalidation states.
 */
class OptimityBackgroundObserver : LifecycleObserver {

    /**
     * A background coroutine writes this after a sync, and other threads read it. At 0 no sync has
     * happened yet, so every interval check passes.
     */
    @Volatile
    private var lastSyncMillis = 0L
    private val minIntervalMillis = 60_000L // 1 min
    private val foregroundIntervalMillis = 600_000L // 10 min

    private var stepSyncDisposable: Disposable? = null
    private var userResponseDisposable: Disposable? = null

    /**
     * isSilent in the request is passed on to syncSteps. Errors from either stream only go to
     * Crashlytics.
     */
    init {
        stepSyncDisposable = EventBus.getInstance()
            .listen(RequestStepSyncEvent::class.java)
            .subscribe({ syncSteps(it.isSilent) }, ::reportError)

        userResponseDisposable = EventBus.getInstance()
            .listen(FetchUserGlobalResponse::class.java)
            .subscribe(::handleUserResponse, ::reportError)
    }

    /**
     * The date comes from the device's default zone, but midnight is placed in UTC. A local date
     * of the 5th always gives 00:00 UTC on the 5th.
     */
    private fun getStartOfToday(): ZonedDateTime {
        return LocalDate.now().atStartOfDay(ZoneId.of("UTC"))
    }

    private fun handleUserResponse(response: FetchUserGlobalResponse) {

        var logOut = false

        // A failed response skips every check and falls through to requestUserObject(true).
        if (response.isSuccess) {

            val userProfile = response.authenticatedUser.userProfile
            val customToken = response.authenticatedUser.customToken

            if (customToken != null) {

                // no Firebase user is signed in
                if (FirebaseAuth.getInstance().currentUser == null) {
                    UserStore.getInstance().userProfile
                }

            }

            // A switch is detected only when both the stored and the new company exist and their
            // instance URLs differ. A null stored profile or company never triggers a logout.
            if (userProfile?.company != null) {

                val company = userProfile.company!!

                // the user's company has changed
                if (UserStore.getInstance().userProfile != null) {

                    val storedCompany = UserStore.getInstance().userProfile!!.company

                    if (storedCompany != null && storedCompany.instanceUrl != company.instanceUrl) {

                        // The stored profile is replaced before InvalidStateEvent is posted, so
                        // listeners of that event see the new company.
                        UserStore.getInstance().setUserProfileAndNotify(userProfile)

                        Analytics.getInstance().logSwitchCompany(Analytics.FEATURE.IGNORE, company)

                        logOut = true
                    }
                }

            }

        }

        if (logOut) {
            EventBus.getInstance().post(InvalidStateEvent())
        } else {
            UserStore.getInstance().requestUserObject(true)
        }
    }

    private fun wasOpenedToday(): Boolean {
        // Exact equality means any older stored value counts as not opened today.
        return getStartOfToday().toEpochSecond() == UserStore.getInstance()
            .lastForegroundEventTime
    }

    /**
     * With lastSyncMillis at 1,000,000 and now at 1,060,000, the gap of 60,000 meets the
     * one-minute interval and this returns true.
     */
    private fun hasElapsed(minIntervalMillis: Long): Boolean {
        return System.currentTimeMillis() - lastSyncMillis >= minIntervalMillis
    }

    private fun reportError(throwable: Throwable?) {
        throwable?.run { FirebaseCrashlytics.getInstance().recordException(this) }
    }

    private fun syncSteps(isSilent: Boolean) {

        // The first branch covers no Google Fit at all, or Google Fit with no signed-in account.
        // Only the second case is recorded as a crash.
        if (!GoogleFitHelper.isGoogleFitAvailable()
            || GoogleFitHelper.getSignedInAccount(Application.instance.applicationContext) == null
        ) {

            if (GoogleFitHelper.isGoogleFitAvailable()
                && GoogleFitHelper.getSignedInAccount(Application.instance.applicationContext) == null
            ) {
                Analytics.recordCrashlytics(RuntimeException("google_fit_not_setup"))
            }

            // The status event is posted even though no Google Fit sync ran.
            sendFakeResponse(true)

        } else if (hasElapsed(minIntervalMillis)) {

            // this has been more than a minute, sync Google Fit by default
            syncGoogleFitOnce()

        } else if (UserStore.getInstance().googleFitSyncStatus == 1) {

            // less than a minute since the last sync
            Analytics.recordCrashlytics(RuntimeException("google_fit_threshold_not_met"))

            sendFakeResponse(isSilent)

        } else {

            // this is less than a min since we last ran a Google Fit sync;
            syncGoogleFitOnce()
        }

        // Samsung Health is checked whichever Google Fit branch ran above.
        val samsungHealth = SamsungHealthHelper.getInstance(Application.instance.applicationContext)

        if (samsungHealth.isSamsungHealthInstalled()) {
            samsungHealth.syncIfPermitted()
        }

    }

    /**
     * After two seconds this posts SYNC_SUCCESSFUL on the main thread, so listeners can update the
     * UI.
     */
    private fun sendFakeResponse(isSyncSuccessful: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            // 2 seconds delay to imitate a sync call
            delay(2000)
            withContext(Dispatchers.Main) {
                EventBus.getInstance()
                    .post(StepSyncStatusChangedEvent(StepSyncStatusChangedEvent.SYNC_SUCCESSFUL))
            }
        }
    }

    private fun syncGoogleFitOnce() {

        // This skips the call if a sync is already running, so two quick requests start one sync.
        if (GoogleFitPluginHelper.isSyncWorkRunning()) return

        CoroutineScope(Dispatchers.Default).launch {
            GoogleFitPluginHelper.syncGoogleFit()
            // This is set only after syncGoogleFit returns, so the interval is measured from the
            // end of the last sync.
            lastSyncMillis = System.currentTimeMillis()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        Analytics.getInstance().logAppBackground()
    }

    /**
     * After disposal, sync requests and user responses posted to the bus are no longer handled
     * here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyApplication() {
        stepSyncDisposable?.dispose()
        userResponseDisposable?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {

        // The ten-minute window uses the last Google Fit sync time, not the last time the app came
        // to the foreground.
        if (hasElapsed(foregroundIntervalMillis)) {
            val googleFitAvailable = (GoogleFitHelper.isGoogleFitAvailable()
                    && GoogleFitHelper.getSignedInAccount(Application.instance.applicationContext) != null)

            val samsungHealth = SamsungHealthHelper.getInstance(Application.instance.applicationContext)

            val samsungHealthAvailable = samsungHealth.isSamsungHealthInstalled()

            // Only request sync if any of fitness app installed
            if (googleFitAvailable || samsungHealthAvailable) {
                // The request is silent and is handled by this object's own subscription in
                // syncSteps.
                EventBus.getInstance().post(RequestStepSyncEvent(true))
            }
        }

        if (UserStore.getInstance().isLoggedIn) {
            ApiClient.authRepository.refresh()
        }

        // The foreground event is logged at most once per date, because the stored value becomes
        // today's start.
        if (!wasOpenedToday()) {
            Analytics.getInstance().logAppForeground()
            UserStore.getInstance()
                .setLastForegroundEventTime(getStartOfToday().toEpochSecond())
        }
    }
}
