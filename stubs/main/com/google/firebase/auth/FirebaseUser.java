// Stand-in for com.google.firebase:firebase-auth, which no reachable registry serves. Only the
// members the app calls. The app signs in with its own session token; no Firebase user is ever
// signed in here, so getCurrentUser() answers null.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract boolean isEmailVerified();

    public abstract Task<Void> reload();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);

    /** isEmailVerified() under the app's minified name. */
    public boolean f() {
        return isEmailVerified();
    }

    /** reload() under the app's minified name. */
    public Task<Void> B() {
        return reload();
    }
}
