package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.LoginApi;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.kochava.base.Tracker;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Login entry point that drives the floating login overlay, the agreement page and the third-party
 * login flows, and reports login and register events to the analytics SDKs.
 */
public class BaseCommonApi implements BaseApi {

    private LoginApi loginApi;

    private View confirm_aggrement_layout_view;

    private View min77_image_ap_folat_layout;
    public static CallbackManager sCallbackManager;

    private FrameLayout confirm_fl;
    private TextView confirm_tv;
    private ImageView noconfirm_point_iv;
    private ImageView confirm_point_iv;
    /**
     * 1 means the user agreement is ticked and 0 means it is not. Each login button checks this
     * flag and shows the agreement page first when it is 0.
     */
    private int confirm_aggrement = 1;

    private LinearLayout fb_login_ll;

    private LinearLayout google_login_ll;

    private TextView guest_login_tv;

    private TextView ysxy_tv;
    private TextView fwtk_tv;

    private TextView ptzhdr;

    private TextView back_tv;
    private TextView aggre_tv;
    /**
     * Records which button started the pending login, so that accepting on the agreement page can
     * resume it: 1 is ptzhdr, 2 is Google, 3 is Facebook and 4 is guest.
     */
    private int LoginType = 1;



    private void googleLogin() {
        // A second login is refused with a toast while a session is already active.
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Google sign-in is initialised on every attempt, just before the login starts.
        loginApi.initGoogleLogin(mActivity);
        loginApi.googleLogin(mActivity);
    }

    /**
     * 启动facebook登录
     */
    private void facebookLogin() {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        loginApi.facebookLogin(mActivity, new FaceBookLoginListener() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // After the Facebook SDK succeeds, the token is exchanged with the backend through
                // fbTokenSign. The user only counts as logged in once that call also succeeds.
                L.e("登陆成功--->", loginResult.getAccessToken().getToken());
                loginApi.fbTokenSign(new AppLoginListener() {
                    @Override
                    public void onLoginSuccess(String message) {
                        // The response may fail to parse or may have no data. In that case the
                        // login flag is not set, but the result and the success callback are still
                        // delivered with the raw message.
                        UserInfo userInfo = FastJson.pareseObject(message,UserInfo.class);
                        if(userInfo!=null&&userInfo.getData()!=null){
                            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        }
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        if(userInfo!=null&&userInfo.getData()!=null){
                        eventValue.put("user_name", userInfo.getData().getName());
                        }
                        // The af_login event is sent even when userInfo is missing, with an empty
                        // value map.
                        AppsFlyerLib.getInstance().trackEvent(mContext,"af_login", eventValue);//tag自定义的事件标志
                        if(userInfo!=null&&userInfo.getData()!=null){
                        logLoginEvent(userInfo.getData().getName());
                        }
                        if(userInfo!=null&&userInfo.getData()!=null){
                        Tracker.sendEvent(new Tracker.Event("Login")
                                .addCustom("user_name",userInfo.getData().getName()));
                        }
                        // A value of 1 in is_new marks a first login. It also sends the register
                        // events to AppsFlyer, the Facebook logger and Kochava.
                        if(userInfo!=null&&userInfo.getData()!=null&&userInfo.getData().getIs_new()==1){
                            Map<String, Object> eventValueReg = new HashMap<String, Object>();
                            if(userInfo!=null&&userInfo.getData()!=null){
                            eventValueReg.put("user_name", userInfo.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(mContext,"\u8a3b\u518a", eventValueReg);//tag自定义的事件标志
                            if(userInfo!=null&&userInfo.getData()!=null){
                            logRegisterEvent(userInfo.getData().getName());
                            }
                            if(userInfo!=null&&userInfo.getData()!=null){
                            Tracker.sendEvent(new Tracker.Event(8)
                                    .addCustom("user_name",userInfo.getData().getName()));
                            }
                        }
                        Intent mIntent = new Intent();
                        mIntent.putExtra("success_message_login", message);
                        // The raw server message is handed back to the host Activity under result
                        // code 1006.
                        mActivity.setResult(1006, mIntent);
                        endLoginProgressDialog();
                        /**登录成功移除登陆界面*/
                        try{
                            // The overlay is removed and the guard is reset, so a later
                            // openLoginView can build it again. Both removals ignore a view that
                            // is not attached.
                            Constant.LOGIN_VIEW_CONTROL =1;
                            floatWindowManager.removeView(min77_image_ap_folat_layout);
                        }catch(Exception e){
                        }

                        try{
                            floatWindowManager.removeView(confirm_aggrement_layout_view);
                        }catch(Exception e){
                        }
                        mAppLoginListener.onLoginSuccess(message);
                        // The float view is set up only after the listener has been told about the
                        // successful login.
                        initFloatView(mActivity);
                    }

                    @Override
                    public void onLoginFailed(int statusCode, String reason) {
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                        mAppLoginListener.onLoginFailed(statusCode, reason);
                        // On failure the login overlay is re-added. The same happens after a
                        // Facebook SDK failure or a cancel.
                        floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                        errorLoginProgressDialog();
                    }
                }, "facebook");
            }

            @Override
            public void onFailed(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                errorLoginProgressDialog();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "account_login_cancel"), Toast.LENGTH_SHORT).show();
                floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                errorLoginProgressDialog();
            }
        });

    }

    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        loginApi.onFacebookResult(requestCode, resultCode, data);
    }

    /**
     * Facebook always gets the result first, whatever the request code. After that, 1009 is routed
     * to the pay handler and 9001 to the Google login handler, and finally the static callback
     * manager gets it if one is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onFacebookLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009://Google内购回调
                onPayResult(resultCode, data);
                break;
            case 9001://Google 登录回调
                onGoogleLoginResult(data);
                break;
            default:
                break;
        }
        if (sCallbackManager != null) {
            sCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logRegisterEvent(String userName){
        // The Facebook event logger is created lazily once and cached in DataStore, so later
        // events reuse the same instance.
        if(null == DataStore.getInstance().getFbLogger()){
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);//现在开始,记录app事件
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle params = new Bundle();
        params.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("register", params);
    }

    /**
     * Swaps the login overlay for the agreement page and sets LOGIN_VIEW_CONTROL to 1, because the
     * login view is no longer attached.
     */
    private void dialogAggrementConfirmPage(){
        confirm_aggrement_layout_view = (View) mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity,"confirm_aggrement_layout"), null);
        floatWindowManager.addView(confirm_aggrement_layout_view, wmParams);
        try{
            // The removal is wrapped in try/catch because the overlay may already be detached, and
            // removeView would then throw.
            floatWindowManager.removeView(min77_image_ap_folat_layout);
        }catch(Exception e){
        }
        Constant.LOGIN_VIEW_CONTROL =1;

        back_tv = (TextView)confirm_aggrement_layout_view.findViewById(ResourceUtil.getId(mActivity,"back_tv"));
        back_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Going back re-adds the login overlay before removing this page, so one of the
                // two windows is always showing. The tick is then redrawn from confirm_aggrement.
                floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                try{
                    floatWindowManager.removeView(confirm_aggrement_layout_view);
                }catch(Exception e){
                }
                if(confirm_aggrement == 1){
                    confirm_point_iv.setVisibility(View.VISIBLE);
                }else{
                    confirm_point_iv.setVisibility(View.GONE);
                }

            }
        });

        aggre_tv = (TextView)confirm_aggrement_layout_view.findViewById(ResourceUtil.getId(mActivity,"aggre_tv"));
        aggre_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Accepting marks the agreement as ticked, then continues the login chosen before
                // via LoginType. Types 2, 3 and 4 all go through loginProgressDialog.
                confirm_aggrement = 1;
                if(LoginType == 1){
                    ptzhdr();
                }else if(LoginType ==2){
                    loginProgressDialog();
                }else if(LoginType ==3){
                    loginProgressDialog();
                }else if(LoginType ==4){
                    loginProgressDialog();
                }
            }
        });


    }




    WindowManager.LayoutParams wmParams;
    JSONObject result;
    private Activity mActivity;
    public Context mContext;
    private WindowManager floatWindowManager;
    AppLoginListener mAppLoginListener;

    private void openLoginView(){
        // LOGIN_VIEW_CONTROL acts as a guard against inflating and adding the overlay twice. It is
        // cleared here and set back to 1 whenever the overlay is removed, so only the first call
        // after a removal builds a new view.
        if (Constant.LOGIN_VIEW_CONTROL ==1) {
            Constant.LOGIN_VIEW_CONTROL =0;
            min77_image_ap_folat_layout = (View) mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity,"min77_image_ap_folat_layout"), null);
            floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);

            noconfirm_point_iv = (ImageView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"noconfirm_point_iv"));
            confirm_point_iv = (ImageView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_iv"));

            confirm_fl = (FrameLayout)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_fl"));
            // confirm_fl and confirm_tv toggle the same flag, so tapping either the tick box or
            // its label flips the agreement state.
            confirm_fl.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(confirm_aggrement == 1){
                        confirm_aggrement = 0;
                        confirm_point_iv.setVisibility(View.GONE);
                    }else{
                        confirm_aggrement = 1;
                        confirm_point_iv.setVisibility(View.VISIBLE);
                    }
                }
            });

            confirm_tv = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_tv"));
            confirm_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(confirm_aggrement == 1){
                        confirm_aggrement = 0;
                        confirm_point_iv.setVisibility(View.GONE);
                    }else{
                        confirm_aggrement = 1;
                        confirm_point_iv.setVisibility(View.VISIBLE);
                    }
                }
            });

            google_login_ll = (LinearLayout)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"google_login_ll"));
            google_login_ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("gid", DataStore.getInstance().getGameParams().getGid());
                    // The package status is posted before every login. The login only goes ahead
                    // on a successful response, and a failure only shows the server message as a
                    // toast.
                    UrlHttpUtil.post(Constant.Package_Status, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String message) {
                        L.e("请求结果", message);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponseData(String response) {
                        LoginType = 2;
                        if(confirm_aggrement ==1){
                            loginProgressDialog();
                        }else{
                            dialogAggrementConfirmPage();
                        }



                    }

                });
                }
            });

            guest_login_tv = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"guest_login_tv"));
            guest_login_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("gid", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Package_Status, params, new CallBackUtil.CallBackStringWarp() {

                        @Override
                        public void onFailureData(int code, String message) {
                            L.e("请求结果", message);
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponseData(String response) {
                            LoginType = 4;
                            if(confirm_aggrement ==1){
                                loginProgressDialog();
                            }else{
                                dialogAggrementConfirmPage();
                            }
                        }

                    });
                }
            });

            fb_login_ll = (LinearLayout)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"fb_login_ll"));
            fb_login_ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("gid", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Package_Status, params, new CallBackUtil.CallBackStringWarp() {

                        @Override
                        public void onFailureData(int code, String message) {
                            L.e("请求结果", message);
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponseData(String response) {
                            LoginType = 3;
                            if(confirm_aggrement ==1){
                                loginProgressDialog();
                            }else{
                                dialogAggrementConfirmPage();
                            }
                        }

                    });
                }
            });

            ysxy_tv = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"ysxy_tv"));
            ysxy_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    ysxy(min77_image_ap_folat_layout);
                }
            });

            fwtk_tv = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"fwtk_tv"));
            fwtk_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fwtk(min77_image_ap_folat_layout);
                }
            });



            ptzhdr = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mContext,"ptzhdr"));
            ptzhdr.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // This path needs no pre-check request. If the agreement is not ticked, the
                    // agreement page is shown first.
                    LoginType = 1;
                    if(confirm_aggrement ==1){
                        ptzhdr();
                    }else{
                        dialogAggrementConfirmPage();
                    }
                }
            });
        }
    }


    /**
     * Only 1010 (success) and 1011 (failure) show a toast, and any other result code is ignored.
     * On failure, the error_message_google_pay extra replaces the default text when it is present.
     */
    public void onPayResult(int resultCode, Intent data) {
        String message;
        switch (resultCode) {
            case 1010:
                Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "purchase_inspect_success"), Toast.LENGTH_SHORT).show();
                break;
            case 1011:
                message = mContext.getString(ResourceUtil.getStringId(mActivity, "purchase_inspect_false"));
                if (data != null && data.hasExtra("error_message_google_pay")) {
                    message = data.getStringExtra("error_message_google_pay");
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
