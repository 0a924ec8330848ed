/*
 * Stand-in for the Facebook SDK (com.facebook.CallbackManager): the app passes its activity
 * results here, and the manager hands each one to the callback registered for its request code
 * (the login stand-in uses LoginManager.LOGIN_REQUEST_CODE). Other request codes are ignored.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** True when a callback was registered for requestCode and handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
