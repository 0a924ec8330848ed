/*
 * Exposes BaseCommonApi's login helpers for Google and Facebook, token signing, the Facebook
 * result callback and the float view. Each override only calls the parent method.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.BaseCommonApi;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;

public class LoginApi extends BaseCommonApi {
    /**
     * Google auth is set up at construction. initGoogleLogin is a separate call that is left to
     * the caller.
     */
    public LoginApi(Context context) {
        initGoogleAuth(context);
    }

    @Override
    public void initGoogleLogin(Context context) {
        super.initGoogleLogin(context);
    }

    @Override
    public void googleLogin(Activity activity) {
        super.googleLogin(activity);
    }

    @Override
    public void facebookLogin(Activity activity, FaceBookLoginListener faceBookLoginListener) {
        super.facebookLogin(activity, faceBookLoginListener);
    }

    @Override
    public void fbTokenSign(AppLoginListener listener, String channel) {
        super.fbTokenSign(listener, channel);
    }

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        super.onFacebookResult(requestCode, resultCode, data);
    }

    @Override
    public void showFloatView(Context context) {
        super.showFloatView(context);
    }
}
