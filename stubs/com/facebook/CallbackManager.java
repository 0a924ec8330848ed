/*
 * Stand-in for Facebook's CallbackManager. The app creates one with Factory.create() and hands it
 * its activity results; LoginManager.registerCallback leaves the login callback here, and a result
 * with LoginManager.LOGIN_REQUEST_CODE is passed on to LoginManager, which completes that login.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Kept for the next login result; replaces the one kept before. */
    public synchronized void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** True when the result was a login result and a login callback took it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = loginCallback;
        }
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        LoginManager.getInstance().onLoginResult(resultCode, data, callback);
        return true;
    }
}
