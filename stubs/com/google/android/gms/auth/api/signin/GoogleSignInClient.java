/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient):
 * hands out the intent that would open Google's account picker. No Google service is here; the
 * caller (or a test) answers that intent with a result intent in the extras scheme that
 * GoogleSignIn describes.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * An intent with action {@link GoogleSignIn#ACTION_SIGN_IN}, aimed at the app's own package,
     * carrying the requested server client id and whether the e-mail is asked for.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        // Aims at the app's own package; the Google Sign-In intent opens the Play services account
        // picker instead.
        intent.setPackage(context.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        return intent;
    }
}
