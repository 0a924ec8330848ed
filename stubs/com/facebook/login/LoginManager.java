/*
 * Stand-in for the Facebook SDK (com.facebook.login.LoginManager). No Facebook app or web login
 * is here: logInWithReadPermissions starts an intent (ACTION_LOGIN, the app's own package,
 * request code LOGIN_REQUEST_CODE) that whoever answers it (a test) returns a result for. When
 * that result reaches CallbackManager.onActivityResult, the callback that registerCallback left
 * there completes:
 * - RESULT_CANCELED: onCancel;
 * - RESULT_OK with "access_token" and "user_id" and no "error_message": the current AccessToken
 *   and Profile are set, then onSuccess;
 * - anything else: onError with "error_message" (or a message saying the token is missing).
 * Extras (Strings unless said): EXTRA_ACCESS_TOKEN "access_token", EXTRA_USER_ID "user_id",
 * EXTRA_NAME "name" (profile name, optional), EXTRA_EXPIRES_AT "expires_at" (long, epoch ms,
 * optional; default 60 days on), EXTRA_ERROR "error_message".
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    /** Request code of the login intent, apart from the pay (1009) and Google (9001) codes. */
    public static final int LOGIN_REQUEST_CODE = 9002;
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    /** On the login intent: the permissions asked for (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "permissions";

    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EXPIRES_AT = "expires_at";
    public static final String EXTRA_ERROR = "error_message";

    private static final long DEFAULT_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions));
        // The SDK falls back to a web login when no app answers; here the registered callback is
        // never called.
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Nothing on this device answers the login intent; the login never completes.
            System.out.println("[Facebook stand-in] no activity answers " + ACTION_LOGIN);
        }
    }

    /** callbackManager keeps callback for the login result. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Completes a login from its result (called by CallbackManager). */
    public void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (error != null || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callback.onError(new FacebookException(error != null ? error : "login result carries no access token or user id"));
            return;
        }
        long expiresAt = data.getLongExtra(EXTRA_EXPIRES_AT, System.currentTimeMillis() + DEFAULT_LIFETIME_MS);
        AccessToken accessToken = new AccessToken(token, userId, new Date(expiresAt));
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME)));
        callback.onSuccess(new LoginResult(accessToken));
    }
}
