/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth). No Firebase project is
 * here: signInWithCredential accepts any credential that carries a token, signs that user in
 * locally and returns an already completed Task; signOut clears the user.
 */
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * A completed Task: successful, with the new current user, when the credential has a token;
     * failed with an IllegalArgumentException otherwise.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || TextUtils.isEmpty(credential.token)) {
            return Tasks.forException(new IllegalArgumentException("credential carries no token"));
        }
        // A new token gives a new uid here; Firebase keeps one uid per provider account.
        String uid = "standin-" + Integer.toHexString((credential.getProvider() + ":" + credential.token).hashCode());
        final FirebaseUser user = new FirebaseUser(uid, credential.getProvider());
        currentUser = user;
        AuthResult result = new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
        return Tasks.forResult(result);
    }
}
