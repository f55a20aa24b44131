// Stand-in for com.google.firebase:firebase-auth, which no reachable registry serves. Only the
// members the app calls. The app signs in with its own session token; no Firebase user is ever
// signed in here, so getCurrentUser() answers null.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
