/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.GoogleAuthProvider): wraps a Google ID
 * token (or, when that is null, an access token) as a credential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
