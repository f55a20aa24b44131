/*
 * Google sign-in through a GoogleApiClient that requests an ID token and one extra scope.
 * buildClient must run first and creates the client bound to the given activity's lifecycle.
 * startSignIn then launches the sign-in intent with request code 208, and the host passes the
 * activity result to handleSignInResult, which hands the token or a failure to SignInCallback.
 * disconnectClient releases the client from the activity.
 */
package com.cyteto.main.common.google;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only by buildClient; startSignIn and disconnectClient use it, so both rely on
     * buildClient having run.
     */
    GoogleApiClient apiClient;

    /**
     * Static, so it needs no built client; results with any code other than 208 are ignored and
     * trigger no callback.
     */
    public static void handleSignInResult(int requestCode, int resultCode, Intent data, SignInCallback callback) {
        if (requestCode == 208) {
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("Optimity", "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.d("Optimity", "display name " + acct.getDisplayName());
                Log.d("Optimity", "id " + acct.getId());
                Log.d("Optimity", "granted scope " + acct.getGrantedScopes());
                // The token from acct.getIdToken() is passed on only when result.isSuccess() holds.
                callback.onTokenReceived(acct.getIdToken());
            } else {
                Log.d("Optimity", "sign in failed " + result.getStatus() + " , " + result.getStatus().getStatusCode());
                // Both the status and its getStatusCode() value are logged before the failure callback.
                callback.onSignInFailed();
            }

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("Optimity", "on connection failed");
    }

    public void startSignIn(Fragment activity) {
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activity.startActivityForResult(signInIntent, 208);
    }

    public void buildClient(FragmentActivity lifecycleActivity, String scope) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        gsoBuilder.requestScopes(new Scope(scope));
        GoogleSignInOptions gso = gsoBuilder.build();
        GoogleApiClient.Builder requestBuilder = new GoogleApiClient.Builder(lifecycleActivity);
        // Auto-management connects and disconnects the client along with the activity's lifecycle
        // and sends unresolved connection failures to onConnectionFailed.
        requestBuilder.enableAutoManage(lifecycleActivity, this);
        requestBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        apiClient = requestBuilder.build();
    }

    public void disconnectClient(FragmentActivity lifecycleActivity) {
        // Stops auto-management first so the activity no longer drives the client, then
        // disconnects it.
        apiClient.stopAutoManage(lifecycleActivity);
        apiClient.disconnect();
    }

    public interface SignInCallback {
        void onTokenReceived(String token);

        void onSignInFailed();
    }
}
