package com.common.lib;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.TokenBean;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.GameAction;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kochava.base.Tracker;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
    public Context mContext;
    public FirebaseAuth mAuth;

    ///////////////////////Facebook///////////////////////////////
    private CallbackManager callbackManager;

    private String email;
    private Activity mActivity;
    public IInAppBillingService mService;
    ServiceConnection mServiceConn;
    JSONObject result;
    private String token;
    private long firstTime = 0L;
    private int LoginType = 1;

    public void onBackPressed(Activity activity) {
        long secondTime = System.currentTimeMillis();
        // Two presses of back within 2000 ms finish the activity. Otherwise a toast is shown and
        // this press starts a new window. For example, a press at 10000 ms shows the toast, a
        // press at 11500 ms finishes, and a press at 12500 ms instead would show the toast again.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "press_again"), Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            activity.finish();
        }
    }

    private void LoginProgress(Context context, AppLoginListener mListener) {
        // A stored non-empty token switches to LoginType 5 and the progress dialog instead of
        // showing the login view.
        if (!TextUtils.isEmpty(token)) {
            LoginType = 5;
            loginProgressDialog();
        } else {
            openLoginView();
        }
    }

    private void refreshToken(final Context context, String token, final AppLoginListener mListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        Log.e("token", "token>>>auto1");
        UrlHttpUtil.post(Constant.DATA_GAME_REFRESH_TOKEN, map, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onResponseData(String str) {
                // The response is acted on only while Constant.LOGIN_CONTINUE_CONTROL is 1.
                // Otherwise it is dropped, and neither autoLogin nor reLogin runs.
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", str);
                    try {
                        TokenBean tokenBean = (TokenBean) FastJson.pareseObject(str, TokenBean.class);
                        if (tokenBean != null && tokenBean.getData() != null) {
                            String token = tokenBean.getData().getToken();
                            String token_expire = tokenBean.getData().getToken_expire();
                            String id = tokenBean.getData().getId();
                            String islogin = "";
                            islogin = SharedPreferenceUtil.getPreference(context, "key_login_res", "").toString();
                            Log.e("test", "test>onLoginSuccess>oldResponse>");
                            // The merged profile is rebuilt from the previously saved login
                            // response, so a refresh only makes sense after a full login has
                            // stored "key_login_res".
                            UserInfo oldUserInfo = (UserInfo) FastJson.pareseObject(islogin, UserInfo.class);
                            String Old_id = oldUserInfo.getData().getId();
                            String Old_name = oldUserInfo.getData().getName();
                            int Old_reg_time = oldUserInfo.getData().getReg_time();
                            String Old_reg_ip = oldUserInfo.getData().getReg_ip();
                            String Old_device = oldUserInfo.getData().getDevice();
                            String Old_device_id = oldUserInfo.getData().getDevice_id();
                            String Old_device_brand = oldUserInfo.getData().getDevice_brand();
                            String Old_device_model = oldUserInfo.getData().getDevice_model();
                            String Old_realname = oldUserInfo.getData().getRealname();
                            String Old_nickname = oldUserInfo.getData().getNickname();
                            String Old_avatar = oldUserInfo.getData().getAvatar();
                            int Old_gender = oldUserInfo.getData().getGender();
                            String Old_mobile = oldUserInfo.getData().getMobile();
                            String Old_email = oldUserInfo.getData().getEmail();
                            String Old_passport = oldUserInfo.getData().getPassport();
                            String Old_birthday = oldUserInfo.getData().getBirthday();
                            String Old_last_login_ip = oldUserInfo.getData().getLast_login_ip();
                            String Old_last_login_time = oldUserInfo.getData().getLast_login_time();
                            String Old_channel = oldUserInfo.getData().getChannel();
                            String Old_question = oldUserInfo.getData().getQuestion();
                            String Old_mibao = oldUserInfo.getData().getMibao();
                            int Old_status = oldUserInfo.getData().getStatus();
                            int Old_create_at = oldUserInfo.getData().getCreated_at();
                            String Old_updated_at = oldUserInfo.getData().getUpdated_at();
                            int Old_complete_rate = oldUserInfo.getData().getComplete_rate();
                            int Old_safe_rate = oldUserInfo.getData().getSafe_rate();
                            Log.e("test", "test>>response>>>");
                            // When the refresh response carries an empty id, the cached id is
                            // added as well. Otherwise the response's own id is kept and only the
                            // other profile fields are taken from the cache.
                            if (id.equals("")) {
                                // The cached profile fields are spliced in by replacing every "}}"
                                // in the raw response. This relies on the refresh response closing
                                // its data object with "}}", so a response shaped any other way
                                // comes through unchanged.
                                str = str.replace("}}", ",\"id\":\"" + Old_id + "\",\"name\":\"" + Old_name + "\",\"reg_time\":\"" + Old_reg_time + "\",\"reg_ip\":\"" + Old_reg_ip
                                        + "\",\"device\":\"" + Old_device + "\",\"device_id\":\"" + Old_device_id + "\",\"device_brand\":\"" + Old_device_brand
                                        + "\",\"device_model\":\"" + Old_device_model + "\",\"realname\":\"" + Old_realname + "\",\"nickname\":\"" + Old_nickname
                                        + "\",\"avatar\":\"" + Old_avatar + "\",\"gender\":\"" + Old_gender + "\",\"mobile\":\"" + Old_mobile
                                        + "\",\"email\":\"" + Old_email + "\",\"passport\":\"" + Old_passport + "\",\"birthday\":\"" + Old_birthday
                                        + "\",\"last_login_ip\":\"" + Old_last_login_ip + "\",\"last_login_time\":\"" + Old_last_login_time
                                        + "\",\"channel\":\"" + Old_channel + "\",\"question\":\"" + Old_question + "\",\"mibao\":\"" + Old_mibao
                                        + "\",\"status\":\"" + Old_status + "\",\"created_at\":\"" + Old_create_at + "\",\"updated_at\":\"" + Old_updated_at
                                        + "\",\"complete_rate\":" + Old_complete_rate + ",\"safe_rate\":" + Old_safe_rate + "}}");
                            } else {
                                str = str.replace("}}", ",\"name\":\"" + Old_name + "\",\"reg_time\":\"" + Old_reg_time + "\",\"reg_ip\":\"" + Old_reg_ip
                                        + "\",\"device\":\"" + Old_device + "\",\"device_id\":\"" + Old_device_id + "\",\"device_brand\":\"" + Old_device_brand
                                        + "\",\"device_model\":\"" + Old_device_model + "\",\"realname\":\"" + Old_realname + "\",\"nickname\":\"" + Old_nickname
                                        + "\",\"avatar\":\"" + Old_avatar + "\",\"gender\":\"" + Old_gender + "\",\"mobile\":\"" + Old_mobile
                                        + "\",\"email\":\"" + Old_email + "\",\"passport\":\"" + Old_passport + "\",\"birthday\":\"" + Old_birthday
                                        + "\",\"last_login_ip\":\"" + Old_last_login_ip + "\",\"last_login_time\":\"" + Old_last_login_time
                                        + "\",\"channel\":\"" + Old_channel + "\",\"question\":\"" + Old_question + "\",\"mibao\":\"" + Old_mibao
                                        + "\",\"status\":\"" + Old_status + "\",\"created_at\":\"" + Old_create_at + "\",\"updated_at\":\"" + Old_updated_at
                                        + "\",\"complete_rate\":" + Old_complete_rate + ",\"safe_rate\":" + Old_safe_rate + "}}");
                            }
                            // The merged response, the new token and its expiry are all stored
                            // before autoLogin runs, because autoLogin reads its user data back
                            // from "key_login_res".
                            SharedPreferenceUtil.savePreference(context, "key_login_res", str);
                            SharedPreferenceUtil.savePreference(context, "token", token);
                            SharedPreferenceUtil.savePreference(context, "token_expire", token_expire);
                            autoLogin(context, mListener);
                            Log.e("token", "token>>>auto2");
                        } else {
                            reLogin(context);
                            errorLoginProgressDialog();
                        }

                    } catch (Exception e) {
                        reLogin(context);
                        errorLoginProgressDialog();
                    }
                }
            }

            @Override
            public void onFailureData(int code, String str) {
                // A network failure clears the saved session too, but only while
                // LOGIN_CONTINUE_CONTROL is 1.
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", str);
                    reLogin(context);
                    errorLoginProgressDialog();
                }
            }
        });
    }


    /**
     * This clears the in-memory login flag and all three stored session values before showing the
     * login view. After it runs, a later LoginProgress finds no token.
     */
    private void reLogin(Context context) {
        DataStore.getInstance().setLogin(false);
        // The expiry is reset as a long 0, while the token and the login response are reset as
        // empty strings.
        SharedPreferenceUtil.savePreference(context, "token_expire", 0l);
        SharedPreferenceUtil.savePreference(context, "token", "");
        SharedPreferenceUtil.savePreference(context, "key_login_res", "");
        openLoginView();
    }

    /**
     * The user data comes from the stored login response, not from a network reply. The listener
     * receives that stored JSON string unchanged.
     */
    private void autoLogin(Context mContext, AppLoginListener mListener) {
        String response = (String) SharedPreferenceUtil.getPreference(mContext, "key_login_res", "");
        UserInfo userInfo = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
        // DataStore is marked logged in only when the stored response parses and contains data.
        if (userInfo != null && userInfo.getData() != null) {
            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
        }
        Map<String, Object> eventParam = new HashMap<>();
        if (userInfo != null && userInfo.getData() != null) {
            eventParam.put("user_name", userInfo.getData().getName());
        }
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventParam);

        Tracker.sendEvent(new Tracker.Event("Login")
                .addCustom("user_name", userInfo.getData().getName())
        );

        if (null != userInfo && userInfo.getData() != null) {
            logLoginEvent(userInfo.getData().getName());
        }
        // The progress dialog is closed before the listener is told about success and before the
        // float view is created for mActivity.
        endLoginProgressDialog();
        Toast.makeText(this.mContext, ResourceUtil.getStringId(mContext, "login_success"), Toast.LENGTH_SHORT).show();
        mListener.onLoginSuccess(response);
        initFloatView(mActivity);
    }

    ////////////////////////////////Google 登录接入///////////////////////////////////////////
    @Override
    public void googleLogout() {
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Override
    public void firebaseAuthWithGoogle(final GoogleSignInAccount acct, final AppLoginListener listener, final String channel) {
        L.d("Google Login", "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("Google Login", "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            // The server token sign-in runs only after Firebase accepts the Google
                            // credential.
                            tokenSign(acct, listener, channel);
                        } else {
                            Log.w("Google Login", "signInWithCredential:failure", task.getException());

                        }
                    }
                });
    }

    ////////////////////////////////Facebook 登录接入///////////////////////////////////////////
    @Override
    public void facebookLogin(final Activity mActivity, final FaceBookLoginListener listener) {
        // Facebook login is refused while DataStore already reports a logged-in user.
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mActivity, ResourceUtil.getStringId(this.mActivity, "google_not_init"), Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh CallbackManager is created for each login attempt, and onFacebookResult forwards
        // results to the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        LoginManager.getInstance().
                registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        listener.onFailed(error.getMessage());
                    }
                });
    }

    ////////////////////////////////Facebook 登录回调接口///////////////////////////////////////////
    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        // Activity results that arrive before any facebookLogin call are ignored, because no
        // CallbackManager exists yet.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    ////////////////////////////////使用Facebook AccessToken 登录fireBase 接口///////////////////////////////////////////
    @Override
    public void handleFacebookAccessToken(AccessToken token, final AppLoginListener listener, final String channel) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            L.e("Google Login", "signInWithCredential:success");
                            mAuth.getCurrentUser();
                        } else {
                            L.e("Google Login", task.getException().getMessage());
                        }
                    }
                });
    }

    ////////////////////////////////Facebook 退出登录接口///////////////////////////////////////////
    @Override
    public void facebookLogout() {
        // Logout is called only when a current Facebook token exists and has not expired.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListner listner) {
        DataStore.getInstance().setFloatAccountChangeListener(listner);
    }

    //===========================================pay===============================================

    @Override//此次的充值弹出h5弹框的页面
    public void webPay(Activity activity, CosumerData data, String gameData) {
        //验证登录状态
        if (DataStore.getInstance().getUserInfo() == null) {
            Toast.makeText(activity, ResourceUtil.getStringId(mActivity, "please_login_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        //拼接WebUrl
        String url = UrlUtil.addPayParams(DataStore.getInstance().getUrlData().getPay(), activity, data, gameData);

        //打开WebView弹窗
        new WebViewActivity.Builder()
                .setContext(activity)
                .setUrl(url).build();
    }


    //=========================OutSide Event================================
    @Override
    public void submitUserInfo(Context context, GameAction gameAction, CosumerData userData) {
        //函数逻辑包含了AF和facebook event
        if (gameAction == GameAction.CREATE_ROLE) {
            Map<String, Object> eventParam = new HashMap<>();
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "createRole", eventParam);

            Bundle params = new Bundle();
            params.putString("role_id", userData.getRole_id());
            params.putString("role_name", userData.getRole_name());
            params.putString("server_id", userData.getServer_id());
            params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("createRole", params);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_65) {
            Map<String, Object> eventParam = new HashMap<>();
            eventParam.put("af_level", "65");
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_65", eventParam);

            Bundle fb_params = new Bundle();
            fb_params.putString("fb_level", "65");
            fb_params.putString("role_id", userData.getRole_id());
            fb_params.putString("role_name", userData.getRole_name());
            fb_params.putString("server_id", userData.getServer_id());
            fb_params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_65", fb_params);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_100) {
            Map<String, Object> eventParam = new HashMap<>();
            eventParam.put("af_level", "100");
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_100", eventParam);

            Bundle fb_params = new Bundle();
            fb_params.putString("fb_level", "100");
            fb_params.putString("role_id", userData.getRole_id());
            fb_params.putString("role_name", userData.getRole_name());
            fb_params.putString("server_id", userData.getServer_id());
            fb_params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_100", fb_params);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_150) {
            Map<String, Object> eventParam = new HashMap<>();
            eventParam.put("af_level", "150");
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_150", eventParam);

            Bundle fb_params = new Bundle();
            fb_params.putString("fb_level", "150");
            fb_params.putString("role_id", userData.getRole_id());
            fb_params.putString("role_name", userData.getRole_name());
            fb_params.putString("server_id", userData.getServer_id());
            fb_params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_150", fb_params);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED) {
            Map<String, Object> eventParam = new HashMap<>();
            // Here the event name is built from the role's own level. For example, level 42
            // produces "level_achieved_42".
            eventParam.put("af_level", userData.getRole_level());
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_" + userData.getRole_level(), eventParam);


            Bundle fb_params = new Bundle();
            fb_params.putString("fb_level", userData.getRole_level());
            fb_params.putString("role_id", userData.getRole_id());
            fb_params.putString("role_name", userData.getRole_name());
            fb_params.putString("server_id", userData.getServer_id());
            fb_params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_" + userData.getRole_level(), fb_params);
        } else if (gameAction == GameAction.ENTER_SERVER) {
            Map<String, Object> eventParam = new HashMap<>();
            eventParam.put("role_id", userData.getRole_id());
            eventParam.put("role_name", userData.getRole_name());
            eventParam.put("server_id", userData.getServer_id());
            eventParam.put("server_name", userData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "enterServer", eventParam);

            Tracker.sendEvent(new Tracker.Event("enterServer")
                    .addCustom("role_id", userData.getRole_id())
                    .addCustom("role_name", userData.getRole_name())
                    .addCustom("server_id", userData.getServer_id())
                    .addCustom("server_name", userData.getServer_name())
            );


            Bundle fb_params = new Bundle();
            fb_params.putString("role_id", userData.getRole_id());
            fb_params.putString("role_name", userData.getRole_name());
            fb_params.putString("server_id", userData.getServer_id());
            fb_params.putString("server_name", userData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("enterServer", fb_params);
        } else {
            L.e("--->", "GameAction not found");
        }
    }

    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        commitPayEventWeb(productData, context);//aflog
        logPurchaseEventWeb(productData, context);//fblog
        KochavaPurchaseEventWeb(productData, context);
    }

    public void commitPayEventWeb(ProductData productData, Context context) {
        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("af_content_type", "inapp");
        eventParam.put("af_content_id", productData.getId());
        eventParam.put("af_currency", productData.getPrice_currency_code());
        // The revenue is passed as the raw price string, unlike commitPayEvent, which converts it
        // to a double first.
        eventParam.put("af_revenue", productData.getPrice_amount());
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", eventParam);
    }
    public void KochavaPurchaseEventWeb(ProductData productData, Context context) {
        // event type 6: purchase
        Tracker.sendEvent(new Tracker.Event(6)
                .addCustom("content_type", "inapp")
                .addCustom("content_id", productData.getId())
                .addCustom("currency", productData.getPrice_currency_code())
                .addCustom("revenue", CommonUtil.getDoubleValue(productData.getPrice_amount()))
        );
    }
    public void commitPayEvent(ProductData productData, Context context) {
        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("af_content_type", "inapp");
        eventParam.put("af_content_id", productData.getId());
        eventParam.put("af_currency", productData.getPrice_currency_code());
        double PayValue = CommonUtil.getDoubleValue(productData.getPrice_amount());
        // A value of -1 from getDoubleValue means the price could not be used, and in that case no
        // event is sent.
        if (PayValue == -1) return;

        eventParam.put("af_revenue", PayValue);
        Log.e("test", "test20011501>>>" + productData.getId());
        Log.e("test", "test20011501>>>" + productData.getPrice_currency_code());
        Log.e("test", "test20011501>>>" + productData.getPrice_amount());
        Log.e("test", "test20011501>>>" + PayValue);
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", eventParam);
    }

    public void KochavaPayEvent(ProductData productData, Context context) {
        double PayValue = CommonUtil.getDoubleValue(productData.getPrice_amount());
        // As in commitPayEvent, a price that converts to -1 sends no Kochava event.
        if (PayValue == -1) return;
        Tracker.sendEvent(new Tracker.Event(6)
                .addCustom("content_type", "inapp")
                .addCustom("content_id", productData.getId())
                .addCustom("currency", productData.getPrice_currency_code())
                .addCustom("revenue", CommonUtil.getDoubleValue(productData.getPrice_amount()))
        );
    }

    private void logPurchaseEventWeb(ProductData productData, Context context) {
        // The Facebook logger is created on first use and kept in DataStore for later events.
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Long result = 0L;
        try {
            // Only whole-number prices parse here. "499" gives 499, but "4.99" throws, so the
            // price logged stays 0.
            result = Long.parseLong(productData.getPrice_amount());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        BigDecimal price = BigDecimal.valueOf(result);
        // Currency.getInstance throws for a code that is not an ISO 4217 currency, so the purchase
        // must carry a valid code.
        Currency currency = Currency.getInstance(productData.getPrice_currency_code());
        Bundle params = new Bundle();
        params.putString("content_type", "inapp");
        params.putString("content_id", productData.getId());
        DataStore.getInstance().getFbLogger().
                logPurchase(price, currency, params);
    }

    public void destroyGooglePayService(Context mContext) {
        // The billing connection is unbound only when mService has been set, which requires
        // mServiceConn to belong to that binding.
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }
    }

    /**
     * This must run before any Firebase sign-in method, because those use both mAuth and mContext.
     */
    public void initGoogleAuth(Context context) {
        this.mContext = context;
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }


    public void logLoginEvent(String name) {

        // The logger is created from mContext, so initGoogleAuth must have set it if no logger
        // exists yet.
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(mContext);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        String PARAM_USERNAME = "userName";
        Bundle params = new Bundle();
        params.putString(PARAM_USERNAME, name);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

}
