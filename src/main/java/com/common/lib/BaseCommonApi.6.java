package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.LoginApi;
import com.common.lib.utils.DeviceUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.kochava.base.Tracker;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {

    private Activity mActivity;
    public Context mContext;
    AppLoginListener mAppLoginListener;
    private String account,psd,email, captcha_code;
    private LoginApi loginApi;
    private WindowManager floatWindowManager;
    WindowManager.LayoutParams wmParams;
    private View min77_image_ap_folat_layout,view2,register_float_layout,view_fwtk_layout;
    private LinearLayout view_fwtk_back;
    private TextView comfirm_fwtk_back,title_tv;
    private WebView fwtk_wv;
    private ProgressBar pg1;
    private View confirm_aggrement_layout_view;
    private Boolean isRememberPsw=true;
    JSONObject result;

    private void loginServer() {
        HashMap<String, String> data = UrlUtil.getUrlDataParams();
        data.put("name", account);
        data.put("password", psd);
        data.put("mac_id", DeviceUtil.getMacAddress(mActivity));
        UrlHttpUtil.post(Constant.DATA_SDK_LOGIN, data, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorType, String errorMsg) {
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", errorMsg);
                    mAppLoginListener.onLoginFailed(errorType, errorMsg);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    floatWindowManager.addView(view2, wmParams);
                    errorLoginProgressDialog();
                }

            }

            @Override
            public void onResponseData(String response) {
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", response);
                    UserInfo info = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
                    if (info != null && info.getData() != null) {
                        DataStore.getInstance().setLogin(true).setUserInfo(info.getData());
                        SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                        if (info.getData().getToken() != null) {
                            SharedPreferenceUtil.savePreference(mContext, "token", info.getData().getToken());
                        }
                        SharedPreferenceUtil.savePreference(mContext, "token_expire", info.getData().getToken_expire());
                    }
                    Log.e("token", "token>>>in:" + !"".equals(SharedPreferenceUtil.getPreference(mContext, "token", "")));

                    //上报事件给AppsFlyer
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if (info != null && info.getData() != null) {
                        eventValue.put("user_name", info.getData().getName());
                    }
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue);

                    //上报登录事件
                    if (info != null && info.getData() != null) {
                        logLoginEvent(info.getData().getName());
                    }
                    //上报登陆事件给kochava
                    if (info != null && info.getData() != null) {
                        Tracker.sendEvent(new Tracker.Event("Login")
                                .addCustom("user_name", info.getData().getName()));
                    }
                    SharedPreferenceUtil.savePreference(mContext, "account", account);
                    if(isRememberPsw){
                        SharedPreferenceUtil.savePreference(mContext, "psd", psd);
                    }else {
                        SharedPreferenceUtil.savePreference(mContext, "psd", "");
                    }

                    // 已保存账号按 account1/psw1、account2/psw2 … 成对存放
                    SharedPreferences preferences = mContext.getSharedPreferences( "accountMessage", Context.MODE_PRIVATE);
                    Map<String, ?> allData = preferences.getAll();
                    int count = allData.size() / 2 + 1;
                    Log.e("count", "count>>>" + count);
                    int register = 1;
                    for (int i = 0; i < allData.size() / 2; i++) {
                        if (preferences.getString("account" + (i + 1), "").equals(account)) {
                            register = 0;
                        }
                    }
                    if (register != 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("account" + count, account);
                        if(isRememberPsw){
                            editor.putString("psw" + count, psd);
                        }else {
                            editor.putString("psw" + count, "");
                        }
                        editor.commit();
                    } else {
                        for (int i = 0; i < allData.size() / 2; i++) {
                            if (account.equals(preferences.getString("account" + (i + 1), ""))) {
                                SharedPreferences.Editor editor = preferences.edit();
                                if(isRememberPsw){
                                    editor.putString("psw" + (i + 1), psd);
                                }else {
                                    editor.putString("psw" + (i + 1), "");
                                }
                                editor.commit();
                            }
                        }
                    }

                    mAppLoginListener.onLoginSuccess(response);
                    Log.e("test", "test>>>mAppLoginListener>>>" + mAppLoginListener);
                    endLoginProgressDialog();
                    //登录成功后添加悬浮窗
                    initFloatView(mActivity);
                    Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "login_success"),Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    private void registerServer() {
        //登录中的提示框view
        LoadView.showLoading(mContext);
        HashMap<String, String> data = new HashMap<>();
        data = UrlUtil.getUrlDataParams();
        data.put("name", account);
        data.put("password", psd);
        data.put("password_2", psd);
        if (email.length() != 0) {
            data.put("email", email);
            data.put("captcha_code", captcha_code);
        }


        UrlHttpUtil.post(Constant.DATA_SDK_REGISTER, data, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorType, String errorMsg) {
                LoadView.stopLoading(3);
                L.e("请求结果", errorMsg);
                mAppLoginListener.onLoginFailed(errorType, errorMsg);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                SharedPreferenceUtil.savePreference(mContext, "account", account);
                SharedPreferenceUtil.savePreference(mContext, "psd", psd);
                SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", Context.MODE_PRIVATE);
                Map<String, ?> allData = preferences.getAll();
                int count = allData.size() / 2 + 1;
                Log.e("count", "count>>>" + count);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("account" + count, account);
                editor.putString("psw" + count, psd);
                editor.commit();
                UserInfo info = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
                if (info != null && info.getData() != null) {
                    DataStore.getInstance().setLogin(true).setUserInfo(info.getData());
                    SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                    if (info.getData().getToken() != null) {
                        SharedPreferenceUtil.savePreference(mContext, "token", info.getData().getToken());
                    }
                    SharedPreferenceUtil.savePreference(mContext, "token_expire", info.getData().getToken_expire());
                }


                //上报事件给AppsFlyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                if (info != null && info.getData() != null) {
                    eventValue.put("user_name", info.getData().getName());
                }
                AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", eventValue);

                //上报登录事件给AppsFlyer
                Map<String, Object> eventValue1 = new HashMap<String, Object>();
                if (info != null && info.getData() != null) {
                    eventValue1.put("user_name", info.getData().getName());
                }
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue1);

                //上报注册事件
                if (info != null && info.getData() != null) {
                    logRegisterEvent(info.getData().getName());
                }
                //上报登录事件
                if (info != null && info.getData() != null) {
                    logLoginEvent(info.getData().getName());
                }
                //上报注册事件给kochava
                if (info != null && info.getData() != null) {
                    Tracker.sendEvent(new Tracker.Event(8)
                            .addCustom("user_name", info.getData().getName()));
                }
                //上报登陆事件给kochava
                if (info != null && info.getData() != null) {
                    Tracker.sendEvent(new Tracker.Event("Login")
                            .addCustom("user_name", info.getData().getName()));

                }
                Intent intent = new Intent();
                intent.putExtra("success_message_login", response);
                mActivity.setResult(1004, intent);
                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {

                    }
                });
                mAppLoginListener.onLoginSuccess(response);
                //登录成功后添加悬浮窗
                initFloatView(mActivity);
                try {
                    floatWindowManager.removeView(register_float_layout);
                } catch (Exception e) {
                }
            }
        });
    }

    private void ysxy(View view) {
        view_fwtk_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_fwtk_layout"), null);
        floatWindowManager.addView(view_fwtk_layout, wmParams);
        try {
            floatWindowManager.removeView(view);
        } catch (Exception e) {
        }
        Constant.LOGIN_VIEW_CONTROL = 1;
        view_fwtk_back = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "view_fwtk_back"));
        view_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowManager.addView(view, wmParams);
                try {
                    floatWindowManager.removeView(view_fwtk_layout);
                } catch (Exception e) {
                }
            }
        });
        title_tv = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "title_tv"));
        title_tv.setText(ResourceUtil.getStringId(mActivity, "fun_privacy_agreement"));
        comfirm_fwtk_back = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "comfirm_fwtk_back"));
        comfirm_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowManager.addView(view, wmParams);
                try {
                    floatWindowManager.removeView(view_fwtk_layout);
                } catch (Exception e) {
                }
            }
        });
        pg1 = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
        fwtk_wv = (WebView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "fwtk_wv"));
        WebSettings webSettings = fwtk_wv.getSettings();
        //跟随系统语言显示html中的语言
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("accept-language", Locale.getDefault().getLanguage());
        fwtk_wv.loadUrl("http://sdk-portal.example/static/privacy_tw.html", extraHeaders);
        fwtk_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        fwtk_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 隐藏进度条
                    pg1.setVisibility(View.GONE);
                } else {
                    // 显示进度条
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    private void fwtk(View view) {
        view_fwtk_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_fwtk_layout"), null);
        floatWindowManager.addView(view_fwtk_layout, wmParams);
        try {
            floatWindowManager.removeView(view);
        } catch (Exception e) {
        }
        Constant.LOGIN_VIEW_CONTROL = 1;
        view_fwtk_back = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "view_fwtk_back"));
        view_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowManager.addView(view, wmParams);
                try {
                    floatWindowManager.removeView(view_fwtk_layout);
                } catch (Exception e) {
                }
            }
        });
        title_tv = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "title_tv"));
        title_tv.setText(ResourceUtil.getStringId(mActivity, "terms_of_service"));
        comfirm_fwtk_back = view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "comfirm_fwtk_back"));
        comfirm_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowManager.addView(view, wmParams);
                try {
                    floatWindowManager.removeView(view_fwtk_layout);
                } catch (Exception e) {
                }
            }
        });
        pg1 = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
        fwtk_wv = (WebView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "fwtk_wv"));
        WebSettings webSettings = fwtk_wv.getSettings();
        //跟随系统语言设置显示html语言
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("accept-language", Locale.getDefault().getLanguage());
        fwtk_wv.loadUrl("http://sdk-portal.example/static/serve_tw.html", extraHeaders);
        fwtk_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        fwtk_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 隐藏进度条
                    pg1.setVisibility(View.GONE);
                } else {
                    // 显示进度条
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Google登录结果调用：
     *
     * @param resultData 传递客户端登录返回的信息
     */
    public void onGoogleLoginResult(Intent resultData) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultData);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            loginApi.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String userInfo) {

                    UserInfo info = (UserInfo) FastJson.pareseObject(userInfo, UserInfo.class);
                    if (info != null && info.getData() != null) {
                        DataStore.getInstance().setLogin(true).setUserInfo(info.getData());
                    }

                    //上报event给Appsflyer
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if (info != null && info.getData() != null) {
                        eventValue.put("user_name", info.getData().getName());
                    }
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue);

                    //上报登录事件
                    if (info != null && info.getData() != null) {
                        logLoginEvent(info.getData().getName());
                    }
                    //上报登陆事件给kochava
                    if (info != null && info.getData() != null) {
                        Tracker.sendEvent(new Tracker.Event("Login")
                                .addCustom("user_name", info.getData().getName()));
                    }

                    if (info != null && info.getData() != null) {
                        if (info.getData().getIs_new() == 1) {
                            //上报事件给AppsFlyer
                            Map<String, Object> eventValue1 = new HashMap<String, Object>();
                            if (info != null && info.getData() != null) {
                                eventValue1.put("user_name", info.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", eventValue1);

                            //上报注册事件
                            if (info != null && info.getData() != null) {
                                logRegisterEvent(info.getData().getName());
                            }
                            //上报注册事件给kochava
                            if (info != null && info.getData() != null) {
                                Tracker.sendEvent(new Tracker.Event(8)
                                        .addCustom("user_name", info.getData().getName()));
                            }
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("success_message_login", userInfo);
                    mActivity.setResult(1008, intent);

                    endLoginProgressDialog();
                    //移除登录界面
                    try {
                        Constant.LOGIN_VIEW_CONTROL = 1;
                        floatWindowManager.removeView(min77_image_ap_folat_layout);
                    } catch (Exception e) {
                    }
                    try {
                        floatWindowManager.removeView(confirm_aggrement_layout_view);
                    } catch (Exception e) {
                    }

                    mAppLoginListener.onLoginSuccess(userInfo);
                    initFloatView(mActivity);

                }

                @Override
                public void onLoginFailed(int errorType, String errorMsg) {
                    //登录失败后再把登录界面添加至悬浮窗
                    floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                    //结束进度条
                    errorLoginProgressDialog();
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    mAppLoginListener.onLoginFailed(errorType, errorMsg);
                }

            }, "google");

        } catch (ApiException e) {
            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "google_service_null"), Toast.LENGTH_SHORT).show();
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("Google Login", "Google sign in failed", e);
            //登录失败后再把登录界面添加至悬浮窗
            floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
            //结束进度条
            errorLoginProgressDialog();
        }
    }

}
