// Stand-in for com.google.firebase:firebase-auth, which no reachable registry serves. Only the
// members the app calls. The app signs in with its own session token; no Firebase user is ever
// signed in here, so getCurrentUser() answers null.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** getCurrentUser() under the app's minified name. */
    public FirebaseUser c() {
        return getCurrentUser();
    }

    /** signOut() under the app's minified name. */
    public void g() {
        signOut();
    }
}
