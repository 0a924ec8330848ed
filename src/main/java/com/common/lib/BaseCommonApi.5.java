package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FbShareListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kochava.base.Tracker;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
    public static CallbackManager sCallbackManager;
    JSONObject result;

    int floatIgSize = 40;

    AppLoginListener mAppLoginListener;
    public Context mContext;
    private WindowManager floatWindowManager;
    private View min77_image_ap_folat_layout;
    WindowManager.LayoutParams wmParams;
    private Activity mActivity;
    private String psd;

    private String account;
    private Boolean isRememberPsw = true;

    int loginLimit = 0;
    int bind = 0;
    String accountTemp = "";

    //=========================== guest login
    private View guest_login_float_layout;
    private TextView guest_tip_tv,guest_login_tv2;
    private LinearLayout guest_login_confirm_ll;

    private View bind_float_layout;
    private TextView other_login_tv;
    private EditText bind_account;
    private EditText bind_password;
    private TextView bind_tv;
    private ShareDialog shareDialog = null;

    //========================facebook_share======
    public void fbShare(Activity mActivity, String url, final FbShareListener listener) {

        if (sCallbackManager == null) {
            sCallbackManager = CallbackManager.Factory.create();
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mActivity);
        }
        shareDialog.registerCallback(sCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                L.e("-->", result.toString());

                listener.onSuccess(result);
            }

            @Override
            public void onCancel() {

                L.e("-->", "onCancel");

                listener.onCancel();
            }

            @Override
            public void onError(FacebookException e) {

                L.e("-->", "error");

                listener.onError(e);
            }
        }, 1111);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            //To create a link to a web page, you can build a ShareLinkContent using ShareLinkContent.Builder:
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
        }
    }


    //==============================================

    private WindowManager.LayoutParams createWMParames(Activity activity) {
        //創建系統float view 屬性物件:-----------------------------------------------
        WindowManager.LayoutParams wmParames = new WindowManager.LayoutParams();
        wmParames.format = PixelFormat.TRANSLUCENT;
        wmParames.gravity = Gravity.LEFT | Gravity.TOP;  //懸浮view對齊螢幕左上角

        DisplayMetrics dm = new DisplayMetrics();//取得螢幕物件
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm); //取得螢幕解析度置入dm

        float density = activity.getResources().getDisplayMetrics().density;
        int dp = floatIgSize;

        //設定float view佔滿螢幕
        wmParames.width =  mContext.getResources().getDisplayMetrics().widthPixels;
        wmParames.height = mContext.getResources().getDisplayMetrics().heightPixels;
        wmParames.x = 0;
        wmParames.y = 0;

        return wmParames;
    }

    private void guestLogin() {
        HashMap<String, String> map = UrlUtil.getUrlDataParams();
        UrlHttpUtil.post(Constant.DATA_SDK_Guest_Login, map,
                new CallBackUtil.CallBackStringWarp() {

                    @Override
                    public void onFailureData(int errorCode, String msg) {

                        if(Constant.LOGIN_CONTINUE_CONTROL==1){

                            floatWindowManager.addView(min77_image_ap_folat_layout,wmParams); //add float view
                            errorLoginProgressDialog();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            mAppLoginListener.onLoginFailed(errorCode, msg);

                        }
                    }

                    @Override
                    public void onResponseData(String res) {
                        if(Constant.LOGIN_CONTINUE_CONTROL==1) {

                            L.e("请求结果", res);
                            UserInfo userInfo = (UserInfo) FastJson.pareseObject(res, UserInfo.class);
                            //檢查帳號是否綁定過，如果沒有就進入遊戲，以免按下登入的接續動作-----------
                            bind=userInfo.getData().getBind();

                            if(bind==0){
                                account=userInfo.getData().getName();
                                accountTemp=userInfo.getData().getName();
                            /*登入資料儲存*/
                                if (userInfo != null && userInfo.getData() != null) {

                                    DataStore.getInstance().setLogin(true)
                                            .setUserInfo(userInfo.getData());
                                    SharedPreferenceUtil.savePreference(mContext, "key_login_res", res);
                                    if(userInfo.getData().getToken()!=null)   SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                                    SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());

                                }
                                //儲存使用過帳號

                                if(!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext,"account",""))){
                                    SharedPreferenceUtil.savePreference(mContext,"account",userInfo.getData().getName());

                                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("accountMessage", Context.MODE_PRIVATE);
                                    Map<String, ?> allItem = sharedPreferences.getAll();

                                    //list的index比欄位數少一，開創時要扣掉1
                                    boolean isHasAccount=false;
                                    String pswItem="";

                                    for (int index=0;index<(allItem.size()/2);index++){
                                        if(sharedPreferences.getString("account" + (index + 1),"").equals(userInfo.getData().getName())){
                                            pswItem=sharedPreferences.getString("psw" + (index + 1),"");
                                            isHasAccount=true;
                                        }
                                    }
                                    Log.e("test", "1114>>>pswItem loaded");

                                    SharedPreferenceUtil.savePreference(mContext,"psd",pswItem);

                                    if(!isHasAccount){
                                        //儲存資料及index
                                        int count=allItem.size()/2;
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("account" + (count+1), userInfo.getData().getName());
                                        editor.putString("psw" + (count+1), "");
                                        editor.commit();
                                    }


                                }

                                Log.e("token","token>>>in");



                                loginLimit=userInfo.getData().getLoginLimit();

                                //---AF分析------------------------------------------------------------
                                Map<String, Object> eventValue = new HashMap<>(); // Event with Values
                                if (userInfo != null && userInfo.getData() != null) {
                                    eventValue.put("user_name", userInfo.getData().getName());
                                }
                                AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue); //---AF分析
                                //---登入事件分析--------------------------------------------------------------
                                if (userInfo != null && userInfo.getData() != null) {
                                    logLoginEvent(userInfo.getData().getName());
                                }
                                //廣告分析Kochava------------------------------------------------------
                                if (userInfo != null && userInfo.getData() != null) {
                                    Tracker.sendEvent(new Tracker.Event("Login").addCustom("user_name", userInfo.getData().getName()));
                                }
                                //---AF註冊分析------------------------------------------------------------
                                if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                                    Map<String, Object> eventValue1 = new HashMap<>(); // Event with Values
                                    if (userInfo != null && userInfo.getData() != null) {
                                        eventValue1.put("user_name", userInfo.getData().getName());
                                    }
                                    AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", eventValue1); //---AF分析
                                    //---註冊事件分析--------------------------------------------------------------
                                    if (userInfo != null && userInfo.getData() != null) {
                                        logRegisterEvent(userInfo.getData().getName());
                                    }
                                    //廣告註冊分析Kochava------------------------------------------------------
                                    if (userInfo != null && userInfo.getData() != null) {
                                        Tracker.sendEvent(new Tracker.Event(8).addCustom("user_name", userInfo.getData().getName()));
                                    }
                                }

                                mAppLoginListener.onLoginSuccess(res);
                                Log.e("test", "test>>>mAppLoginListener>>>" + mAppLoginListener);
                                endLoginProgressDialog();
                                initFloatView(mActivity);

                                Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "login_success"), Toast.LENGTH_SHORT).show();
                                Constant.LOGIN_VIEW_CONTROL=1;
                                Log.e("test","20200317>>>loginview3"+Constant.LOGIN_VIEW_CONTROL);
                                //=========================== guest login

                                guest_login_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "guest_login_float_layout"), null);
                                wmParams = createWMParames(mActivity);
                                floatWindowManager.addView(guest_login_float_layout, wmParams); //add float view
                                guest_tip_tv = guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "guest_tip_tv"));
                                guest_login_confirm_ll= guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "guest_login_confirm_ll"));
                                guest_login_confirm_ll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(loginLimit==0){
                                            try{
                                                floatWindowManager.removeView(guest_login_float_layout);
                                            }catch (Exception e){

                                            }
                                        }

                                    }
                                });
                                other_login_tv=guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "other_login_tv"));
                                guest_login_tv2= guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "guest_login_tv2"));
                                other_login_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(loginLimit==0){
                                            try{
                                                floatWindowManager.removeView(guest_login_float_layout);
                                            }catch (Exception e){

                                            }

                                            if (DataStore.getInstance().getmFloatAccountChangeListner()!=null ) {
                                                DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
                                            }
                                        }else{
                                            Log.e("test", "20200317>>>bind");
                                            try{
                                                floatWindowManager.removeView(guest_login_float_layout);
                                            }catch (Exception e){

                                            }

                                            bind_float_layout= mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "bind_float_layout"), null);
                                            wmParams = createWMParames(mActivity);
                                            floatWindowManager.addView(bind_float_layout,wmParams); //add float view

                                            bind_account=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_account"));
                                            bind_password=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_password"));
                                            bind_tv=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_tv"));
                                            bind_tv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    account=bind_account.getText().toString();
                                                    psd=bind_password.getText().toString();

                                                    HashMap<String, String> map = new HashMap<>();
                                                    if (DataStore.getInstance().getUserInfo() != null) {
                                                        map.put("token", DataStore.getInstance().getUserInfo().getToken());
                                                    }
                                                    map.put("name", account);
                                                    map.put("password", psd);

                                                    UrlHttpUtil.post(Constant.Guest_Edit,
                                                            map,
                                                            new CallBackUtil.CallBackStringWarp() {

                                                                @Override
                                                                public void onFailureData(int code, String msg) {
                                                                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onResponseData(String res) {
                                                                    Log.e("test", "200318>>>" + res);

                                                                    UserInfo userInfo = (UserInfo) FastJson.pareseObject(res, UserInfo.class);
                                                                    if (userInfo != null && userInfo.getData() != null) {
                                                                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                                                                        SharedPreferenceUtil.savePreference(mContext, "key_login_res", res);
                                                                        if(userInfo.getData().getToken()!=null)    SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                                                                        SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());

                                                                    }
                                                                    Log.e("token","token>>>in");
                                                                    //---AF分析------------------------------------------------------------
                                                                    Map<String, Object> eventValue = new HashMap<>(); // Event with Values
                                                                    if (userInfo != null && userInfo.getData() != null) {
                                                                        eventValue.put("user_name", userInfo.getData().getName());
                                                                    }
                                                                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue); //---AF分析
                                                                    //---登入事件分析--------------------------------------------------------------
                                                                    if (userInfo != null && userInfo.getData() != null) {
                                                                        logLoginEvent(userInfo.getData().getName());
                                                                    }
                                                                    //廣告分析Kochava------------------------------------------------------
                                                                    if (userInfo != null && userInfo.getData() != null) {
                                                                        Tracker.sendEvent(new Tracker.Event("Login").addCustom("user_name", userInfo.getData().getName()));
                                                                    }


                                                                    mAppLoginListener.onLoginSuccess(res);

                                                                    Toast.makeText(mContext, "綁定成功", Toast.LENGTH_SHORT).show();
                                                                    try {
                                                                        floatWindowManager.removeView(bind_float_layout);
                                                                    } catch (Exception e) {

                                                                    }

                                                                    //儲存使用過帳號
                                                                    SharedPreferenceUtil.savePreference(mContext,"account",account);
                                                                    if(isRememberPsw){
                                                                        SharedPreferenceUtil.savePreference(mContext,"psd",psd);
                                                                    }else{
                                                                        SharedPreferenceUtil.savePreference(mContext,"psd","");
                                                                    }
                                                                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("accountMessage", Context.MODE_PRIVATE);
                                                                    Map<String, ?> allItem = sharedPreferences.getAll();
                                                                    //list的index比欄位數少一，開創時要扣掉1

                                                                    int count=allItem.size()/2+1;
                                                                    Log.e("count","count>>>"+count);
                                                                    boolean isHasAccount=true;
                                                                    for (int index=0;index<allItem.size()/2;index++){
                                                                        if(sharedPreferences.getString("account" + (index + 1),"").equals(account)){
                                                                            isHasAccount=false;
                                                                        }
                                                                    }

                                                                    if(isHasAccount){
                                                                        //儲存資料及index
                                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                        editor.putString("account" + count, account);
                                                                        if(isRememberPsw){
                                                                            editor.putString("psw" + count, psd);
                                                                        }else{
                                                                            editor.putString("psw" + count,"");
                                                                        }
                                                                        editor.commit();
                                                                    }else{
                                                                        //更新已存帳號的密碼
                                                                        for (int index1=0;index1<(allItem.size()/2);index1++){
                                                                            if(account.equals(sharedPreferences.getString("account" + (index1 + 1),""))){
                                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                                if(isRememberPsw){
                                                                                    editor.putString("psw" + (index1 + 1), psd);
                                                                                }else{
                                                                                    editor.putString("psw" + (index1 + 1),"");
                                                                                }
                                                                                editor.commit();
                                                                            }

                                                                        }
                                                                    }


                                                                    //清除綁定前的訪客帳號
                                                                    for (int index=0;index<allItem.size()/2;index++){
                                                                        if(accountTemp.equals(sharedPreferences.getString("account" + (index + 1),""))){
                                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                            editor.putString("account" + (index + 1), "");
                                                                            editor.commit();

                                                                        }

                                                                    }


                                                                }
                                                            });

                                                }
                                            });

                                        }
                                    }
                                });

                                if(loginLimit==0){
                                    guest_login_confirm_ll.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "blue_bt2"));
                                    guest_tip_tv.setText("    親愛的玩家，您選擇了免註冊模式登入遊戲，該模式下部分高等級功能受到限制，" +
                                            "同時免註冊玩家在刪除遊戲或更換設備後數據將被清空，對此我們強烈建議您使用其他登入方式");
                                    other_login_tv.setText("其他登入");
                                    guest_login_tv2.setTextColor(-1);

                                }else{
                                    guest_login_confirm_ll.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "gray_bt"));
                                    guest_tip_tv.setText("    親愛的玩家，您選擇了免註冊模式登入遊戲，該模式下部分高等級功能受到限制，" +
                                            "同時免註冊玩家在刪除遊戲或更換設備後數據將被清空，對此我們強烈建議您使用其他登入方式（免註冊數據將會綁定到您的平台帳號中）");
                                    other_login_tv.setText("綁定帳號");
                                    guest_login_tv2.setTextColor(0xFFA2A2A2);

                                }

                            }else{
                                floatWindowManager.addView(min77_image_ap_folat_layout,wmParams); //add float view
                                errorLoginProgressDialog();
                                Toast.makeText(mContext, "帳號已綁定，請使用其他登入方式", Toast.LENGTH_SHORT).show();
                            }

                        }  //檢查帳號是否綁定過，如果沒有就進入遊戲，以免按下登入的接續動作-----------end


                    }
                });


    }

}
