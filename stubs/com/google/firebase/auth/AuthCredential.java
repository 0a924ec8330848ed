/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential): a provider id and the
 * token that provider gave (Google ID token or Facebook access token).
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /** "google.com" or "facebook.com". */
    public String getProvider() {
        return provider;
    }
}
