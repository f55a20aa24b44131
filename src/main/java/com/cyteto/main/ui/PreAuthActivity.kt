/*
 * Runs the sign-in and sign-up screen: it shows AuthenticationFragment for the app link in the
 * push data, starts social login through a lazily created SocialLoginManager, and passes a
 * successful login's email to the auth repository. Authentication responses arrive through
 * subscribe and go to processAuthResponse, which logs analytics and either stores the session
 * token or shows the error. The TabsViewModel's user state then decides the next step: a refresh
 * when unauthenticated, a logout-or-retry dialog on error, and otherwise the activity returned by
 * UserStateController.
 */
package com.cyteto.main.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.applinks.misc.RegisterAppLink
import com.cyteto.main.auth.SocialLoginManager
import com.cyteto.main.auth.SocialLoginManager.LoginListener
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.common.fragments.AlertDialogFragment.DialogResultListener
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.tabs.TabsViewModel
import com.cyteto.main.ui.preauth.AuthenticationFragment
import io.reactivex.functions.Consumer
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreAuthActivity : NavigationActivity(), LoginListener {

  private var authDelegate: SocialLoginManager? = null

  val viewModel: TabsViewModel by viewModel()

  /**
   * Created on first use and then cached, so signIn, signUp and onActivityResult all reach the
   * same SocialLoginManager, with this activity passed for both arguments.
   */
  private val authenticationDelegate: SocialLoginManager
    get() {
      if (authDelegate == null) {
        authDelegate = SocialLoginManager(this, this)
      }
      return authDelegate!!
    }

  override fun showInitialFragment() {
    val appLink = extractPushData(intent)
    // A RegisterAppLink goes only to the fragment; every other link, null included, also becomes
    // the navigator later passed to UserStateController.createIntent.
    if (appLink !is RegisterAppLink) {
      viewModel.appLinksNavigator = appLink
    }
    val f = AuthenticationFragment.create(appLink)
    supportFragmentManager.beginTransaction().let { ft ->
      ft.replace(R.id.fragmentContainer, f, "fragment")
      ft.commit()
    }
  }

  /**
   * The error is always reported to analytics; a dialog with its message appears only when
   * showDialog is true.
   */
  override fun onLoginError(exception: Exception?, showDialog: Boolean) {
    dismissProgressDelayed()
    Analytics.reportException(exception)
    if (showDialog) {
      AlertDialogFragment.Builder(resources).let { builder ->
        builder.setMessage(exception?.localizedMessage)
        builder.setPositiveButton(R.string.common_okay)
        builder.show(supportFragmentManager, null)
      }
    }
  }

  fun startSignIn() {
    authenticationDelegate.signIn()
  }

  fun startSignUp() {
    authenticationDelegate.signUp()
  }

  override fun onLoginSuccess(email: String?) {
    showProgress(getString(R.string.auth_progress_dialog_message_signin))
    ApiClient.getAuthRepository().signIn(email)
  }

  override fun getAnalyticsFeature(): Analytics.FEATURE
    = Analytics.FEATURE.PRE_AUTHENTICATION

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    authenticationDelegate.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The repository subscription is started before this activity subscribes to
    // AuthenticationResponse events, which processAuthResponse then handles.
    ApiClient.getAuthRepository().subscribe()
    subscribe(AuthenticationResponse::class.java, Consumer { processAuthResponse(it) })

    viewModel.userState.observe(this, Observer { value ->
      if (value === UserStateController.UserState.UNAUTHENTICATED) {
        viewModel.refreshUser()
      } else if (value === UserStateController.UserState.ERROR) {
        // The dialog cannot be cancelled, so the user must log out or retry; both choices end in
        // refreshUser, with a logout first only on the positive button.
        AlertDialogFragment.Builder(resources).let { builder ->
          builder.setMessage(R.string.error_message_generic_fetch)
          builder.setPositiveButton(R.string.settings_logout)
          builder.setNegativeButton(R.string.common_retry)
          builder.setCancelable(false)
          builder
            .show(supportFragmentManager, null)
            .setDialogResultListener(object : DialogResultListener {
              override fun onPositiveClick(tag: String?, customType: Any?) {
                UserStore.getInstance().logout()
                viewModel.refreshUser()
              }

              override fun onNegativeClick(tag: String?, customType: Any?) {
                viewModel.refreshUser()
              }
            })
        }
      } else {
        val nextIntent = UserStateController.createIntent(this@PreAuthActivity, value, viewModel.appLinksNavigator)
        if (nextIntent != null) {
          // Wait until the main data has been preloaded before leaving
          if (nextIntent.getBooleanExtra("preLoad", false)) {
            // Only a true value from loading starts the next activity; false keeps this screen
            // waiting.
            viewModel.loading.observe(this@PreAuthActivity, Observer<Boolean> { loaded ->
              if (loaded) {
                startActivity(nextIntent)
                finish()
              }
            })
          } else {
            startActivity(nextIntent)
            finish()
          }
        }
      }
    })
    viewModel.getHasLinks().observe(this, Observer { signedIn ->
      if (signedIn) {
        viewModel.promptUser(this)
      }
    })
  }

  private fun processAuthResponse(response: AuthenticationResponse) {
    dismissProgressDelayed()
    if (response.isSuccess) {
      // The call tag "newUser" marks a sign-up; any other tag is logged as a login and passed on
      // only when it is a String.
      if (response.callTag == "newUser") {
        Analytics.getInstance().logSignup()
      } else {
        Analytics.getInstance().logLogin(response.callTag as? String)
        Analytics.getInstance().logLoginCompleted()
      }
      val user = response.authenticatedUser
      // Only the user's session token is kept; nothing else from the response is stored here.
      UserStore.getInstance().setSessionToken(user.sessionToken)
    } else {
      // Both failure kinds log the status code and error code, then show the same error message.
      if (response.callTag == "newUser") {
        val error = response.error
        Analytics.getInstance().logSignUpFailed(error.statusCode, error.code)
      } else {
        val error = response.error
        Analytics.getInstance().logLoginFailed(error.statusCode, error.code)
      }
      val error = response.error
      showError3(error.localizedMessage)
    }
  }
}
