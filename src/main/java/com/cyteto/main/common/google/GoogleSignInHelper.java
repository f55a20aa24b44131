package com.cyteto.main.common.google;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.e_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.d_2;

/**
 * Builds a sign-in client for a single requested scope and hands back a token on success.
 */
public class GoogleSignInHelper implements d_2.c {
    d_2 apiClient;

    public static void handleSignInResult(int requestCode, int resultCode, Intent data, SignInCallback callback) {
        // 208 is the request code startSignIn uses; other codes are ignored.
        if (requestCode == 208) {
            e_2 result = com.google.android.gms.auth.api.a.f.b(data);
            Log.d("Optimity", "handleSignInResult:" + result.c());
            if (result.c()) {
                GoogleSignInAccount acct = result.b();
                Log.d("Optimity", "display name " + acct.q());
                Log.d("Optimity", "id " + acct.B());
                Log.d("Optimity", "granted scope " + acct.A());
                // The token from acct.H() is passed on only when result.c() holds.
                callback.onTokenReceived(acct.H());
            } else {
                Log.d("Optimity", "sign in failed " + result.a() + " , " + result.a().r());
                // Both the status and its r() value are logged before the failure callback.
                callback.onSignInFailed();
            }

        }
    }

    @Override
    public void B0(ConnectionResult result) {
        Log.d("Optimity", "on connection failed");
    }

    /**
     * buildClient must have run first, or apiClient is null.
     */
    public void startSignIn(Fragment activity) {
        Intent signInIntent = com.google.android.gms.auth.api.a.f.a(apiClient);
        activity.startActivityForResult(signInIntent, 208);
    }

    /**
     * The client is tied to the given activity, with this object as its connection-failure
     * listener.
     */
    public void buildClient(FragmentActivity lifecycleActivity, String scope) {
        GoogleSignInOptions.a gsoBuilder = new GoogleSignInOptions.a(GoogleSignInOptions.q);
        gsoBuilder.h("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        gsoBuilder.g(new Scope(scope));
        GoogleSignInOptions gso = gsoBuilder.b();
        d_2.a requestBuilder = new d_2.a(lifecycleActivity);
        requestBuilder.e(lifecycleActivity, this);
        requestBuilder.a(com.google.android.gms.auth.api.a.e, gso);
        apiClient = requestBuilder.b();
    }

    /**
     * Needs the same activity passed to buildClient, and a client already built.
     */
    public void disconnectClient(FragmentActivity lifecycleActivity) {
        apiClient.p(lifecycleActivity);
        apiClient.e();
    }

    public interface SignInCallback {
        void onTokenReceived(String token);

        void onSignInFailed();
    }
}
