package com.common.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.QuerySkuDetailListener;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.LoginApi;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.DeviceUtil;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.widget.floatview.FloatView;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
    public static final int RC_SIGN_IN = 9001;
    private static final String TAG = "Google Login";
    public static CallbackManager sCallbackManager;
    public Context mContext;
    public IInAppBillingService mService;
    public QuerySkuDetailListener mQuerySkuDetailListener;
    ServiceConnection mServiceConn;
    private Handler handlerLoginServer;
    private Runnable runnableLoginServer;
    private Runnable runnableLoginProgress;
    private Runnable runnable;
    /**
     * 相关属性声明
     */
    private String account;                 //登录的账号
    private String psd;                     //登录时的密码
    private LoginApi loginApi;
    public FirebaseAuth mAuth;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private Activity mActivity;
    AppLoginListener mAppLoginListener;
    private String token;
    private String email;
    private WindowManager floatWindowManager;
    WindowManager.LayoutParams wmParams;
    List<String> list;
    List<String> list2;
    JSONObject result;
    private int selectItem;
    /**
     * 相关视图声明
     */
    private View register_float_layout;             //注册界面
    private View guest_login_float_layout;          //游客确认界面
    private View notice_float_layout;               //公告界面
    private View batch_notice_layout;               //是否保存密码界面
    private View min77_image_ap_folat_layout;       // 悬浮窗界面
    private View bind_float_layout;
    private View temp_v;
    private LinearLayout back_ll;                  // 关闭
    private LinearLayout back_regest_possword1_ll;// 重置密码关闭
    private LinearLayout testback;
    private LinearLayout guest_login_confirm_ll;    // 游客确认界面的确定按钮
    private LinearLayout batch_notice_back_ll;      // 是否保存密码的关闭按钮
    private LinearLayout account_ll;             //登录界面的账号文本框
    private View change_account_float_layout;             //切换账号界面
    private LinearLayout delete_ll;             //登录界面的删除账号按钮
    private LinearLayout delete_iv_regester;             //注册界面的删除账号按钮
    private LinearLayout delete_forget_password_ll;             //忘记密码界面的删除账号按钮
    private LinearLayout code_ll;
    private TextView code_line_tv;
    private TextView confirm_tv;
    private TextView gray_line_tv3;
    private TextView confirm_reset_password_tv;
    private TextView notice_description_tv1;
    private TextView notice_description_tv2;
    private TextView notice_description_tv3;
    private TextView notice_description_tv4;
    private TextView notice_description_tv5;
    private TextView bind_tv;
    private TextView guest_login_tv2;
    private TextView login_tv;
    private ImageView confirm_point_iv;
    private ImageView noconfirm_point_iv;
    private LinearLayout notice_item1;
    private LinearLayout notice_item2;
    private LinearLayout notice_item3;
    private LinearLayout notice_item4;
    private LinearLayout notice_item5;
    private FrameLayout notice_item1_fl;
    private FrameLayout notice_item2_fl;
    private FrameLayout notice_item3_fl;
    private FrameLayout notice_item4_fl;
    private FrameLayout notice_item5_fl;
    private TextView notice_item1_selected_tv;
    private TextView notice_item2_selected_tv;
    private TextView notice_item3_selected_tv;
    private TextView notice_item4_selected_tv;
    private TextView notice_item5_selected_tv;
    private LinearLayout google_login_ll;
    private LinearLayout overview_ll;
    private LinearLayout fb_login_ll;
    private LinearLayout remember_password_select_ll;
    private TextView wjmm_tv;
    private TextView ysxy_tv;
    private TextView ptzhdr;
    private TextView kszc_tv;
    private TextView register_tv;
    private TextView comfirm_fwtk_back;
    private TextView reset_password_tv;
    private LinearLayout view_fwtk_back;
    private View reset_password_float_layout;           //重置密码
    private LinearLayout change_account_ll;
    private View view_forget_password1;                //忘记密码1
    private View view_forget_password3;                //忘记密码3
    private View view_fwtk_layout;                      //服务条款
    private View view_reset_password_success_layout;//密码修改成功界面
    private View confirm_aggrement_layout_view;//确认协议界面
    private TextView account_in_change_float;
    private TextView account_tv_in_change_float;
    private WebView fwtk_wv;
    private TextView fwtk_tv;
    private TextView fwtk_register;
    private TextView ysxy_register;
    private FrameLayout confirm_fl;
    private ImageView confirm_point_register_iv;
    private FrameLayout confirm_register_fl;
    private TextView confirm_point_register_tv;
    private EditText qsrzh_et;
    private EditText qsrmm_et;
    private EditText qsrzh_et_regester;
    private EditText qsrzh_forget_et;
    private EditText qsrmm_et_regester;
    private EditText code_reset_password_et;
    private EditText reset_password1_et;
    private EditText reset_password2_et;
    private TextView email_reset_password1_tv;
    private EditText email_code_et;
    private EditText enter_email_et;
    private EditText bind_account;
    private EditText bind_password;
    private TextView guest_login_tv;
    private TextView other_login_tv;
    private TextView guest_tip_tv;
    private TextView comfirm_tip_forget3_tv;
    private TextView title_tv;
    private TextView getCode;
    private TextView getCode_set_password_tv;
    private ImageView hint_password_lv;
    private ImageView unhint_password_lv;
    private ImageView hint_password_lv_regester;
    private ImageView unhint_password_lv_regester;
    private ImageView unhint_password_reset1_lv;
    private ImageView hint_password_reset1_lv;
    private ImageView unhint_password_reset2_lv;
    private ImageView hint_password_reset2_lv;
    private ImageView remember_password_select_iv;
    private TextView next_tv;
    private TextView back_tv;
    private TextView next_forget3_tv;
    private TextView aggre_tv;
    private FrameLayout hint_password_fl;
    private FrameLayout hint_password_fl_regester;
    private FrameLayout hint_password_reset1_fl;
    private FrameLayout hint_password_reset2_fl;
    private String captcha_code;
    private TextView notice_description;
    private TextView gray_line_tv;
    private ProgressBar pg1;
    private TextView comfirm_tv_notice_float;
    private Handler handlerRegisterPage;
    private Runnable runnable_reset_password;
    private Handler handlerRegisterPage_reset_password;
    private int Codei;
    private int Codei_reset_password;

    private TextView login_progress_tv;
    private Handler handlerLoginProgress;
    private View view2;

    public String developerPayload = "";
    private Context payContext;
    private String[] productIds;
    private long firstTime = 0L;
    int floatIgSize = 40;
    private static final int BILLING_RESPONSE_RESULT_OK = 0;                   //成功
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;        //用户取消
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;  //不支持该类型
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;       //请求的产品无法购买
    private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;       //参数错误
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;                 //发生严重错误
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;   //失败。用户已拥有此商品
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;        //失败，用户未拥有此商品
    private static final int IAP_ERROR_NETWORK = 2;                             //网络错误

    private int count_login_progress = 0;
    private int confirm_aggrement = 1;
    private int confirm_aggrement_register = 0;
    private int hint_password_control = 1;
    private int hint_password_control_regester = 1;
    private int hint_password_control_reset1 = 1;
    private int hint_password_control_reset2 = 1;
    private int getCodeControl = 0;
    private int getCodeControl_reset_password = 0;
    private Boolean isRememberPsw = true;
    private int LoginType = 1;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // getInt returns 0 when RESPONSE_CODE is missing, and 0 equals
            // BILLING_RESPONSE_RESULT_OK, so a bundle without a code takes the success path.
            int responseCode = bundle.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                saveProductInfo(bundle);
            } else {
                onResponseError(responseCode);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int responseCode = bundle.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                saveProductInfo2(bundle, mQuerySkuDetailListener);
            } else {
                onResponseError2();
            }
        }
    };
    private TextView notice_item1_tv;
    private TextView notice_item2_tv;
    private TextView notice_item3_tv;
    private TextView notice_item4_tv;
    private TextView notice_item5_tv;
    String productId = "";
    String type = "";
    String price = "";
    String title = "";
    String price_amount_micros = "";
    String price_currency_code = "";
    String description = "";
    JSONArray jsonArray = new JSONArray() ;
    int count = 1;
    int delayMills = 1000;
    private ShareDialog shareDialog = null;
    int loginLimit = 0;
    int bind = 0;
    String accountTemp = "";


    @Override
    public void initData(Context context) {
        mContext = context;
        GameParams gameParams = DataStore.getInstance().getGameParams();
        if (gameParams != null) {
            // initData runs its setup at most once: once GameParams is stored in DataStore, later
            // calls only refresh mContext and return, so the config, AppsFlyer and the Facebook
            // logger are not set up again.
            return;
        }
        // The context must be in DataStore before saveConfigParams and initAppsFlyer run, because
        // both read or write DataStore and initAppsFlyer reads the AppsFlyer dev key that
        // saveConfigParams stores.
        DataStore.getInstance().setContext(context);
        saveConfigParams(context);
        initAppsFlyer(context);                                                     //初始化AppsFlyer
        initFaceBookLogger(context);                                                //初始化FacebookLogger
    }

    private void initFaceBookLogger(final Context context) {
        AppEventsLogger fbLogger = DataStore.getInstance().getFbLogger();
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
    }

    public void saveConfigParams(Context context) {
        String pid = "";
        String gid = "";
        String pkgId = "";
        String sdkVersion = "";
        String google_client_id = "";
        String af_dev_key = "";
        String isTest = "";
        String baseUrl = "";
        boolean showLog = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                pid = info.metaData.get("PID") + "";
                gid = info.metaData.get("GID") + "";
                pkgId = info.metaData.get("PKGID") + "";
                sdkVersion = info.metaData.get("SDK_VERSION") + "";
                google_client_id = info.metaData.get("GOOGLE_CLIENT_ID") + "";
                af_dev_key = info.metaData.get("AF_DEV_KEY") + "";
                isTest = info.metaData.get("IS_TEST") + "";
                // 当 is_test 为空或者 0 时，连接正式服务器
                if (TextUtils.isEmpty(isTest) || isTest.equals("null") || isTest.equals("0")) {
                    baseUrl = "https://api.gamesdk.example/v1/";           // 正式服
                    // 为 1 时，连接测试服务器
                } else if (isTest.equals("1")) {
                    baseUrl = "https://api.test.gamesdk.example/v1/";    // 测试服
                    // 其他值直接作为服务器地址
                } else {
                    // Any IS_TEST value other than empty, "null", "0" or "1" is used as the base
                    // URL exactly as written, so it must be a full address with its own scheme and
                    // trailing slash.
                    baseUrl = isTest;
                }
                String isShowLog = info.metaData.get("SHOW_LOG") + "";
                // Logging stays on unless SHOW_LOG is exactly "0". A missing key reads as "null"
                // and so leaves logging on.
                showLog = !isShowLog.equals("0");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, every config field keeps its empty default, and the
            // GameParams and DeviceInfo below are still built and stored from those defaults.
            e.printStackTrace();
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        GameParams gameParams = new GameParams();

        gameParams.setPid(pid);
        gameParams.setGid(gid);
        gameParams.setPkgId(pkgId);
        deviceInfo.setVersion(sdkVersion);
        deviceInfo.setRefer("android");
        deviceInfo.setDevice_manufacturer(DeviceUtil.getOsName());
        deviceInfo.setDevice_model(DeviceUtil.getModel());
        deviceInfo.setDevice_id(DeviceUtil.getGUID(context));

        L.setProLog(showLog);

        // The DataStore setters return the store itself, which lets these writes chain. GameParams
        // is set here, so after this line initData will skip any later setup.
        DataStore.getInstance().setDeviceInfo(deviceInfo)
                .setGameParams(gameParams)
                .setGoogleClientId(google_client_id)
                .setAfDevKey(af_dev_key)
                .setBaseUrl(baseUrl)
                .setShowLog(showLog);

    }

    private void initAppsFlyer(final Context context) {
        // AppsFlyer setup runs on its own thread, so initData returns before tracking has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> map) {
                    }

                    @Override
                    public void onInstallConversionFailure(String s) {

                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {

                    }

                    @Override
                    public void onAttributionFailure(String s) {

                    }
                };
                // The listener given to init has empty callbacks. Conversion data is logged only
                // by the listener that addConversionListener registers before startTracking.
                AppsFlyerLib.getInstance().init(DataStore.getInstance().getAfDevKey(), conversionListener, context.getApplicationContext());
                AppsFlyerLib.getInstance().setCustomerUserId("funGame");
                AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, "");
                String andriodId = DeviceUtil.getGUID(context);
                AppsFlyerLib.getInstance().setAndroidIdData(andriodId);
                addConversionListener(context);
                // getApplicationContext is cast to Application, so the context must belong to an
                // app whose application context is an Application.
                AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
            }
        }).start();
    }

    /**
     * 注册 AppsFlyer 转化数据监听
     *
     * @param context
     */
    public void addConversionListener(final Context context) {
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Every conversion attribute is logged as a separate debug line, one per key in
                // the map.
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.17", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.17", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.17", "error onAttributionFailure : " + errorMessage);
            }
        });
    }

    @Override
    public void destroySDK() {
        FloatMenuManager.getInstance().destroyFloatView();
        // Destroying the FloatView is wrapped so that a failure there cannot stop
        // DataStore.clearData below from running.
        try {
            FloatView.getInstance(mActivity).destroyFloatView();
        } catch (Exception e) {

        }
        // Clearing DataStore also removes the stored GameParams, which lets a later initData call
        // run the full setup again.
        DataStore.getInstance().clearData();
    }

    @Override
    public void initGooglePay(final Context context, final String productId, String extention) {
        payContext = context;
        Log.e("Test", "20050700");
        // Each call replaces mServiceConn. Only the newest connection object is kept, whether a
        // bind from an earlier call is still open or not.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // When the billing service disconnects, mService is set to null and
                // GooglePayActivity is finished, so no payment screen is left waiting on a dead
                // service.
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The query is sent only after the service binds. The product id and extension
                // passed to initGooglePay are carried into querySkuDetails through this callback.
                querySkuDetails(context, productId, service, extention);
            }
        };
        // This binds by intent action to the service in the com.android.vending package. If that
        // package is missing or does not export the service, bindService returns false and
        // onServiceConnected is never called.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void initGooglePay2(final Context context) {

        Log.e("test", "200508test1");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("test", "200508test21");
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                Log.e("test", "200508test2");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e("test", "200508test31");
                mService = IInAppBillingService.Stub.asInterface(service);
                queryGoods(context);
                Log.e("test", "200508test3");
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void querySkuDetails(final Context context, final String productId, IBinder service, final String extention) {
        // mService is set here, before the worker thread starts, because the thread calls
        // mService.getSkuDetails.
        mService = IInAppBillingService.Stub.asInterface(service);
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(productId);
        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Log.e("test", "20050701>>>1");
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getSkuDetails is a binder call, so it runs off the main thread. Its
                        // result reaches the handler on the main thread, where toasts and activity
                        // changes can run.
                        Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        Message msg = new Message();
                        // The extension is put into the returned bundle so that saveProductInfo
                        // can pass it on to googlePay after the details come back.
                        skuDetails.putString("extension", extention);
                        msg.setData(skuDetails);
                        handler.sendMessage(msg);
                        Log.e("test", "20050701>>>2");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            Log.e("test", "test>>>queryGoods1");
            queryGoods(context);
            Log.e("test", "20050701>>>3");
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
        }
    }

    public void initGooglePay2(final Context context, String[] productIds, final QuerySkuDetailListener listener) {
        payContext = context;
        this.productIds = productIds;
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // One query is started for each product id, each on its own thread. Every result
                // goes to handler2 with its own message, and they may arrive in any order.
                for (int i = 0; i < BaseCommonApi.this.productIds.length; i++) {
                    querySkuDetails2(context, BaseCommonApi.this.productIds[i], service, listener);
                    Log.e("test", "1118>>7>productId1>" + BaseCommonApi.this.productIds[i]);
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void querySkuDetails2(final Context context, final String productId, IBinder service, QuerySkuDetailListener listener) {
        mService = IInAppBillingService.Stub.asInterface(service);
        // mQuerySkuDetailListener is a single field, so each call replaces it. All queries in one
        // batch share the same listener.
        mQuerySkuDetailListener = listener;
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(productId);
        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        Message msg = new Message();
                        msg.setData(skuDetails);
                        handler2.sendMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            Log.e("test", "test>>>queryGoods1");
            queryGoods(context);
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
        }
    }

    /*查询失败*/
    private void onResponseError(int response) {
        // Only the known codes listed here show a toast. Any other code shows nothing but still
        // gets logged, triggers queryGoods and finishes the payment activity.
        switch (response) {
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "user_cancel"), Toast.LENGTH_SHORT).show();
                break;
            case IAP_ERROR_NETWORK:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "please_check_net"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "type_not_support"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "product_not_sale_yet"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "params_error"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_ERROR:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "seriousness_error"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "already_owned"), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "not_own_product"), Toast.LENGTH_SHORT).show();
                break;
        }
        L.e("--->支付", "response:" + response);
        // Every error path refreshes the goods through queryGoods and then finishes
        // GooglePayActivity, so the user is never left on the payment screen after a failed query.
        queryGoods(payContext);
        AppManager.getAppManager().finishActivity(GooglePayActivity.class);

    }

    /**
     * 保存获取到的商品信息
     */
    private void saveProductInfo(Bundle skuDetails) {
        // Only the first entry is used, because querySkuDetails asks for exactly one product id.
        // An empty list means that id did not match any configured product.
        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
        String extension = skuDetails.getString("extension");
        if (responseList.size() == 0) {
            L.e("商品信息--->", "商品ID未配置");
            Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "produce_id_not_config"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        String thisResponse = responseList.get(0);
        L.e("商品信息--->", thisResponse);
        try {
            JSONObject obj = new JSONObject(thisResponse);
            String productId = obj.getString("productId");
            String price = obj.getString("price");
            String title = obj.getString("title");
            // price_amount_micros is the price times 1,000,000, kept as a string. For example,
            // "1990000" stands for a price of 1.99 in price_currency_code.
            String price_amount_micros = obj.getString("price_amount_micros");
            String price_currency_code = obj.getString("price_currency_code");
            ProductData productData = new ProductData();
            productData.setId(productId);
            productData.setPrice(price);
            productData.setTitle(title);
            productData.setPrice_amount(price_amount_micros);
            productData.setPrice_currency_code(price_currency_code);
            // The product is stored in DataStore before googlePay is called, and its id is then
            // read back from there. googlePay therefore gets the same id that was just saved.
            DataStore.getInstance().setProductData(productData);
            googlePay(payContext, DataStore.getInstance().getProductData().getId(), extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
