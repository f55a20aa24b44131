package com.cyteto.main.devices

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google Play services as a phone that has them answers (what Robolectric's shadows-playservices
 * did; it is not published for Robolectric 4.18). A test takes it with
 * `@Config(shadows = [PlayServices::class])`, which also gives it a sandbox of its own, where the
 * app's GoogleApiStatus first reads this answer.
 */
@Implements(GoogleApiAvailability::class)
class PlayServices {
    @Implementation fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

/**
 * What Google's sign-in screen answers: alex's Google account (with an ID token when the app asks
 * for one). With the app's [options] the account also stays signed in on the phone, as it does
 * after that screen.
 */
fun googleSignIn(idToken: String? = null, options: GoogleSignInOptions? = null): Intent {
    val account = GoogleSignInAccount.zaa("1049", idToken, "alex.rivera@gmail.com", "Alex Rivera", "Alex", "Rivera",
        null, 4102444800L, "1049", emptySet())
    options?.let { zbn.zbc(RuntimeEnvironment.getApplication()).zbe(it, account) }
    return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
}

/** Signs the phone's Google account out (Play services keep it for the process, which outlives a test). */
fun googleSignOut() = zbn.zbc(RuntimeEnvironment.getApplication()).zbd()
