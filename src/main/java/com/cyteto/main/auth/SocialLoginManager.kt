package com.cyteto.main.auth

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException

/**
 * Signs the user in (or up) with their Google account and hands the account's e-mail to the
 * listener, which then signs in against the backend.
 */
class SocialLoginManager(private val activity: Activity, private val listener: LoginListener) {

    interface LoginListener {
        fun onLoginSuccess(email: String?)
        fun onLoginError(exception: Exception?, showDialog: Boolean)
    }

    private val client by lazy {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
    }

    fun signIn() {
        activity.startActivityForResult(client.signInIntent, REQUEST_CODE_SIGN_IN)
    }

    /**
     * Sign-up lets the user pick an account, so any account chosen earlier is forgotten first.
     */
    fun signUp() {
        client.signOut().addOnCompleteListener { signIn() }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_SIGN_IN) return
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            listener.onLoginSuccess(account?.email)
        } catch (e: ApiException) {
            // A sign-in the user cancelled is no error worth a dialog.
            listener.onLoginError(e, e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
        } catch (e: Exception) {
            listener.onLoginError(e, true)
        }
    }

    companion object {
        private const val REQUEST_CODE_SIGN_IN = 9001
    }
}
