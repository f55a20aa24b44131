/*
 * Hosts the bottom-navigation screen. Tabs come from the view model's tab list, each menu item is
 * mapped to an AppLink, and selecting an item swaps that tab's fragment into the container after
 * emptying the back stack. Links from the event bus, from the launching intent and from
 * onNewIntent all pass through launchAppLink, which can select a tab, push a fragment, start an
 * activity, show an ad, or first fetch data through loadAsyncAppLink. Step-sync setup starts one
 * second after creation: it connects Samsung Health when installed, and otherwise runs the
 * activity-recognition permission and Google Fit sign-in chain that ends in an hourly sync worker.
 * selectedId is saved and restored so the chosen tab survives recreation, and the tab-list
 * observer reselects it once the menu is rebuilt.
 */
package com.cyteto.main.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.myhealthsphere.challenger.R
import com.cyteto.main.ads.AdEngineRegistry
import com.cyteto.main.ads.AdManager
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.activities.PathwayAppLink
import com.cyteto.main.applinks.misc.AdAppLink
import com.cyteto.main.applinks.misc.CarrotHomeAppLink
import com.cyteto.main.applinks.misc.CarrotRewardsAppLink
import com.cyteto.main.applinks.misc.HomeAppLink
import com.cyteto.main.applinks.misc.RegisterAppLink
import com.cyteto.main.applinks.misc.RewardsAppLink
import com.cyteto.main.applinks.multiplayer.LeaderboardsAppLink
import com.cyteto.main.applinks.multiplayer.MultiplayerAppLink
import com.cyteto.main.applinks.multiplayer.MultiplayerV2AppLink
import com.cyteto.main.applinks.multiplayer.StepTogetherAppLink
import com.cyteto.main.applinks.multiplayer.StepTogetherV2AppLink
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.google.GoogleFitHelper
import com.cyteto.main.common.google.GoogleFitPluginHelper
import com.cyteto.main.common.google.GoogleFitWorker
import com.cyteto.main.common.samsung.SamsungHealthCallback
import com.cyteto.main.common.samsung.SamsungHealthHelper
import com.cyteto.main.common.util.SnackbarHelper
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.core.EventBus
import com.cyteto.main.database.ResourceStatus
import com.cyteto.main.tabs.BadgeViewModel
import com.cyteto.main.model.event.BadgeUpdateEvent
import com.cyteto.main.model.event.InvalidStateEvent
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.model.user.UserProfile.OfferingType
import com.cyteto.main.network.response.AppLinkResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.network.response.categories.FetchCategoryResponse
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardIdResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.activities.pathway.PathwayFragment
import com.cyteto.main.ui.home.MergeHomeFragment
import com.cyteto.main.ui.leaderboard.leaderboardscores.LeaderboardScoresFragment
import com.cyteto.main.ui.premium.PremiumFragment
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class MainActivity : NavigationActivity(R.layout.activity_main), SamsungHealthCallback {
  /**
   * Link read from the launching intent in onCreate. It is launched only after the first
   * successful tab load, and only when no tab was restored, so the first tab's fragment is already
   * in place when the link runs.
   */
  private var pendingAppLink: AppLink? = null
  /**
   * Menu item id of the tab last shown, or 0 when none has been shown yet. showTabFragment writes
   * it, and it is restored from the "selectedId" bundle key.
   */
  private var selectedId: Int = 0
  /**
   * Maps each inflated menu item id to its tab's link and is rebuilt on every successful tab load.
   * mutableMapOf keeps insertion order, so the position of a value here is the position of its
   * item in the menu, which findTabIndex relies on.
   */
  private var appLinkMenuMap: MutableMap<Int, AppLink> = mutableMapOf()
  /**
   * Caches tab fragments by menu item id so a tab keeps one instance. It is assigned in onCreate
   * only after the bottom-navigation check passes.
   */
  private lateinit var fragmentMap: MutableMap<Int, Fragment>
  private var adManager: AdManager? = null
  /**
   * Coroutine most recently started by runGoogleFitSync; onDestroy cancels it.
   */
  private var googleFitSyncJob: Job? = null

  /**
   * Status bar color saved by showTouchBlocker and put back by hideTouchBlocker. It is 0 until
   * showTouchBlocker has run, so the two calls are meant to come in pairs.
   */
  private var originalStatusBarColor: Int = 0

  private val viewModel: BadgeViewModel by viewModel()

  /**
   * Pops up to and including the first entry, which empties the whole stack.
   * executePendingTransactions applies the pop at once, so the replace that callers commit next
   * does not land under stale entries. The early return is needed because getBackStackEntryAt(0)
   * fails on an empty stack.
   */
  private fun clearBackStack() {
    val fragmentManager = supportFragmentManager
    if (fragmentManager.backStackEntryCount == 0) return

    val entry = fragmentManager.getBackStackEntryAt(0)
    fragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    fragmentManager.executePendingTransactions()
  }

  /**
   * Runs one immediate sync and enqueues the periodic worker only from its completion callback.
   * KEEP leaves an existing "googleFitSync" schedule untouched, so repeat calls do not restart the
   * hourly period. If a sync is already running, runGoogleFitSync returns without calling back,
   * and nothing is enqueued on that call.
   */
  private fun scheduleGoogleFitSync() {
    runGoogleFitSync {
      val workRequest = PeriodicWorkRequestBuilder<GoogleFitWorker>(1, TimeUnit.HOURS).build()
      WorkManager.getInstance(this).enqueueUniquePeriodicWork("googleFitSync", androidx.work.ExistingPeriodicWorkPolicy.KEEP, workRequest)
    }
  }

  private fun getAdManager(): AdManager {
    // Creates the manager on first use and reuses it afterwards.
    return adManager ?: AdManager(this, AdEngineRegistry()).also { adManager = it }
  }

  /**
   * Returns the menu position of the tab that should show this link, or -1 if there is none.
   * Home/CarrotHome, Multiplayer/StepTogether and Rewards/CarrotRewards each count as one tab;
   * other links match by simple class name. Example: a CarrotRewardsAppLink with tabs [Home,
   * Rewards, More] gives 1.
   */
  private fun findTabIndex(appLink: AppLink): Int = appLinkMenuMap.values.indexOfFirst { menuAppLink ->
    when {
      appLink is HomeAppLink || appLink is CarrotHomeAppLink -> menuAppLink is HomeAppLink || menuAppLink is CarrotHomeAppLink
      appLink is MultiplayerAppLink || appLink is StepTogetherAppLink -> menuAppLink is MultiplayerAppLink || menuAppLink is StepTogetherAppLink
      appLink is RewardsAppLink || appLink is CarrotRewardsAppLink -> menuAppLink is RewardsAppLink || menuAppLink is CarrotRewardsAppLink
      appLink is MultiplayerV2AppLink && menuAppLink is MultiplayerV2AppLink -> true
      else -> menuAppLink::class.java.simpleName == appLink::class.java.simpleName
    }
  }

  /**
   * Dispatches a link by what its launch returns. An ad link with a missing or non-numeric id does
   * nothing.
   */
  private fun launchAppLink(appLink: AppLink) {
    if (appLink is AdAppLink) {
      appLink.adId?.toLongOrNull()?.let { playStoreId -> getAdManager().showAd(this, playStoreId) }
      return
    }

    when (val result = appLink.launch(this)) {
      // A null result means the link needs server data before it can open.
      null -> loadAsyncAppLink(appLink)
      is Fragment -> {
        val tabIndex = findTabIndex(appLink)
        if (tabIndex >= 0) {
          val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)
          val menuItem = bottomNav.menu.getItem(tabIndex)
          // Setting selectedItemId fires the navigation listeners, so showTabFragment shows the
          // tab's own fragment. The fragment instance returned by launch is dropped.
          bottomNav.selectedItemId = menuItem.itemId
        } else {
          replaceFragment(result)
        }
      }
      is Intent -> {
        // A StepTogetherV2 link switches to the multiplayer V2 tab first, so the started activity
        // sits over that tab.
        if (appLink is StepTogetherV2AppLink) {
          val multiplayerTabIndex = findTabIndex(MultiplayerV2AppLink())
          if (multiplayerTabIndex >= 0) {
            val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            val menuItem = bottomNav.menu.getItem(multiplayerTabIndex)
            bottomNav.selectedItemId = menuItem.itemId
          }
        }

        // A nonzero flags value is passed as the request code, so its result comes back through
        // onActivityResult.
        if (appLink.getFlags() != 0) {
          startActivityForResult(result, appLink.getFlags())
        } else {
          startActivity(result)
        }
      }
    }
  }

  /**
   * Each handled link type shows a loading message, fetches its data, and dismisses the message
   * when the reply arrives. A null response ends the flow silently. Any other link type is
   * ignored.
   */
  private fun loadAsyncAppLink(appLink: AppLink) {
    when (appLink) {
      is RegisterAppLink -> {
        showProgress(resources.getString(R.string.common_loading))
        ApiClient.getAppLinkService().fetchAppLink(appLink, object : Callback<AppLinkResponse> {
          override fun onResponse(response: AppLinkResponse?, errorResponse: ErrorResponse?) {
            dismissProgressDelayed()
            response ?: return
            // The server answers with another link, which is handed to AppLinkFactory.dispatch
            // rather than opened here.
            response.getAppLink()?.let { AppLinkFactory.dispatch(it) }
          }
        })
      }
      is LeaderboardsAppLink -> {
        showProgress(resources.getString(R.string.common_loading))
        ApiClient.getLeaderboardService().fetchLeaderboardId(appLink.leaderboardId, object : Callback<FetchLeaderboardIdResponse> {
          override fun onResponse(response: FetchLeaderboardIdResponse?, errorResponse: ErrorResponse?) {
            dismissProgressDelayed()
            response ?: return
            response.getLeaderboard()?.let { leaderboard ->
              replaceFragment(LeaderboardScoresFragment.newInstance(leaderboard))
            }
          }
        })
      }
      is PathwayAppLink -> {
        showProgress(resources.getString(R.string.common_loading))
        ApiClient.getCategoryService().fetchCategory(appLink.categoryId, false, object : Callback<FetchCategoryResponse> {
          override fun onResponse(response: FetchCategoryResponse?, errorResponse: ErrorResponse?) {
            dismissProgressDelayed()
            response ?: return
            response.getCategory()?.let { category ->
              val fragment = PathwayFragment.newInstance(category)
              // The fragment is built only to supply its class and arguments for the new
              // NavigationActivity intent.
              startActivity(NavigationActivity.createIntentWithArgs(this@MainActivity, fragment::class.java, fragment.arguments))
            }
          }
        })
      }
    }
  }

  private fun showProfileError(event: UserProfileErrorEvent) = getMainViewModel().onProfileError(event)

  /**
   * Looks for the tab's fragment in three steps: still attached under its tag, then the cache,
   * then a fresh launch. It returns false for an unmapped item, so the navigation view does not
   * select it. For mapped items it returns true even when launch produced no fragment, and
   * selectedId is set in both cases.
   */
  private fun showTabFragment(item: MenuItem): Boolean {
    selectedId = item.itemId
    val appLink = appLinkMenuMap[item.itemId] ?: return false

    var fragment = supportFragmentManager.findFragmentByTag(appLink::class.java.toString())
    if (fragment == null) fragment = fragmentMap[item.itemId]

    if (fragment == null) {
      val launchResult = appLink.launch(this)
      if (launchResult is Fragment) {
        fragment = launchResult
        fragmentMap[item.itemId] = fragment
      }
    }

    if (fragment != null) {
      if (fragment is PremiumFragment) {
        val profile = UserStore.getInstance().userProfile2
        // The premium click event is sent only for BASIC offerings, with tag "tab".
        if (profile?.offeringType == OfferingType.BASIC) {
          val params = hashMapOf<String, Any>("tag" to "tab")
          params["offering_type"] = OfferingType.BASIC.name
          Analytics.getInstance().sendEvent(Analytics.EVENT.PREMIUM_CLICK, params)
        }
      }

      // Emptying the stack first means Back does not return to pages pushed while the previous tab
      // was showing.
      clearBackStack()
      supportFragmentManager.beginTransaction().apply {
        // The tag string equals the one findFragmentByTag builds from appLink::class.java, so an
        // attached tab fragment is found again.
        replace(R.id.fragmentContainer, fragment, appLink.javaClass.toString())
        commit()
      }
      applyStatusBarColor(fragment)
    }
    return true
  }

  /**
   * Acts only when pages are stacked over the tab, and then returns to the cached root fragment. A
   * tab whose fragment was found by tag was never cached, so nothing happens for it.
   */
  private fun reselectTab(item: MenuItem) {
    if (supportFragmentManager.backStackEntryCount > 0) {
      val appLink = appLinkMenuMap[item.itemId]
      val fragment = fragmentMap[item.itemId]

      if (appLink != null && fragment != null) {
        clearBackStack()
        supportFragmentManager.beginTransaction().apply {
          replace(R.id.fragmentContainer, fragment, appLink.javaClass.toString())
          commit()
        }
      }
    }
  }

  /**
   * With no signed-in account, the dialog opens with false. With an account and sync status 2, it
   * opens with true. Otherwise an account with an id is subscribed and the sync is scheduled.
   */
  private fun checkGoogleSignIn() {
    val account = GoogleFitHelper.getSignedInAccount(this)
    if (account != null) {
      if (UserStore.getInstance().googleFitSyncStatus == 2) {
        GoogleFitHelper.showAuthenticationDialog(this, true)
      } else if (account.id != null) {
        GoogleFitHelper.ensureSubscribed(this, account)
        scheduleGoogleFitSync()
      }
    } else {
      GoogleFitHelper.showAuthenticationDialog(this, false)
    }
  }

  private fun cancelGoogleFitSync() {
    // Uses the same unique name as scheduleGoogleFitSync, so it stops that worker.
    WorkManager.getInstance(this).cancelUniqueWork("googleFitSync")
  }

  /**
   * Skips everything, including the callback, while sync work is running. The sync itself runs on
   * Dispatchers.Default and the callback runs on Main. The scope is not tied to the activity; only
   * the latest job is kept for onDestroy to cancel.
   */
  private fun runGoogleFitSync(force: Boolean = false, callback: (Boolean) -> Unit = {}) {
    if (GoogleFitPluginHelper.isSyncWorkRunning()) return

    Analytics.log("google_fit_app_start_sync")

    googleFitSyncJob = CoroutineScope(Dispatchers.Default).launch {
      val status = GoogleFitPluginHelper.syncGoogleFit()

      withContext(Dispatchers.Main) { callback(status) }
    }
  }

  override fun onPermissionsGranted() {
    // Samsung Health is disconnected after permissions are granted. On denial, onPermissionsDenied
    // connects it again with this activity.
    SamsungHealthHelper.getInstance(applicationContext).disconnect()
  }

  fun hideBottomNavigation() {
    findViewById<FrameLayout>(R.id.bottom_navigation).visibility = View.GONE
  }

  /**
   * Undoes showTouchBlocker and re-enables the navigation that onCreate disables while the home
   * tour is pending.
   */
  fun hideTouchBlocker() {
    findViewById<View>(R.id.touch_blocker_view)?.hide()
    findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isEnabled = true

    if (Build.VERSION.SDK_INT >= 21) {
      window.statusBarColor = originalStatusBarColor
    }
  }

  fun isAdLoaded(): Boolean = getAdManager().hasAvailableAd()

  override fun getAnalyticsFeature(): Analytics.FEATURE = Analytics.FEATURE.MAIN

  fun pauseAds() {
    getAdManager().requestAd(false)
  }

  fun showBottomNavigation() {
    findViewById<FrameLayout>(R.id.bottom_navigation).visibility = View.VISIBLE
  }

  /**
   * Saves the current bar color before darkening it, so calling this twice without
   * hideTouchBlocker in between would save the darkened color.
   */
  fun showTouchBlocker() {
    findViewById<View>(R.id.touch_blocker_view)?.show()

    if (Build.VERSION.SDK_INT >= 21) {
      originalStatusBarColor = window.statusBarColor
      window.statusBarColor = ContextCompat.getColor(this, R.color.bpTransparent_black)
    }
  }

  override fun onPermissionsDenied() {
    SamsungHealthHelper.getInstance(applicationContext).connect(this)
  }

  /**
   * From API 29, step data needs the ACTIVITY_RECOGNITION runtime permission. When it is denied
   * and a rationale applies, the request uses code 230, which onRequestPermissionsResult handles.
   * When it is denied without a rationale, Fit is disconnected. When granted, or below API 29, the
   * flow goes on to the sign-in check.
   */
  fun requestActivityPermission() {
    if (Build.VERSION.SDK_INT >= 29) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION)) {
          requestPermissions(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 230)
        } else {
          GoogleFitHelper.disconnectFit(this)
        }
      } else {
        checkGoogleSignIn()
      }
    } else {
      checkGoogleSignIn()
    }
  }

  override fun onInvalidState(event: InvalidStateEvent) = getMainViewModel().onInvalidState()

  override fun onResolutionRequired(healthConnectionErrorResult: HealthConnectionErrorResult) {
    healthConnectionErrorResult.resolve(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Every result is handed to GoogleFitHelper. Failure cancels the periodic worker; success
    // restarts the permission chain.
    GoogleFitHelper.onActivityResult(this, requestCode, resultCode, data, object : GoogleFitHelper.AuthorizationCallback {
      override fun onFailure() = cancelGoogleFitSync()

      override fun onSuccess() = requestActivityPermission()
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The ad manager is created before the layout check, so it exists even if onCreate returns
    // early.
    adManager = getAdManager()

    // Without a bottom navigation view, no subscriptions, observers or delayed health setup are
    // registered, and fragmentMap stays unassigned.
    if (findViewById<BottomNavigationView>(R.id.bottom_navigation) == null) return

    findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { item -> showTabFragment(item) }
    findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemReselectedListener { item -> reselectTab(item) }

    // Navigation stays disabled while the home tour should show; hideTouchBlocker turns it back
    // on.
    findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isEnabled = !UserStore.getInstance().shouldShowHomeTour()

    subscribe(UserProfileErrorEvent::class.java, Consumer { event: UserProfileErrorEvent -> showProfileError(event) })
    subscribe(AppLink::class.java, Consumer { appLink -> launchAppLink(appLink) })

    fragmentMap = HashMap()
    pendingAppLink = extractPushData(intent)

    // On success the menu is rebuilt from scratch. Tabs without navigation, or with priority -1,
    // are hidden, and each remaining link's getPriority is passed to inflateMenu as a menu
    // resource. Example: seven displayable tabs give maxTabs 5, and the loop stops once the menu
    // holds five items.
    viewModel.getTabs().observe(this, Observer { tabListRes ->
      val tabs = tabListRes.data

      if (tabListRes.status == ResourceStatus.SUCCESS) {
        if (tabs != null) {
          val displayTabs = tabs.filter { it.navigation != null && it.navigation?.getPriority() != -1 }
          findViewById<BottomNavigationView>(R.id.bottom_navigation)?.menu?.clear()
          appLinkMenuMap.clear()
          // At most five tabs fit in the bottom navigation
          val maxTabs = minOf(displayTabs.size, 5)
          for (tab in displayTabs) {
            if (findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size() >= maxTabs) break
            findViewById<BottomNavigationView>(R.id.bottom_navigation).itemIconTintList = null
            val appLink = tab.navigation ?: continue
            findViewById<BottomNavigationView>(R.id.bottom_navigation)?.inflateMenu(appLink.getPriority())
            // The item just inflated is the last one, so its id is what gets mapped to the link.
            val item = findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size() - 1)
            appLinkMenuMap[item.itemId] = appLink
          }

          if (findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId != 0) {
            // A saved or earlier tab is reselected through the listener. Otherwise the first tab
            // is shown directly and the pending link runs after it. Because showTabFragment sets
            // selectedId, later reloads such as the one from onResume take the first branch, so
            // the pending link runs only once.
            if (selectedId != 0) {
              findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = selectedId
            } else {
              val initialId = findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(0)
              showTabFragment(initialId)
              pendingAppLink?.let {
                Analytics.getInstance().logNotificationClicked(it)
                launchAppLink(pendingAppLink!!)
              }
            }
          }
        }
      } else if (tabListRes.status == ResourceStatus.ERROR) {
        // On a load error the error view is shown with the resource's message.
        setErrorVisible(true)
        showErrorDetails(null, tabListRes.message, 0)
      }
    })

    // The badge is drawn only when the current menu has a more tab, but the count is always posted
    // on the event bus.
    viewModel.hasBadges.observe(this, Observer { hasCount ->
      if (findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.tab_more) != null) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).getOrCreateBadge(R.id.tab_more).isVisible = hasCount
      }
      EventBus.getInstance().post(BadgeUpdateEvent(hasCount))
    })

    // Any state other than authenticated may replace this screen. The activity finishes only when
    // UserStateController builds an intent for that state.
    viewModel.getStateLiveData().observe(this, Observer { state ->
      if (state == UserStateController.UserState.AUTHENTICATED) return@Observer
      val intent = UserStateController.createIntent(this, state, viewModel.appLinksNavigator)
      if (intent != null) {
        startActivity(intent)
        finish()
      }
    })

    viewModel.getHasLinks().observe(this, Observer { hasFit ->
      if (!hasFit) viewModel.promptUser(this)
    })

    // Sync messages appear only while the home fragment fills the container. Success,
    // multiple-call and Apple Health codes stay silent; each remaining known code has a
    // source-specific message, and any other code gets the generic one.
    subscribe(StepSyncStatusChangedEvent::class.java, Consumer { event ->
      if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is MergeHomeFragment) return@Consumer

      val status = event.getStatusCode()

      if (!(status == StepSyncStatusChangedEvent.SYNC_SUCCESSFUL || status == StepSyncStatusChangedEvent.ERROR_CODE_MULTIPLE_CALLS || status == StepSyncStatusChangedEvent.ERROR_CODE_APPLE_HEALTH)) {
        when (status) {
          StepSyncStatusChangedEvent.ERROR_CODE_FITBIT -> SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), R.string.common_steps_fetch_failure_message_fitbit, -1)

          StepSyncStatusChangedEvent.ERROR_CODE_GARMIN -> SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), R.string.common_steps_fetch_failure_message_garmin, -1)

          StepSyncStatusChangedEvent.ERROR_CODE_GOOGLE_FIT -> SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), R.string.common_steps_fetch_failure_message_google_fit, -1)

          StepSyncStatusChangedEvent.ERROR_CODE_SAMSUNG_HEALTH -> SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), R.string.common_steps_fetch_failure_message_samsung, -1)

          else -> SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), R.string.common_steps_sync_failure_message, -1)
        }
      }
    })

    // After a one-second delay on the main thread, Samsung Health is connected with this activity
    // as listener if it is installed. Otherwise the Fit permission chain starts, but only when Fit
    // is available.
    Handler(Looper.getMainLooper()).postDelayed({
      val helper = SamsungHealthHelper.getInstance(applicationContext)

      if (helper.isSamsungHealthInstalled()) {
        SamsungHealthHelper.getInstance(applicationContext).apply {
          listener = this@MainActivity
          connect()
        }
      } else {
        if (GoogleFitHelper.isGoogleFitAvailable()) requestActivityPermission()
      }
    }, 1000)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes later getIntent calls see the new intent. Its link is launched right away,
    // because the tabs already exist at this point.
    setIntent(intent)

    ApiClient.getAccountService().refresh()
    extractPushData(intent)?.let { launchAppLink(it) }
  }

  override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onPostCreate(savedInstanceState, persistentState)
    // Both onPostCreate overloads refresh the account; this one is called only for activities with
    // persistent state.
    ApiClient.getAccountService().refresh()
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    ApiClient.getAccountService().refresh()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // The sign-in check follows whatever the user answered to request 230.
    if (requestCode == 230) checkGoogleSignIn()
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onRestoreInstanceState(savedInstanceState, persistentState)
    // The persistable overload may receive a null bundle, so it reads selectedId only when one is
    // present.
    savedInstanceState?.let { selectedId = it.getInt("selectedId", 0) }
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    selectedId = savedInstanceState.getInt("selectedId", 0)
  }

  override fun onResume() {
    super.onResume()
    // Skips the refresh when the activity is already finishing, for example after the state
    // observer has replaced it.
    if (isFinishing) return

    viewModel.refresh()
    // After a visit to the Fit settings, the permission chain runs again, and the flag is cleared
    // so it runs once per visit.
    if (GoogleFitHelper.settingsOpened && GoogleFitHelper.isGoogleFitAvailable()) {
      requestActivityPermission()
      GoogleFitHelper.settingsOpened = false
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saves the view's current selection rather than the selectedId field.
    outState.putInt("selectedId", findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
  }

  override fun replaceFragment(fragment: Fragment?) {
    super.replaceFragment(fragment)
    // Every pushed fragment also updates the status bar color, just as tab switches do.
    fragment?.let { applyStatusBarColor(it) }
  }

  override fun onError(errorCode: Int) {
    // The message resource comes from the helper's mapping of the error code.
    SnackbarHelper.showSnackbarResId(findViewById(android.R.id.content), SamsungHealthHelper.getInstance(applicationContext).getErrorMessageResId(errorCode), -1)
  }

  override fun onDisconnected() {}

  override fun onDestroy() {
    // The sync coroutine's scope is not tied to this activity, so it is cancelled explicitly.
    googleFitSyncJob?.cancel()
    super.onDestroy()
  }

  fun getMainViewModel(): BadgeViewModel = viewModel

  companion object {
    private val PUSH_NOTIFICATION_ACTION = "PUSH_NOTIFICATION"

    fun getAction(): String {
      return PUSH_NOTIFICATION_ACTION
    }

    /** Opens the main screen on the given link. */
    fun startWithAppLink(activity: android.app.Activity, appLink: AppLink) {
      activity.startActivity(createIntent(activity, appLink))
    }

    /**
     * With a link, the intent gets the push action and carries the link under "keyPush". With
     * null, it only opens the activity.
     */
    fun createIntent(context: Context, appLink: AppLink?): Intent = Intent(context, MainActivity::class.java).apply {
      appLink?.let {
        action = getAction()
        putExtra("keyPush", it)
      }
    }
  }
}
