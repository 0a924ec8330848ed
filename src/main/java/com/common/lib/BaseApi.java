/*
 * Declares the contract an SDK implementation fills in for a host game: Facebook and Google
 * sign-in, server sign-in with their tokens, Google Play purchase, consume and order checks, web
 * payment, a floating account view and reporting of role and payment data. Only signatures are
 * declared here, so call order and threading come from whichever class implements it. The nested
 * AbsBaseApi is a separate, smaller contract that BaseApi itself does not extend.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.entity.CosumerData;
import com.common.lib.entity.GameRoleData;
import com.common.lib.entity.PayInfo;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.sdk.GameAction;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface BaseApi {
    /**
     * Smaller contract with logout, login and register only; a class can implement it without
     * taking on the whole BaseApi.
     */
    interface AbsBaseApi{
        void logout(LogoutListener mLogoutListener);

        void useLogin();

        void userRegister();
    }

    void facebookLogin(Activity activity, FaceBookLoginListener listener);

    void facebookLogout();

    void googleLogin(final Activity activity);

    void googleLogout();

    void checkIsLogin(Context context,AppLoginListener loginListener);

    void emailVerify(Activity activity);

    void init();

    void sdkLogin(Activity activity);

    void sdkRegister(Activity activity);

    /**
     * Takes the payment details together with the player's role data and a mobile string in one
     * call.
     */
    void sdkPay(Activity activity, PayInfo payInfo, GameRoleData roleData, String mobile);

    void handleFacebookAccessToken(AccessToken token, AppLoginListener loginListener, String fbAccessToken);

    void firebaseAuthWithGoogle(GoogleSignInAccount acct, AppLoginListener mAppLoginListener, String token);

    void tokenSign(GoogleSignInAccount acct, AppLoginListener mAppLoginListener, String googleToken);

    /** Signs in to the server with the current Facebook access token; the result goes to the listener. */
    void fbTokenSign(AppLoginListener listener, String channel);

    /**
     * Has the same parameters as Activity.onActivityResult, so a host activity can pass its
     * results straight through for the Facebook login flow.
     */
    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void initGooglePay(Context context, String packageName, String appkey);

    void googlePay(Context context, final String productId, String extension);

    void initGoogleLogin(Context context);

    /**
     * Carries the purchase token, product id and order number together with the consumer and
     * product data, and reports the outcome to packageListener.
     */
    void consumeGoods(Context context, final String purchaseToken, final String productId, final String ordernumber, final CosumerData cosumerData, final ProductData productData, final OnPayListener packageListener);

    void queryGoods(Context context);

    void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData);

    void showFloatView(Context context);

    void hideFloatView(Context context);

    void initData(Context context);

    /**
     * count is an int array, so an implementation can change its elements and the caller sees the
     * new values after the call.
     */
    void checkGoogleOrder(String packageName,String productId,CosumerData cosumerData,ProductData productData,OnPayListener packageListener,int[] count);

    void setOnFloatAccountChangeListener(FloatAccountChangeListner floatAccountChangeListener);

    /**
     * The interface gives no rule for calls made after this one.
     */
    void destroySDK();

    void active(String platform);

    void submitPayInfo(Context context, ProductData productData);

    void webPay(final Activity activity, CosumerData cosumerData, String sessionId);

}
