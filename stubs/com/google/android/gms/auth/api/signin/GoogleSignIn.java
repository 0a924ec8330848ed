/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). There is
 * no Google account service here: the account is whatever the sign-in result intent carries.
 *
 * Extras scheme of the result intent (all Strings): EXTRA_ID "id" (required), EXTRA_ID_TOKEN
 * "id_token", EXTRA_EMAIL "email", EXTRA_DISPLAY_NAME "display_name", EXTRA_GIVEN_NAME
 * "given_name". A null intent, or one without a non-empty "id", gives a failed Task holding an
 * ApiException with status 12501 (sign-in cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Action of the intent GoogleSignInClient.getSignInIntent returns. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** On the sign-in intent: the server client id asked for with requestIdToken (may be null). */
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    /** On the sign-in intent: true when requestEmail was called. */
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";

    /** Status code of the ApiException when the result carries no account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** A completed Task: the account the result intent carries, or an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra(EXTRA_ID))) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in result carries no account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_GIVEN_NAME));
        return Tasks.forResult(account);
    }
}
