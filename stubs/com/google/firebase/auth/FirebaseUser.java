/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): the user FirebaseAuth
 * holds after a sign-in. The uid is derived from the provider and its token, not issued by a
 * Firebase project.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    /** The provider of the credential used to sign in ("google.com" or "facebook.com"). */
    public String getProviderId() {
        // The Firebase FirebaseUser returns "firebase" here; this stub returns the sign-in
        // provider.
        return providerId;
    }
}
