/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.FacebookAuthProvider): wraps a Facebook
 * access token as a credential.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
