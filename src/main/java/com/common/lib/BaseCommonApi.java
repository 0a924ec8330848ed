/*
 * Implements the SDK's BaseApi on Android. It loads manifest meta-data into DataStore, starts
 * AppsFlyer and Facebook event logging, and runs Play in-app billing over the bound billing
 * service: SKU query, server payload, buy intent, consume, and server verification with retry. It
 * also draws the whole login UI as full-screen views on the activity's WindowManager. checkIsLogin
 * starts login, optionally through a notice board; LoginProgress then either refreshes a saved
 * token or opens the chooser, and loginProgressDialog posts the server call for the current
 * LoginType. State is shared through instance fields, static Constant flags and SharedPreferences,
 * so the UI methods need checkIsLogin to have run first.
 */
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

import android.app.PendingIntent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Looper;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.OnPayListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.SharedPreferencesUtil;
import com.common.lib.widget.LoadView;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import java.util.HashMap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import com.common.lib.entity.FloatViewMessageBean;
import java.util.Iterator;
import android.support.annotation.NonNull;
import com.common.lib.entity.TokenBean;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.sdk.GameAction;
import com.common.lib.utils.UrlUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kochava.base.Tracker;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import com.common.lib.listener.FbShareListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.google.android.gms.common.api.ApiException;
import java.util.Locale;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import com.common.lib.utils.AppUtils;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import com.common.lib.entity.EmailBean;
import com.common.lib.entity.PackageStatusBean;
import com.common.lib.utils.KeyboardUtil;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import com.common.lib.entity.GameRoleData;
import com.common.lib.entity.PayInfo;

public class BaseCommonApi implements BaseApi {
    /**
     * Request code for the Google sign-in intent started by googleLogin(Activity).
     * onActivityResult sends results carrying this code to onGoogleLoginResult.
     */
    public static final int RC_SIGN_IN = 9001;
    private static final String TAG = "Google Login";
    /**
     * Static, so it outlives any one instance. fbShare creates it on first use, and
     * onActivityResult forwards every result to it last, after the Facebook login and the billing
     * and sign-in routing.
     */
    public static CallbackManager sCallbackManager;
    public Context mContext;
    /**
     * The bound billing service. Each onServiceConnected path sets it and each
     * onServiceDisconnected clears it. startPay, queryGoods and consumeGoods call through it, and
     * destroyGooglePayService only unbinds while it is non-null.
     */
    public IInAppBillingService mService;
    /**
     * 商品信息查询后的回调接口
     */
    public QuerySkuDetailListener mQuerySkuDetailListener;
    /**
     * Replaced by every initGooglePay call, so only the most recent connection is kept.
     * destroyGooglePayService unbinds that one.
     */
    ServiceConnection mServiceConn;
    /**
     * Created in the end callback of loginProgressDialog's slide-in animation, so it stays null
     * until the first banner has finished sliding in. The cancel button checks for null before
     * removing the pending login request.
     */
    private Handler handlerLoginServer;
    private Runnable runnableLoginServer;
    /**
     * Reposts itself every 500ms to animate the dots on the progress banner. Cancel,
     * endLoginProgressDialog and errorLoginProgressDialog remove it.
     */
    private Runnable runnableLoginProgress;
    /**
     * Countdown step for the register page's verification-code button; it reposts itself each
     * second until the countdown ends.
     */
    private Runnable runnable;
    /**
     * 相关属性声明
     */
    private String account;                 //登录的账号
    /**
     * account and psd are written by whichever page is active: the login fields, the register
     * form, the guest bind form or the forgotten-password page. loginServer, registerServer and
     * the save-account code read them, so the last page to set them decides what is sent and
     * saved.
     */
    private String psd;                     //登录时的密码
    /**
     * Rebuilt on each checkIsLogin. The Google and Facebook login paths of the chooser go through
     * this object rather than calling the same-named methods of this class directly.
     */
    private LoginApi loginApi;
    /**
     * Set only by initGoogleAuth. firebaseAuthWithGoogle and handleFacebookAccessToken call it
     * directly, so initGoogleAuth must run before either of them.
     */
    public FirebaseAuth mAuth;

    ///////////////////////Facebook///////////////////////////////
    private CallbackManager callbackManager;
    /**
     * Built by initGoogleLogin. googleLogin(Activity) refuses to start sign-in while it is still
     * null.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by checkIsLogin from its context, which must therefore be an Activity. Every floating
     * login page is inflated from it and its string resources are looked up through it.
     */
    private Activity mActivity;
    /**
     * Listener given to checkIsLogin. Each login path reports its final success or failure to it,
     * in addition to any per-call listener.
     */
    AppLoginListener mAppLoginListener;
    /**
     * Saved login token read by checkIsLogin. A non-empty value makes LoginProgress try
     * refreshToken instead of showing the login chooser.
     */
    private String token;
    /**
     * Filled by the register form or by the forgotten-password email lookup. registerServer calls
     * length() on it, so it must be set before a registration is sent.
     */
    private String email;
    /**
     * The activity's WindowManager. Every login page is added to it and removed from it directly,
     * with no dialog or fragment in between.
     */
    private WindowManager floatWindowManager;
    /**
     * Full-screen parameters from createWMParams, shared by every page. guestLogin replaces it
     * with a fresh copy when it opens the guest pages.
     */
    WindowManager.LayoutParams wmParams;
    /**
     * Parallel lists filled by showListPopupWindow. The password at index i belongs to the account
     * at index i, and the popup's clicked position indexes both.
     */
    List<String> accountList;
    List<String> passwordList;
    /**
     * Holds the product JSON built for the latest batch SKU message before it is appended to
     * jsonArray.
     */
    JSONObject result;
    private int selectItem;
    /**
     * 相关视图声明
     */
    private View register_float_layout;             //注册界面
    //=========================== guest login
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
    /**
     * Bodies of the five notice tabs on the batch notice page. A tab click shows its own body and
     * hides the other four.
     */
    private LinearLayout notice_item1;
    private LinearLayout notice_item2;
    private LinearLayout notice_item3;
    private LinearLayout notice_item4;
    private LinearLayout notice_item5;
    /**
     * Clickable headers of the five notice tabs. The headers beyond the number of notices received
     * are hidden after the notice data is filled in.
     */
    private FrameLayout notice_item1_fl;
    private FrameLayout notice_item2_fl;
    private FrameLayout notice_item3_fl;
    private FrameLayout notice_item4_fl;
    private FrameLayout notice_item5_fl;
    /**
     * Labels shown on the selected tab. Each tab also has a plain label (notice_itemN_tv) that is
     * hidden while that tab is selected.
     */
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
    /**
     * Email verification code typed on the register page. registerServer sends it only when an
     * email was also entered.
     */
    private String captcha_code;
    private TextView notice_description;
    private TextView gray_line_tv;
    private ProgressBar progressBar;
    private TextView comfirm_tv_notice_float;
    /**
     * Handler driving the register page countdown. A new one is created each time a code request
     * succeeds.
     */
    private Handler handlerRegisterPage;
    private Runnable runnable_reset_password;
    private Handler handlerRegisterPage_reset_password;
    /**
     * A codeSecondsLeft* field is the seconds left on a "get code" countdown. A getCodeControl* field set to
     * 1 blocks new code requests until that countdown reaches 0.
     */
    private int codeSecondsLeft;
    private int codeSecondsLeft_reset_password;

    /**
     * Text on the progress banner that cycles through the dotted login message.
     */
    private TextView login_progress_tv;
    private Handler handlerLoginProgress;
    /**
     * The account login page. It is kept after being detached, so going back to it re-attaches the
     * same view with its typed text.
     */
    private View login_float_layout;

    /**
     * Payload string returned by the pay-token request and passed to getBuyIntent, so Play
     * includes it in the purchase data it returns.
     */
    public String developerPayload = "";
    /**
     * Context used for toasts in onResponseError. initGooglePay and the batch initGooglePay2 set
     * it; the single-argument initGooglePay2 leaves it unchanged.
     */
    private Context payContext;
    /**
     * Product ids of the current batch query. Its length is the number of results that
     * saveBatchProductInfo and onBatchResponseError wait for before calling the listener.
     */
    private String[] productIds;
    /**
     * Time of the last back press that showed the press-again toast; it is 0 until then.
     */
    private long firstTime = 0L;
    int floatIgSize = 40;
    /**
     * Billing response codes checked by the two handlers and by onResponseError. Only 0 counts as
     * success, and codes not listed in onResponseError get no toast.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;                   //成功
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;        //用户取消
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;  //不支持该类型
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;       //请求的产品无法购买
    private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;       //参数错误
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;                 //发生严重错误
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;   //失败。用户已拥有此商品
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;        //失败，用户未拥有此商品
    private static final int IAP_ERROR_NETWORK = 2;                             //网络错误

    /**
     * Tick counter for the dot animation. The text shown is chosen by its value mod 7, and it is
     * reset to 0 whenever the animation stops.
     */
    private int count_login_progress = 0;
    /**
     * 1 while the chooser's agreement box is ticked. It starts ticked; when it is 0, the chooser
     * buttons go to the agreement page instead of logging in.
     */
    private int confirm_aggrement = 1;
    /**
     * Agreement box on the register page. It is reset to 0 each time that page opens, and
     * registration is refused until it is 1.
     */
    private int confirm_aggrement_register = 0;
    /**
     * Each hint_password_control* field is 1 while its field masks the password and 0 while it
     * shows it. The page builders reset them to 1 with each new page.
     */
    private int hint_password_control = 1;//密码不可见
    private int hint_password_control_regester = 1;
    private int hint_password_control_reset1 = 1;
    private int hint_password_control_reset2 = 1;
    private int getCodeControl = 0;
    private int getCodeControl_reset_password = 0;
    /**
     * Starts true, but showAccountLogin clears it when no password is stored and forces it back on when no
     * saved accounts are counted.
     */
    private Boolean isRememberPsw = true;
    /**
     * LoginProgress also sets 5 for a saved-token login. loginProgressDialog and its delayed
     * request treat any value other than 1–4 that way, and the cancel button rebuilds the chooser
     * through openLoginView only for 5.
     */
    private int LoginType = 1;//1 一般登入   2 google登入   3 fb登入  4免註冊登入
    /**
     * Receives single-product query results from querySkuDetails' worker thread. A RESPONSE_CODE
     * of 0 continues to saveProductInfo and any other code goes to onResponseError. A Bundle
     * without that key also reads as 0, because getInt defaults to 0.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int responseCode = bundle.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                saveProductInfo(bundle);
            } else {
                onResponseError(responseCode);
            }
        }
    };

    /**
     * Same routing for the batch query. Every message, success or failure, counts once toward the
     * productIds total, so the listener is called after the last one arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler batchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int responseCode = bundle.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                saveBatchProductInfo(bundle, mQuerySkuDetailListener);
            } else {
                onBatchResponseError();
            }
        }
    };
    private TextView notice_item1_tv;
    private TextView notice_item2_tv;
    private TextView notice_item3_tv;
    private TextView notice_item4_tv;
    private TextView notice_item5_tv;
    /**
     * Fields of the latest parsed product, overwritten by each batch message.
     */
    String productId = "";
    String type = "";
    String price = "";
    String title = "";
    String price_amount_micros = "";
    String price_currency_code = "";
    String description = "";
    /**
     * Accumulates one product object per batch message and is replaced by an empty array after
     * each delivery to the listener.
     */
    JSONArray jsonArray = new JSONArray() ;
    /**
     * 1-based count of batch messages handled so far. With three ids it goes 1→2→3 on the first
     * two messages; the third sees 3 == productIds.length, delivers and resets it to 1.
     */
    int count = 1;
    /**
     * Retry delay chosen by checkGoogleOrder just before it posts each retry.
     */
    int delayMills = 1000;
    /**
     * Created once with the activity of the first fbShare call and reused afterwards.
     */
    private ShareDialog shareDialog = null;
    /**
     * Taken from the guest login response. At 0 the guest notice can be closed and 'other login'
     * hands off to the account-change listener. At any other value the close button does nothing
     * and 'other login' opens the bind form.
     */
    int loginLimit = 0;
    /**
     * bind flag from the guest login response. 0 lets the guest session start; any other value
     * sends the user back to the chooser.
     */
    int bind = 0;
    /**
     * Guest account name, kept so that after a successful bind its entry in the saved account list
     * can be blanked.
     */
    String accountTemp = "";


    /**
     * Records the context, then returns early once DataStore already holds GameParams. The config
     * reading, AppsFlyer start and Facebook logger creation therefore happen only on the first
     * call, while mContext is still replaced on every call.
     */
    @Override
    public void initData(Context context) {
        mContext = context;
        GameParams gameParams = DataStore.getInstance().getGameParams();
        if (gameParams != null) {
            return;
        }
        // The context goes into DataStore before saveConfigParams fills in the rest of it.
        DataStore.getInstance().setContext(context);
        saveConfigParams(context);
        initAppsFlyer(context);                                                     //初始化AppsFlyer
        initFaceBookLogger(context);                                                //初始化FacebookLogger
    }

    /**
     * Creates the Facebook AppEventsLogger only when DataStore has none. logLoginEvent,
     * logRegisterEvent and logPurchaseEventWeb use the same check, while submitUserInfo uses the
     * stored logger directly.
     */
    private void initFaceBookLogger(final Context context) {
        AppEventsLogger fbLogger = DataStore.getInstance().getFbLogger();
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
    }

    /**
     * Reads PID, GID, PKGID, SDK_VERSION, GOOGLE_CLIENT_ID, AF_DEV_KEY, IS_TEST and SHOW_LOG from
     * the application's manifest meta-data and stores them, with device details, in DataStore. If
     * the package lookup throws, every value stays empty, the base URL stays empty and logging
     * stays on.
     */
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
                // Appending "" turns a missing key (null) into the text "null", so a missing PID
                // is stored as "null", not as an empty string.
                pid = info.metaData.get("PID") + "";
                gid = info.metaData.get("GID") + "";
                pkgId = info.metaData.get("PKGID") + "";
                sdkVersion = info.metaData.get("SDK_VERSION") + "";
                google_client_id = info.metaData.get("GOOGLE_CLIENT_ID") + "";
                af_dev_key = info.metaData.get("AF_DEV_KEY") + "";
                isTest = info.metaData.get("IS_TEST") + "";
                // 当 is_test 为空或者 0 时，连接正式服务器
                if (TextUtils.isEmpty(isTest) || isTest.equals("null") || isTest.equals("0")) {
                    // A missing IS_TEST arrives here as the text "null" and selects this base URL,
                    // the same as "0".
                    baseUrl = "https://api.gamesdk.example/v1/";           // 正式服
                    // 为 1 时，连接测试服务器
                } else if (isTest.equals("1")) {
                    baseUrl = "https://api.test.gamesdk.example/v1/";    // 测试服
                    // 其他值直接作为服务器地址
                } else {
                    // Any value other than empty, "null", "0" or "1" is used verbatim as the base
                    // URL.
                    baseUrl = isTest;
                }
                String isShowLog = info.metaData.get("SHOW_LOG") + "";
                // Only the exact text "0" turns logging off. A missing SHOW_LOG gives "null" and
                // leaves logging on.
                showLog = !isShowLog.equals("0");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Device details: the SDK version from meta-data, a fixed "android" refer value, and the
        // OS name, model, device, brand and GUID from DeviceUtil.
        DeviceInfo deviceInfo = new DeviceInfo();
        GameParams gameParams = new GameParams();

        gameParams.setPid(pid);
        gameParams.setGid(gid);
        gameParams.setPkgId(pkgId);
        deviceInfo.setVersion(sdkVersion);
        deviceInfo.setRefer("android");
        deviceInfo.setDevice_manufacturer(DeviceUtil.getOsName());
        deviceInfo.setDevice_model(DeviceUtil.getModel());
        deviceInfo.setDevice(DeviceUtil.getDevice());
        deviceInfo.setDevice_brand(DeviceUtil.getBrand());
        deviceInfo.setDevice_id(DeviceUtil.getGUID(context));

        L.setProLog(showLog);

        // The DataStore setters chain, so all values are stored in one statement after the
        // meta-data read.
        DataStore.getInstance().setDeviceInfo(deviceInfo)
                .setGameParams(gameParams)
                .setGoogleClientId(google_client_id)
                .setAfDevKey(af_dev_key)
                .setBaseUrl(baseUrl)
                .setShowLog(showLog);

    }

    /**
     * Starts AppsFlyer on a new background thread. It inits with the key from DataStore and a
     * listener whose callbacks are empty, sets a fixed customer id, empty MD5 emails and the
     * device GUID, adds the logging listener, then starts tracking on the Application. These calls
     * keep this order because they run inside the single thread.
     */
    private void initAppsFlyer(final Context context) {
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
                AppsFlyerLib.getInstance().init(DataStore.getInstance().getAfDevKey(), conversionListener, context.getApplicationContext());
                AppsFlyerLib.getInstance().setCustomerUserId("funGame");
                AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, "");
                String androidId = DeviceUtil.getGUID(context);
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
                // The logging listener from addConversionListener is registered before
                // startTracking runs.
                addConversionListener(context);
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
        // Each conversion callback here only writes to the log: one line per attribute for install
        // data, and the error text on failures.
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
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

    /**
     * Removes both float views and clears DataStore. FloatView is fetched with mActivity, which is
     * only set after checkIsLogin, and any exception from it is ignored so that clearData still
     * runs.
     */
    @Override
    public void destroySDK() {
        FloatMenuManager.getInstance().destroyFloatView();
        try {
            FloatView.getInstance(mActivity).destroyFloatView();
        } catch (Exception e) {

        }
        DataStore.getInstance().clearData();
    }

    /**
     * Starts the single-product purchase chain: bind the billing service, then querySkuDetails →
     * handler → saveProductInfo → googlePay → getDeveloperPayload → startPay. On disconnect the
     * service reference is dropped and GooglePayActivity is closed.
     */
    @Override
    public void initGooglePay(final Context context, final String productId, String extention) {
        // payContext is set before binding because the failed-bind branch below already toasts
        // through onResponseError.
        payContext = context;
        Log.e("Test", "20050700");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                querySkuDetails(context, productId, service, extention);
            }
        };
        // This binds by intent action to the service in the com.android.vending package. If that
        // package is missing or does not export the service, bindService returns false and
        // onServiceConnected is never called, so the query fails as billing unavailable.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            onResponseError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }
    }

    /**
     * Binds the billing service only to process purchases the user already owns: on connect it
     * sets mService and calls queryGoods. It leaves payContext unchanged and does not check the
     * result of bindService.
     */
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

    /**
     * Queries one product id with the API version 3 getSkuDetails call on a worker thread and
     * hands the result Bundle to handler, which runs saveProductInfo or onResponseError on its own
     * thread.
     */
    private void querySkuDetails(final Context context, final String productId, IBinder service, final String extention) {
        // mService is set here, before the worker thread starts; the thread calls getSkuDetails on
        // this same binder, kept locally so that a disconnect or a later query cannot change it.
        mService = IInAppBillingService.Stub.asInterface(service);
        final IInAppBillingService billingService = mService;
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
                        Bundle skuDetails = billingService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        Message msg = new Message();
                        // The caller's extension string rides in the result Bundle, so
                        // saveProductInfo can pass it on to googlePay.
                        skuDetails.putString("extension", extention);
                        msg.setData(skuDetails);
                        handler.sendMessage(msg);
                        Log.e("test", "20050701>>>2");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A RemoteException becomes a Bundle with code 6, so the handler routes it
                        // to onResponseError like any other failure. getData creates the empty
                        // Bundle here.
                        Message msg = new Message();
                        msg.getData().putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached only if starting the thread throws. It then processes owned purchases and
            // closes GooglePayActivity.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            Log.e("test", "test>>>queryGoods1");
            queryGoods(context);
            Log.e("test", "20050701>>>3");
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
        }
    }

    /**
     * Batch form: stores the ids and, once connected, starts one query per id.
     * saveBatchProductInfo and onBatchResponseError collect the results and send them to listener
     * as one string after productIds.length messages.
     */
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
                // goes to batchHandler with its own message, and they may arrive in any order.
                for (int i = 0; i < BaseCommonApi.this.productIds.length; i++) {
                    queryBatchSkuDetails(context, BaseCommonApi.this.productIds[i], service, listener);
                    Log.e("test", "1118>>7>productId1>" + BaseCommonApi.this.productIds[i]);
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Same worker-thread query as querySkuDetails, but results go to batchHandler with no
     * extension. The listener field is overwritten for each id; every call in one batch passes the
     * same listener.
     */
    private void queryBatchSkuDetails(final Context context, final String productId, IBinder service, QuerySkuDetailListener listener) {
        mService = IInAppBillingService.Stub.asInterface(service);
        final IInAppBillingService billingService = mService;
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
                        Bundle skuDetails = billingService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        Message msg = new Message();
                        msg.setData(skuDetails);
                        batchHandler.sendMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.getData().putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
                        batchHandler.sendMessage(msg);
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
        // Shows a toast for the known billing codes; 0 and unlisted codes get none. It then always
        // logs the code, calls queryGoods to consume and verify anything already owned, and closes
        // GooglePayActivity. It relies on payContext having been set.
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
        queryGoods(payContext);
        AppManager.getAppManager().finishActivity(GooglePayActivity.class);

    }

    /**
     * 保存获取到的商品信息
     */
    private void saveProductInfo(Bundle skuDetails) {
        // Uses only the first DETAILS_LIST entry. An empty list means the id is not configured, so
        // it shows a toast and closes. Otherwise the product is stored in DataStore and googlePay
        // starts with the stored id. A JSONException is only printed, and googlePay is then not
        // called.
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
            // price_amount_micros is the price times 1,000,000, so a 0.99 price arrives as
            // "990000". That micros text is what ProductData keeps as its price amount.
            String price_amount_micros = obj.getString("price_amount_micros");
            String price_currency_code = obj.getString("price_currency_code");
            ProductData productData = new ProductData();
            productData.setId(productId);
            productData.setPrice(price);
            productData.setTitle(title);
            productData.setPrice_amount(price_amount_micros);
            productData.setPrice_currency_code(price_currency_code);
            DataStore.getInstance().setProductData(productData);
            googlePay(payContext, DataStore.getInstance().getProductData().getId(), extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Folds one batch result into jsonArray; only the first DETAILS_LIST entry is read, since the
	 * loop breaks after it. When count reaches productIds.length, the array is serialized and
	 * passed to the listener as {"data": "<array text>"}, with the array stored as a string value.
	 * count and jsonArray are then reset for the next batch.
	 */
	private void saveBatchProductInfo(Bundle querySkuDetails, QuerySkuDetailListener listener) {
		ArrayList<String> responseList
				= querySkuDetails.getStringArrayList("DETAILS_LIST");
		if(responseList.size() == 0) {
			L.e("商品信息--->", "商品ID未配置");
			result = new JSONObject();
			try {
				result.put("productId", "");
				result.put("type", "");
				result.put("price", "");
				result.put("price_amount_micros", "");
				result.put("price_currency_code", "");
				result.put("title", "");
				result.put("description", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(productIds.length == count) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onResponseData(jsonObject.toString());
				count = 1;
				jsonArray = new JSONArray();
			} else {
				count++;
			}
		} else {

			// Every field is read with getString, so all seven keys must be present in the entry
			// for result to be rebuilt from it.
			for (String thisResponse : responseList) {
				L.e("商品信息--->", thisResponse);
				try {
					JSONObject object = new JSONObject(thisResponse);
					productId = object.getString("productId");
					type = object.getString("type");
					price = object.getString("price");
					price_amount_micros = object.getString("price_amount_micros");
					price_currency_code = object.getString("price_currency_code");
					title = object.getString("title");
					description = object.getString("description");
					result = new JSONObject();
					try {
						result.put("productId", productId);
						result.put("type", type);
						result.put("price", price);
						result.put("price_amount_micros", price_amount_micros);
						result.put("price_currency_code", price_currency_code);
						result.put("title", title);
						result.put("description", description);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			// The last message appends its product before delivering; earlier messages append and
			// count up.
			if (productIds.length == count) {
				jsonArray.put(result);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onResponseData(jsonObject.toString());
				count = 1;
				jsonArray = new JSONArray();
			} else {
				jsonArray.put(result);
				count++;
			}
		}
	}

	/**
	 * Counts a failed query as one of the expected results. With three ids where the second fails,
	 * count still goes 1→2→3, and the listener is called when the third message arrives.
	 */
	private void onBatchResponseError() {
		result = new JSONObject();
		try {
			result.put("productId", "");
			result.put("type", "");
			result.put("price", "");
			result.put("price_amount_micros", "");
			result.put("price_currency_code", "");
			result.put("title", "");
			result.put("description", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(productIds.length == count) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("data", jsonArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mQuerySkuDetailListener.onResponseData(jsonObject.toString());
			count = 1;
			jsonArray = new JSONArray();
		} else {
			count++;
		}
	}

	/**
	 * Entry point of the purchase once product details are known; it only forwards to
	 * getDeveloperPayload.
	 */
	@Override
	public void googlePay(Context context, String productId, String extension) {
		getDeveloperPayload(context, productId, extension);
	}

	/**
	 * Needs a logged-in user and role data in DataStore; without either it shows a toast and
	 * closes GooglePayActivity. It posts user, role and product fields to the pay-token endpoint
	 * and, on success, launches the Play purchase with the returned payload.
	 */
	private void getDeveloperPayload(final Context context, final String productId, final String extension) {
		LoadView.showLoading(context);
		ProductData productData = DataStore.getInstance().getProductData();
		if (DataStore.getInstance().getUserInfo() == null) {
			Toast.makeText(context, ResourceUtil.getStringId(context,"please_login_first"), Toast.LENGTH_SHORT).show();
			AppManager.getAppManager().finishActivity(GooglePayActivity.class);
			return;
		}
		UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
		if (DataStore.getInstance().getCosumerData() == null) {
			Toast.makeText(context, ResourceUtil.getStringId(context,"role_info_not_find"), Toast.LENGTH_SHORT).show();
			AppManager.getAppManager().finishActivity(GooglePayActivity.class);
			return;
		}
		CosumerData cosumerData = DataStore.getInstance().getCosumerData();
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userInfo.getId());
		params.put("token", userInfo.getToken());
		params.put("gid", cosumerData.getGame_id());
		params.put("sid", cosumerData.getServer_id());
		params.put("role_id", cosumerData.getRole_id());
		params.put("role_name", cosumerData.getRole_name());
		params.put("product_id", productData.getId());
		params.put("product_name", productData.getTitle());
		// The micros text is converted to a double and sent in Java's double form, so "990000" is
		// sent as "990000.0". If the conversion throws, "0.0" is sent.
		double price_amount = 0;
		try {
			price_amount = CommonUtil.getDoubleValue(productData.getPrice_amount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("price_amount", price_amount + "");
		params.put("product_price", productData.getPrice());
		params.put("currency_code", productData.getPrice_currency_code());
		params.put("extension", extension);
		// On failure: toast, stop the loading view with code 3, and close GooglePayActivity once
		// it is dismissed. On success: stop loading with code 2, read the payload from "data" and
		// call startPay. A reply without "data" only prints the JSONException.
		UrlHttpUtil.post(Constant.DATA_PAY_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				LoadView.stopLoading(3, new LoadView.DismissListener() {
					@Override
					public void dismiss() {
						AppManager.getAppManager().finishActivity(GooglePayActivity.class);
					}
				});
			}
			@Override
			public void onResponseData(String response) {
				LoadView.stopLoading(2);
				try {
					JSONObject object = new JSONObject(response);
					BaseCommonApi.this.developerPayload = object.getString("data");
					L.e("请求返回", response);
					Log.e("test","response>>>20070201>>>"+response);
					startPay(context, productId, BaseCommonApi.this.developerPayload);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Asks the billing service for a buy intent carrying the payload and starts it from context
	 * with request code 1001, so context must be an Activity. Without a usable PendingIntent it
	 * processes owned purchases, closes GooglePayActivity and shows a toast.
	 */
	private void startPay(Context context, String productId, String developerPayload) {
		Bundle buyIntentBundle = null;
		try {
			if (mService != null) {
				buyIntentBundle = mService.getBuyIntent(3, context.getPackageName(), productId, "inapp", developerPayload);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		try {
			if (context != null && pendingIntent != null && pendingIntent.getIntentSender() != null) {
				((Activity)context).startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001,
						new Intent(),
						0,
						0,
						0);
			} else {
				L.e("--->支付", "pendingIntent为空");
				queryGoods(context);
				AppManager.getAppManager().finishActivity(GooglePayActivity.class);
				Toast.makeText(context, ResourceUtil.getStringId(context,"pendingintent_is_null"), Toast.LENGTH_SHORT).show();
			}
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the purchase data, signature, and the consumer and product data as JSON to the verify
	 * endpoint, then reports to payListener. payListener.onFailed is called on every failure,
	 * including each one that is retried.
	 */
	@Override
	public void checkGoogleOrder(final String purchaseData, final String dataSignature, final CosumerData cosumerData, final ProductData productData, final OnPayListener payListener, final int[] purchaseRetry) {
		Map<String, String> params = new HashMap<>();
		params.put("inapp_purchase_data", purchaseData);
		params.put("inapp_data_signature", dataSignature);
		params.put("consumer_data", FastJson.toJson(cosumerData).toString());
		params.put("product_data", FastJson.toJson(productData).toString());
		UrlHttpUtil.post(Constant.DATA_PURCHASE_VERIFY, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int code, String msg) {
				L.e("请求返回", code + msg);
				payListener.onFailed(code, msg);
				Log.e("Test", "200309>>>"+String.valueOf(payListener));
				Log.e("test","200224>>>"+code+">>>"+msg);
				// Only failures whose message starts with "exception_error" are retried; all other
				// failures are final.
				if (msg.startsWith("exception_error")){
					// purchaseRetry is a one-element array so that all retries of one purchase
					// share the same counter. After the increment it runs 1..200: 1–29 wait 1s,
					// 30–59 wait 60s, 60–99 wait 5min, and 100–200 wait 10min. That gives 200
					// retries over about 20.7 hours (29s + 30min + 200min + 1010min).
					if(purchaseRetry[0] < 200) {
						purchaseRetry[0]++;
						if(purchaseRetry[0] < 30) {
							delayMills = 1*1000;
						} else if(purchaseRetry[0] < 60) {
							delayMills = 60*1000;
						} else if(purchaseRetry[0] < 100) {
							delayMills = 5*60*1000;
						} else {
							delayMills = 10*60*1000;
						}
						Log.e("test","200224>>>delayMills2>>>"+delayMills);
						// The retry is posted on a Handler bound to the calling thread's Looper
						// and calls checkGoogleOrder again with the same arguments and the same
						// counter.
						Handler retryHandler = new Handler();
						retryHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								checkGoogleOrder(purchaseData, dataSignature, cosumerData, productData, payListener, purchaseRetry);
							}
						},delayMills);
					}
				}
			}
			@Override
			public void onResponseData(String data) {
				// Success only forwards the server reply to payListener; the retry counter is left
				// as it is.
				payListener.onSuccess(data);
				Log.e("Test", "200309>>>"+String.valueOf(payListener));
				L.e("请求返回", data);
				Log.e("test","200309>>1>"+data);
			}
		});
	}

	/**
	 * Fetches the first page of owned in-app purchases. For each one, a worker thread consumes it
	 * and then sends it for verification with the role and product data currently in DataStore.
	 * Verified purchases are reported to AppsFlyer and Kochava. Any exception, including a null
	 * mService before binding, is caught and printed.
	 */
	@Override
	public void queryGoods(final Context context) {
		Bundle ownedItems = null;
		try {
			ownedItems = mService.getPurchases(3, context.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				// The item, data and signature lists are parallel: index i in each describes the
				// same purchase.
				ArrayList<String> ownedSkus =
						ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String>  purchaseDataList =
						ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String>  signatureList =
						ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken =
						ownedItems.getString("INAPP_CONTINUATION_TOKEN");

				Log.e("test", "200508>>continuationToken>" + continuationToken);

				for (int i = 0; i < purchaseDataList.size(); ++i) {
					final String purchaseData = purchaseDataList.get(i);
					Log.e("test", "200508>>purchaseData>" + purchaseData);
					final String signature = signatureList.get(i);
					Log.e("test", "200508>>signature>" + signature);
					String sku = ownedSkus.get(i);
					Log.e("test", "200508>>sku>" + sku);
					// consume the item
					JSONObject jo = null;
					try {
						jo = new JSONObject(purchaseData);
						// consumePurchase needs purchaseToken. A purchase whose JSON lacks it
						// throws here and is skipped.
						final String purchaseToken = jo.getString("purchaseToken");
						Log.e("test", "200508>>purchaseToken>" + purchaseToken);

						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The consume result is only logged; the verification below
									// starts whatever it returned.
									L.e("consumeGoods--->", "" + mService.consumePurchase(3, context.getPackageName(), purchaseToken));

									// A fresh counter for each purchase, so each one gets its own
									// 200 retries.
									final int[] purchaseRetry = new int[] { 0 };
									checkGoogleOrder(purchaseData, signature, DataStore.getInstance().getCosumerData(),
											DataStore.getInstance().getProductData(), new OnPayListener() {
												@Override
												public void onSuccess(String data) {
													commitPayEvent(DataStore.getInstance().getProductData(), context);
													KochavaPayEvent(DataStore.getInstance().getProductData(),context);
												}
												@Override
												public void onFailed(int code, String msg) {
												}
											}, purchaseRetry);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// This toast appears whenever the purchases query returns code 0, including when
				// there was nothing to process.
				Toast.makeText(context, ResourceUtil.getStringId(context,"please_retry"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) { // also no service (not bound)
			e.printStackTrace();
		}
	}

	/**
	 * Consumes one purchase on a worker thread and hands the outcome to the main Looper. A
	 * non-zero result removes the stored pay intent for purchaseData and shows the billing error.
	 * Zero sends the purchase to checkGoogleOrder with a fresh retry counter, so verification runs
	 * only after a successful consume.
	 */
	@Override
	public void consumeGoods(final Context context, final String purchaseToken, final String purchaseData, final String dataSignature, final CosumerData cosumerData, final ProductData productData, final OnPayListener payListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final int response = mService.consumePurchase(3, context.getPackageName(), purchaseToken);
					L.e("consumeGoods--->", "" + response);
					if (response != 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								DataStore.getInstance().removePayIntent(purchaseData);
								onResponseError(response);
							}
						});
					} else {
						final int[] purchaseRetry = new int[] { 0 };
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								checkGoogleOrder(purchaseData, dataSignature, cosumerData, productData, payListener, purchaseRetry);
							}
						});
					}
				} catch (final RemoteException e) {
					// A RemoteException is shown as a toast on the main thread; the purchase is
					// neither verified nor removed.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void showFloatView(Context context) {
		FloatMenuManager.getInstance().showFloatMenu(context);
	}

	/**
	 * Starts Google sign-in with request code RC_SIGN_IN. initGoogleLogin must have built the
	 * client first, and a user who is already logged in gets a toast instead. The toast strings
	 * are looked up through mActivity.
	 */
	@Override
	public void googleLogin(Activity activity) {
		if (mGoogleSignInClient == null) {
			Toast.makeText(activity, ResourceUtil.getStringId(mActivity,"google_not_init"), Toast.LENGTH_SHORT).show();
			return;
		}
		//已登录则不重复登录
		if(DataStore.getInstance().isLogin()){
			Toast.makeText(activity, ResourceUtil.getStringId(mActivity,"account_has_logined"), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		activity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Builds the Google sign-in client. It asks for an ID token for the client id read from
	 * GOOGLE_CLIENT_ID, plus the email; tokenSign later sends that ID token to the server.
	 */
	@Override
	public void initGoogleLogin(Context mContext) {
		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(DataStore.getInstance().getGoogleClientId())
				.requestEmail()
				.build();
		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
	}

	/**
	 * Sends the Google ID token and profile to the app-login endpoint. On success the listener is
	 * told first and the float view is requested, which needs mContext to be an Activity for the
	 * cast. Only then is the response parsed and stored; a response without data stops there,
	 * after the listener was already called.
	 */
	@Override
	public void tokenSign(final GoogleSignInAccount account, final AppLoginListener listener, String channel) {
		Map<String, String> params = new HashMap<>();
		params.put("id_token", account.getIdToken());
		params.put("name", account.getDisplayName());  //用户名
		params.put("email", account.getEmail());  //邮箱地址
		params.put("nickname", account.getGivenName());  //昵称
		params.put("channel", channel);
		params.put("device_id", DeviceUtil.getGUID(mContext));
		UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				listener.onLoginFailed(status, error);
				L.e("请求返回:", error);
			}
			@Override
			public void onResponseData(String data) {
				listener.onLoginSuccess(data);
				initFloatView((Activity)mContext);
				L.e("请求返回:", data);
				UserInfo userInfo = FastJson.pareseObject(data,UserInfo.class);
				if (userInfo != null && userInfo.getData() != null) {
					DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
				} else {
					return;
				}
				// Saves the raw response and the token so that checkIsLogin and refreshToken can
				// resume this session later.
				SharedPreferenceUtil.savePreference(mContext, "key_login_res", data);
				SharedPreferenceUtil.savePreference(mContext, "token" , userInfo.getData().getToken());
				SharedPreferenceUtil.savePreference(mContext, "token_expire" , userInfo.getData().getToken_expire());
				// The saved account list is touched only when this name differs from the last
				// logged-in account.
				if(!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext , "account" ,""))){
					SharedPreferenceUtil.savePreference(mContext , "account" , userInfo.getData().getName() );
					// accountMessage holds numbered pairs account1/psw1, account2/psw2, and so on,
					// so size()/2 is the pair count. With 4 keys there are 2 pairs, and an unknown
					// name is stored as account3 with an empty psw3. The numbering holds only
					// while every account has its psw key.
					SharedPreferences memorizedAccount = mContext.getSharedPreferences("accountMessage",	mContext.MODE_PRIVATE);
					Map<String, ?> allContent = memorizedAccount.getAll();
					int maximum = allContent.size();
					int accountLoopTime = maximum / 2;
					String pswItem = "";
					Boolean isMemorized = false;
					// If the name is already saved, its stored password becomes the current psd;
					// with no match, psd is set to empty.
					for(int i=0;i<accountLoopTime;i++) {
						String targetAccount = memorizedAccount.getString("account" + (i + 1), "");
						if (targetAccount.equals(userInfo.getData().getName())) {
							pswItem = memorizedAccount.getString("psw" + (i + 1), "");
							isMemorized = true;
						}
					}
					SharedPreferenceUtil.savePreference(mContext , "psd" , pswItem );
					if(!isMemorized) {
						int accountLoopTime2 = maximum / 2;
						SharedPreferences.Editor editor = memorizedAccount.edit();
						editor.putString("account" + (accountLoopTime2 + 1), userInfo.getData().getName());
						editor.putString("psw" + (accountLoopTime2 + 1), "");
						editor.commit();                  //注意提交
					}
				}

			}
		});
	}

	/**
	 * Facebook counterpart of tokenSign. It sends the current AccessToken, the user id wrapped in
	 * JSON and the profile name (empty without a profile), with an empty email. A server failure
	 * also logs out of Facebook before the listener hears of it.
	 */
	@Override
	public void fbTokenSign(final AppLoginListener listener, String channel) {
		Map<String, String> params = new HashMap<>();
		String name = "";
		Profile profile = Profile.getCurrentProfile();
		if (profile != null && profile.getName() != null) {
			name = profile.getName();
		}
		AccessToken token = AccessToken.getCurrentAccessToken();
		params.put("id_token", token.getToken());
		JSONObject object = new JSONObject();
		try {
			object.put("id", token.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("user_info", object.toString());
		params.put("name", name);  //用户名
		params.put("email", "");  //邮箱地址
		params.put("nickname", name);  //昵称
		params.put("channel", channel);
		params.put("device_id", DeviceUtil.getGUID(mContext));
		UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				L.e("请求返回:", error);
				facebookLogout();
				listener.onLoginFailed(status, error);
			}

			@Override
			public void onResponseData(String data) {
				L.e("请求返回:", data);
				Log.e("test","1114>>fb>"+data);
				// As in tokenSign, the listener is called and the float view requested before the
				// response is parsed and stored.
				listener.onLoginSuccess(data);
				initFloatView((Activity)mContext);
				UserInfo userInfo = FastJson.pareseObject(data, UserInfo.class);
				if (userInfo != null && userInfo.getData() != null) {
					DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
				} else {
					return;
				}
				SharedPreferenceUtil.savePreference(mContext, "key_login_res", data);
				SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
				SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
				if (!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext, "account", ""))) {
					SharedPreferenceUtil.savePreference(mContext, "account", userInfo.getData().getName());
					// Same numbered-pair bookkeeping as tokenSign: reuse a saved password for a
					// known name, or append the name with an empty password.
					SharedPreferences memorizedAccount = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
					Map<String, ?> allContent = memorizedAccount.getAll();
					int maximum = allContent.size();
					int accountLoopTime = maximum / 2;
					String pswItem = "";
					Boolean isMemorized = false;
					for (int i = 0; i < accountLoopTime; i++) {
						String targetAccount = memorizedAccount.getString("account" + (i + 1), "");
						if (targetAccount.equals(userInfo.getData().getName())) {
							pswItem = memorizedAccount.getString("psw" + (i + 1), "");
							isMemorized = true;
						}
					}
					SharedPreferenceUtil.savePreference(mContext, "psd", pswItem);
					if (!isMemorized) {
						int accountLoopTime2 = maximum / 2;
						SharedPreferences.Editor editor = memorizedAccount.edit();
						editor.putString("account" + (accountLoopTime2 + 1), userInfo.getData().getName());
						editor.putString("psw" + (accountLoopTime2 + 1), "");
						editor.commit();                  //注意提交
					}
				}
			}
		});
	}

    /**
     * 触发栏请求接口
     *
     * @param activity
     */
    public void initFloatView(final Activity activity) {
        // Asks the touch-bar endpoint whether to show the float view, sending the token when a
        // user is stored. Status 1 saves the -100,-100 pair through SharedPreferencesUtil and
        // shows the first view with the message; any other status shuts FloatView down. A failure
        // is only logged.
        HashMap<String, String> params = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.TOUCH_BAR, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e("test", "test_appid<<<response<" + response);
                FloatViewMessageBean messageBean = FastJson.pareseObject(response, FloatViewMessageBean.class);
                if (messageBean.getData().getStatus() == 1) {
                    SharedPreferencesUtil.SaveData(activity, -100, -100);
                    FloatView.getInstance(activity).showFirstView(messageBean);
                } else {
                    FloatView.shutDown();
                }
            }
        });
    }

    /**
     * Entry point of the login UI. It stores the listener and activity, makes a 32-character
     * session id, prepares the window manager and full-screen params, reads the saved token and
     * asks the notice endpoint for notices. Without notices it goes straight to LoginProgress;
     * otherwise the notice board is shown, and closing it continues to LoginProgress.
     */
    @Override
    public void checkIsLogin(final Context context, final AppLoginListener listener) {
        loginApi = new LoginApi(context);
        mAppLoginListener = listener;
        String session = CommonUtil.getRandomString(32);
        L.e("请求session_id:", session);
        DataStore.getInstance().setSessionId(session);
        mActivity = (Activity) context;
        floatWindowManager = mActivity.getWindowManager();
        wmParams = createWMParams(mActivity);
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        // Only whether a token exists is logged, not the token itself.
        Log.e("test", "test>onLoginSuccess>token>" + (token.isEmpty() ? "<empty>" : "<set>"));
        HashMap<String, String> params = new HashMap<>();
        Log.e("test", "200303>>gid>" + DataStore.getInstance().getGameParams().getGid());
        Log.e("test", "200303>>pkg_id>" + DataStore.getInstance().getGameParams().getPkgId());
        params.put("type", "1");
        // Sends type 1 with the game and package ids read from GameParams, so initData must have
        // filled GameParams first.
        params.put("gid", DataStore.getInstance().getGameParams().getGid());
        params.put("pkg_id", DataStore.getInstance().getGameParams().getPkgId());
        UrlHttpUtil.post(Constant.Notice_Batch, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                Log.e("test", "200628>>errorMessage>" + errorMessage);
                LoginProgress(context, listener);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e("test", "200628>>response>" + response);
                JSONObject jsonObject = null;
                JSONObject noticeData = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    noticeData = jsonObject != null ? jsonObject.getJSONObject("data") : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // noticeData is null when the body is not JSON or has no "data" object; login then
                // continues without the board.
                if (noticeData == null) {
                    LoginProgress(context, listener);
                    return;
                }
                batch_notice_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "batch_notice_layout"), null);
                // The board covers the screen through the shared wmParams. Only its close button
                // moves on to LoginProgress.
                floatWindowManager.addView(batch_notice_layout, wmParams);
                batch_notice_back_ll = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "batch_notice_back_ll"));
                batch_notice_back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatWindowManager.removeView(batch_notice_layout);
                        LoginProgress(context, listener);
                    }
                });
                notice_item1 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1"));
                notice_item2 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2"));
                notice_item3 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3"));
                notice_item4 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4"));
                notice_item5 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5"));
                notice_description_tv1 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv1"));
                notice_description_tv2 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv2"));
                notice_description_tv3 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv3"));
                notice_description_tv4 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv4"));
                notice_description_tv5 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv5"));
                notice_item1_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_tv"));
                notice_item2_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_tv"));
                notice_item3_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_tv"));
                notice_item4_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_tv"));
                notice_item5_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_tv"));
                notice_item1_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_selected_tv"));
                notice_item2_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_selected_tv"));
                notice_item3_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_selected_tv"));
                notice_item4_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_selected_tv"));
                notice_item5_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_selected_tv"));
                notice_item1_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_fl"));
                // Each tab handler shows its own body and selected label and hides the other four
                // bodies and selected labels. It also hides its own plain label and restores the
                // plain labels of the others.
                notice_item1_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.VISIBLE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.GONE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.VISIBLE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });

                notice_item2_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_fl"));
                notice_item2_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.VISIBLE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.GONE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.VISIBLE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item3_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_fl"));
                notice_item3_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.VISIBLE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.GONE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.VISIBLE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item4_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_fl"));
                notice_item4_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.VISIBLE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.GONE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.VISIBLE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item5_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_fl"));
                notice_item5_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.VISIBLE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.GONE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.VISIBLE);
                    }
                });
                // Keys are tab titles and values are HTML bodies. They fill the tabs in the
                // object's iteration order; keys past the fifth are counted but not shown.
                // Html.fromHtml renders each body, and the scrolling movement method lets long
                // bodies scroll.
                int i = 0;
                for (Iterator it = noticeData.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    Log.e("test", "200628>>>key<<<" + key);
                    if (i == 0) {
                        notice_item1_tv.setText(key);
                        notice_item1_selected_tv.setText(key);
                    } else if (i == 1) {
                        notice_item2_tv.setText(key);
                        notice_item2_selected_tv.setText(key);
                    } else if (i == 2) {
                        notice_item3_tv.setText(key);
                        notice_item3_selected_tv.setText(key);
                    } else if (i == 3) {
                        notice_item4_tv.setText(key);
                        notice_item4_selected_tv.setText(key);
                    } else if (i == 4) {
                        notice_item5_tv.setText(key);
                        notice_item5_selected_tv.setText(key);
                    }
                    try {
                        String noticeBody = noticeData.getString(key);
                        Log.e("test", "200628>>>keyJSON<<<" + noticeBody);
                        if (i == 0) {
                            notice_description_tv1.setText(Html.fromHtml(noticeBody));
                            notice_description_tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 1) {
                            notice_description_tv2.setText(Html.fromHtml(noticeBody));
                            notice_description_tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 2) {
                            notice_description_tv3.setText(Html.fromHtml(noticeBody));
                            notice_description_tv3.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 3) {
                            notice_description_tv4.setText(Html.fromHtml(noticeBody));
                            notice_description_tv4.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 4) {
                            notice_description_tv5.setText(Html.fromHtml(noticeBody));
                            notice_description_tv5.setMovementMethod(ScrollingMovementMethod.getInstance());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                // Hides the headers of empty tabs, so with 2 notices headers 3–5 are hidden. With
                // 5 or more notices, or with an empty data object, all five headers stay.
                if (i != 0) {
                    if (i == 1) {
                        notice_item2_fl.setVisibility(View.GONE);
                        notice_item3_fl.setVisibility(View.GONE);
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 2) {
                        notice_item3_fl.setVisibility(View.GONE);
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 3) {
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 4) {
                        notice_item5_fl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Finishes the activity only on a second back press within 2000ms. A press at t shows the
     * toast; a press at t+1500 finishes; a press at t+2500 shows the toast again and restarts the
     * window. The first press always toasts because firstTime starts at 0.
     */
    public void onBackPressed(Activity activity) {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "press_again"), Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            activity.finish();
        }
    }

    /**
     * A saved token selects LoginType 5, whose progress banner later calls refreshToken; without a
     * token the login chooser opens.
     */
    private void LoginProgress(Context context, AppLoginListener mListener) {
        if (!TextUtils.isEmpty(token)) {
            LoginType = 5;
            loginProgressDialog();
        } else {
            openLoginView();
        }
    }

    /**
     * Refreshes the saved token; replies that arrive after the user pressed cancel
     * (LOGIN_CONTINUE_CONTROL 0) are ignored. On success the new token and expiry are merged with
     * the user fields of the saved login response, the result is saved, and autoLogin finishes the
     * login. No token object, no saved response, or any exception clears the session and reopens
     * the chooser.
     */
    private void refreshToken(final Context context, String token, final AppLoginListener mListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        Log.e("token", "token>>>auto1");
        UrlHttpUtil.post(Constant.DATA_GAME_REFRESH_TOKEN, map, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onResponseData(String response) {
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", response);
                    try {
                        TokenBean tokenBean = FastJson.pareseObject(response, TokenBean.class);
                        if (tokenBean != null && tokenBean.getData() != null) {
                            String token = tokenBean.getData().getToken();
                            String token_expire = tokenBean.getData().getToken_expire();
                            String id = tokenBean.getData().getId();
                            String savedLoginResponse = "";
                            savedLoginResponse = SharedPreferenceUtil.getPreference(context, "key_login_res", "").toString();
                            Log.e("test", "test>onLoginSuccess>oldResponse>");
                            UserInfo oldUserInfo = FastJson.pareseObject(savedLoginResponse, UserInfo.class);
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
                            // The old user fields are spliced in by replacing "}}", so the reply's
                            // data object is expected to close the whole body. For example,
                            // {"data":{"token":"t","token_expire":"e","id":"7"}} ends as
                            // …"id":"7","name":"<old name>",…,"safe_rate":<old>}}. The old id is
                            // added only when the new id is empty.
                            if (id.equals("")) {
                                response = response.replace("}}", ",\"id\":\"" + Old_id + "\",\"name\":\"" + Old_name + "\",\"reg_time\":\"" + Old_reg_time + "\",\"reg_ip\":\"" + Old_reg_ip
                                        + "\",\"device\":\"" + Old_device + "\",\"device_id\":\"" + Old_device_id + "\",\"device_brand\":\"" + Old_device_brand
                                        + "\",\"device_model\":\"" + Old_device_model + "\",\"realname\":\"" + Old_realname + "\",\"nickname\":\"" + Old_nickname
                                        + "\",\"avatar\":\"" + Old_avatar + "\",\"gender\":\"" + Old_gender + "\",\"mobile\":\"" + Old_mobile
                                        + "\",\"email\":\"" + Old_email + "\",\"passport\":\"" + Old_passport + "\",\"birthday\":\"" + Old_birthday
                                        + "\",\"last_login_ip\":\"" + Old_last_login_ip + "\",\"last_login_time\":\"" + Old_last_login_time
                                        + "\",\"channel\":\"" + Old_channel + "\",\"question\":\"" + Old_question + "\",\"mibao\":\"" + Old_mibao
                                        + "\",\"status\":\"" + Old_status + "\",\"created_at\":\"" + Old_create_at + "\",\"updated_at\":\"" + Old_updated_at
                                        + "\",\"complete_rate\":" + Old_complete_rate + ",\"safe_rate\":" + Old_safe_rate + "}}");
                            } else {
                                response = response.replace("}}", ",\"name\":\"" + Old_name + "\",\"reg_time\":\"" + Old_reg_time + "\",\"reg_ip\":\"" + Old_reg_ip
                                        + "\",\"device\":\"" + Old_device + "\",\"device_id\":\"" + Old_device_id + "\",\"device_brand\":\"" + Old_device_brand
                                        + "\",\"device_model\":\"" + Old_device_model + "\",\"realname\":\"" + Old_realname + "\",\"nickname\":\"" + Old_nickname
                                        + "\",\"avatar\":\"" + Old_avatar + "\",\"gender\":\"" + Old_gender + "\",\"mobile\":\"" + Old_mobile
                                        + "\",\"email\":\"" + Old_email + "\",\"passport\":\"" + Old_passport + "\",\"birthday\":\"" + Old_birthday
                                        + "\",\"last_login_ip\":\"" + Old_last_login_ip + "\",\"last_login_time\":\"" + Old_last_login_time
                                        + "\",\"channel\":\"" + Old_channel + "\",\"question\":\"" + Old_question + "\",\"mibao\":\"" + Old_mibao
                                        + "\",\"status\":\"" + Old_status + "\",\"created_at\":\"" + Old_create_at + "\",\"updated_at\":\"" + Old_updated_at
                                        + "\",\"complete_rate\":" + Old_complete_rate + ",\"safe_rate\":" + Old_safe_rate + "}}");
                            }
                            // The merged text replaces key_login_res, so autoLogin, which reads it
                            // back, sees both the new token and the old profile.
                            SharedPreferenceUtil.savePreference(context, "key_login_res", response);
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
            public void onFailureData(int code, String errorMessage) {
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", errorMessage);
                    reLogin(context);
                    errorLoginProgressDialog();
                }
            }
        });
    }

    /**
     * Clears the logged-in flag and the saved token, expiry and response so that the next
     * checkIsLogin does not try auto login, then opens the chooser.
     */
    private void reLogin(Context context) {
        DataStore.getInstance().setLogin(false);
        SharedPreferenceUtil.savePreference(context, "token_expire", 0l);
        SharedPreferenceUtil.savePreference(context, "token", "");
        SharedPreferenceUtil.savePreference(context, "key_login_res", "");
        openLoginView();
    }

    /**
     * Completes a saved-token login from key_login_res. It marks the user logged in and reports
     * the login to AppsFlyer, Kochava and Facebook. It then slides the banner out, shows a toast,
     * passes the saved response to the listener and requests the float view.
     */
    private void autoLogin(Context context, AppLoginListener listener) {
        String response = (String) SharedPreferenceUtil.getPreference(context, "key_login_res", "");
        UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
        if (userInfo != null && userInfo.getData() != null) {
            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
        }
        Map<String, Object> eventParam = new HashMap<>();
        if (userInfo != null && userInfo.getData() != null) {
            eventParam.put("user_name", userInfo.getData().getName());
        }
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", eventParam);

        Tracker.sendEvent(new Tracker.Event("Login")
                .addCustom("user_name", userInfo.getData().getName())
        );

        if (null != userInfo && userInfo.getData() != null) {
            logLoginEvent(userInfo.getData().getName());
        }
        endLoginProgressDialog();
        Toast.makeText(this.mContext, ResourceUtil.getStringId(context, "login_success"), Toast.LENGTH_SHORT).show();
        listener.onLoginSuccess(response);
        initFloatView(mActivity);
    }

    ////////////////////////////////Google 登录接入///////////////////////////////////////////
    @Override
    public void googleLogout() {
        // Signs out of Firebase only, and only when initGoogleAuth has set mAuth and a Firebase
        // user is signed in.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; once Firebase accepts it, tokenSign
     * logs in to the game server. The completion listener is tied to mContext cast to Activity,
     * and a Firebase failure is only logged.
     */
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
                            tokenSign(acct, listener, channel);
                        } else {
                            Log.w("Google Login", "signInWithCredential:failure", task.getException());

                        }
                    }
                });
    }

    ////////////////////////////////Facebook 登录接入///////////////////////////////////////////
    @Override
    public void facebookLogin(final Activity activity, final FaceBookLoginListener listener) {
        // Starts Facebook login with the public_profile permission and routes its result to
        // listener. A new CallbackManager is created per call, and onFacebookResult must forward
        // the activity result to it. A user who is already logged in only gets a toast.
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(activity, ResourceUtil.getStringId(this.mActivity, "google_not_init"), Toast.LENGTH_SHORT).show();
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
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
        // Forwards to the CallbackManager of the latest facebookLogin; it does nothing before the
        // first one.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    ////////////////////////////////使用Facebook AccessToken 登录fireBase 接口///////////////////////////////////////////
    @Override
    public void handleFacebookAccessToken(AccessToken token, final AppLoginListener listener, final String channel) {
        // Signs in to Firebase with the Facebook token; the outcome is only logged.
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
        // Logs out only while a current, unexpired Facebook token exists.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Stored in DataStore; the guest notice's 'other login' button calls its onsuccess.
     */
    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListner listner) {
        DataStore.getInstance().setFloatAccountChangeListener(listner);
    }

    //===========================================pay===============================================

    @Override//此次的充值弹出h5弹框的页面
    public void webPay(Activity activity, CosumerData data, String gameData) {
        //验证登录状态
        if (DataStore.getInstance().getUserInfo() == null) {
            // webPay needs a stored user; without one it shows a toast and stops. Otherwise
            // UrlUtil appends the role and game data to the pay URL from DataStore's URL data, and
            // the result opens in the WebView activity.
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
            // Each GameAction sends one AppsFlyer event and one Facebook event with the role and
            // server fields; ENTER_SERVER also goes to Kochava. The Facebook logger from DataStore
            // is used without a null check, so initData must have created it.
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
            // The event name carries the role level, so level 42 is sent as "level_achieved_42" to
            // both AppsFlyer and Facebook.
            Map<String, Object> eventParam = new HashMap<>();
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
            // Actions without a branch here are only logged.
            L.e("--->", "GameAction not found");
        }
    }

    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        // Reports a web purchase to AppsFlyer, Facebook and Kochava with the same ProductData.
        commitPayEventWeb(productData, context);//aflog
        logPurchaseEventWeb(productData, context);//fblog
        KochavaPurchaseEventWeb(productData, context);
    }

    /**
     * Sends the price amount text unchanged as af_revenue, unlike commitPayEvent, which converts
     * it to a double first.
     */
    public void commitPayEventWeb(ProductData productData, Context context) {
        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("af_content_type", "inapp");
        eventParam.put("af_content_id", productData.getId());
        eventParam.put("af_currency", productData.getPrice_currency_code());
        eventParam.put("af_revenue", productData.getPrice_amount());
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", eventParam);
    }

    /**
     * Same product fields as the AppsFlyer web event, with the revenue converted to a double.
     */
    public void KochavaPurchaseEventWeb(ProductData productData, Context context) {
        // event type 6: purchase
        Tracker.sendEvent(new Tracker.Event(6)
                .addCustom("content_type", "inapp")
                .addCustom("content_id", productData.getId())
                .addCustom("currency", productData.getPrice_currency_code())
                .addCustom("revenue", CommonUtil.getDoubleValue(productData.getPrice_amount()))
        );
    }

    /**
     * Reports a Play purchase to AppsFlyer with the revenue converted to a double; a converted
     * value of -1 skips the event. The ProductData here comes from saveProductInfo, so the amount
     * is the micros figure.
     */
    public void commitPayEvent(ProductData productData, Context context) {
        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("af_content_type", "inapp");
        eventParam.put("af_content_id", productData.getId());
        eventParam.put("af_currency", productData.getPrice_currency_code());
        double PayValue = CommonUtil.getDoubleValue(productData.getPrice_amount());
        if (PayValue == -1) return;

        eventParam.put("af_revenue", PayValue);
        Log.e("test", "test20011501>>>" + productData.getId());
        Log.e("test", "test20011501>>>" + productData.getPrice_currency_code());
        Log.e("test", "test20011501>>>" + productData.getPrice_amount());
        Log.e("test", "test20011501>>>" + PayValue);
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", eventParam);
    }

    /**
     * Kochava form of commitPayEvent, with the same -1 skip; the amount is converted again inside
     * the event.
     */
    public void KochavaPayEvent(ProductData productData, Context context) {
        double PayValue = CommonUtil.getDoubleValue(productData.getPrice_amount());
        if (PayValue == -1) return;
        Tracker.sendEvent(new Tracker.Event(6)
                .addCustom("content_type", "inapp")
                .addCustom("content_id", productData.getId())
                .addCustom("currency", productData.getPrice_currency_code())
                .addCustom("revenue", CommonUtil.getDoubleValue(productData.getPrice_amount()))
        );
    }

    /**
     * Logs a Facebook purchase. The amount is parsed as a long, so decimal text such as "0.99"
     * fails and 0 is logged. The currency code must be one that Currency.getInstance accepts, or
     * that call throws.
     */
    private void logPurchaseEventWeb(ProductData productData, Context context) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Long result = 0L;
        try {
            result = Long.parseLong(productData.getPrice_amount());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        BigDecimal price = BigDecimal.valueOf(result);
        Currency currency = Currency.getInstance(productData.getPrice_currency_code());
        Bundle params = new Bundle();
        params.putString("content_type", "inapp");
        params.putString("content_id", productData.getId());
        DataStore.getInstance().getFbLogger().
                logPurchase(price, currency, params);
    }

    /**
     * Unbinds the connection from the latest initGooglePay call, but only while mService is set;
     * after a disconnect nothing is unbound.
     */
    public void destroyGooglePayService(Context mContext) {
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }
    }

    /**
     * Also sets mContext, which the Firebase completion listeners cast to Activity.
     */
    public void initGoogleAuth(Context context) {
        this.mContext = context;
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Logs a Facebook "login" event with the name under userName, creating the logger if DataStore
     * has none.
     */
    public void logLoginEvent(String name) {

        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(mContext);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        String PARAM_USERNAME = "userName";
        Bundle params = new Bundle();
        params.putString(PARAM_USERNAME, name);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    //========================facebook_share======
    public void fbShare(Activity mActivity, String url, final FbShareListener listener) {

        // The CallbackManager and ShareDialog are created once and reused. Every call registers a
        // new callback with request code 1111 before showing a link share; if link sharing can't
        // be shown, nothing happens and listener gets no call. Results reach the callback through
        // onActivityResult.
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

    private WindowManager.LayoutParams createWMParams(Activity activity) {
        //創建系統float view 屬性物件:-----------------------------------------------
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Full-screen, translucent window params anchored at the top-left, at position 0,0, with
        // width and height taken from mContext's display size. Every login page uses them, so each
        // page covers the whole screen.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;  //懸浮view對齊螢幕左上角

        DisplayMetrics dm = new DisplayMetrics();//取得螢幕物件
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm); //取得螢幕解析度置入dm

        float density = activity.getResources().getDisplayMetrics().density;
        int dp = floatIgSize;

        //設定float view佔滿螢幕
        layoutParams.width =  mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = mContext.getResources().getDisplayMetrics().heightPixels;
        layoutParams.x = 0;
        layoutParams.y = 0;

        return layoutParams;
    }

    /**
     * Guest login; replies after a cancel are ignored. An unbound guest (bind 0) is logged in,
     * saved, reported and shown the guest notice, while a bound one goes back to the chooser with
     * a toast. A failure or a reply without data re-attaches the chooser, closes the banner and
     * reports the failure.
     */
    private void guestLogin() {
        HashMap<String, String> map = UrlUtil.getUrlDataParams();
        UrlHttpUtil.post(Constant.DATA_SDK_Guest_Login, map,
                new CallBackUtil.CallBackStringWarp() {

                    @Override
                    public void onFailureData(int errorCode, String msg) {

                        if(Constant.LOGIN_CONTINUE_CONTROL==1){

                            // The chooser is re-attached because the progress banner replaced it.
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
                            UserInfo userInfo = FastJson.pareseObject(res, UserInfo.class);
                            if (userInfo == null || userInfo.getData() == null) {
                                // An unreadable reply is handled by the same failure path, with
                                // code -1.
                                onFailureData(-1, CallBackUtil.EXCEPTION_ERROR);
                                return;
                            }
                            //檢查帳號是否綁定過，如果沒有就進入遊戲，以免按下登入的接續動作-----------
                            bind=userInfo.getData().getBind();

                            if(bind==0){
                                account=userInfo.getData().getName();
                                accountTemp=userInfo.getData().getName();
                            /*登入資料儲存*/
                                if (userInfo != null && userInfo.getData() != null) {

                                    DataStore.getInstance().setLogin(true)
                                            .setUserInfo(userInfo.getData());
                                    // Saved like other logins, so the next checkIsLogin can resume
                                    // this guest session through refreshToken.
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

                                    // Same numbered-pair bookkeeping as tokenSign: a known name
                                    // brings back its saved password, and an unknown one is
                                    // appended with an empty password.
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



                                // loginLimit decides below how the guest notice behaves.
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
                                    // New guest accounts (is_new 1) are also reported as
                                    // registrations to AppsFlyer, Facebook and Kochava.
                                    Map<String, Object> eventValueReg = new HashMap<>(); // Event with Values
                                    if (userInfo != null && userInfo.getData() != null) {
                                        eventValueReg.put("user_name", userInfo.getData().getName());
                                    }
                                    AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", eventValueReg); //---AF分析
                                    //---註冊事件分析--------------------------------------------------------------
                                    if (userInfo != null && userInfo.getData() != null) {
                                        logRegisterEvent(userInfo.getData().getName());
                                    }
                                    //廣告註冊分析Kochava------------------------------------------------------
                                    if (userInfo != null && userInfo.getData() != null) {
                                        Tracker.sendEvent(new Tracker.Event(8).addCustom("user_name", userInfo.getData().getName()));
                                    }
                                }

                                // The listener hears of success before the guest notice is shown;
                                // the notice itself does not change the session.
                                mAppLoginListener.onLoginSuccess(res);
                                Log.e("test", "test>>>mAppLoginListener>>>" + mAppLoginListener);
                                endLoginProgressDialog();
                                initFloatView(mActivity);

                                Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "login_success"), Toast.LENGTH_SHORT).show();
                                // Setting LOGIN_VIEW_CONTROL to 1 lets a later openLoginView build
                                // the chooser again.
                                Constant.LOGIN_VIEW_CONTROL=1;
                                Log.e("test","20200317>>>loginview3"+Constant.LOGIN_VIEW_CONTROL);
                                //=========================== guest login

                                guest_login_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "guest_login_float_layout"), null);
                                wmParams = createWMParams(mActivity);
                                floatWindowManager.addView(guest_login_float_layout, wmParams); //add float view
                                guest_tip_tv = guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "guest_tip_tv"));
                                guest_login_confirm_ll= guest_login_float_layout.findViewById(ResourceUtil.getId(mActivity, "guest_login_confirm_ll"));
                                // The confirm button only closes the notice when loginLimit is 0;
                                // otherwise it does nothing, and the user has to go through the
                                // bind path.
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
                                // At loginLimit 0 this closes the notice and tells the
                                // account-change listener, if one is set. Otherwise it replaces
                                // the notice with the bind form.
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
                                            wmParams = createWMParams(mActivity);
                                            floatWindowManager.addView(bind_float_layout,wmParams); //add float view

                                            bind_account=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_account"));
                                            bind_password=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_password"));
                                            bind_tv=bind_float_layout.findViewById(ResourceUtil.getId(mActivity, "bind_tv"));
                                            bind_tv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Binding sends the typed name and password with the
                                                    // current token to the guest edit endpoint. On
                                                    // success the session, saved token and account list
                                                    // are updated as for an account login, and the
                                                    // listener is told again with the new response. On
                                                    // failure only a toast appears.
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

                                                                    UserInfo userInfo = FastJson.pareseObject(res, UserInfo.class);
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
                                                                    // count is the index for a new pair: with 6 keys (3
                                                                    // pairs), a new account is saved as account4/psw4.
                                                                    Log.e("count","count>>>"+count);
                                                                    boolean isNewAccount=true;
                                                                    for (int index=0;index<allItem.size()/2;index++){
                                                                        if(sharedPreferences.getString("account" + (index + 1),"").equals(account)){
                                                                            isNewAccount=false;
                                                                        }
                                                                    }

                                                                    // New names are appended. Known names have their
                                                                    // password updated, or cleared if remember-password
                                                                    // is off.
                                                                    if(isNewAccount){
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
                                                                        // The guest name is blanked rather than removed, so
                                                                        // the key count and pair numbering stay intact. The
                                                                        // account popup and the count in showAccountLogin
                                                                        // skip blank names.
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

                                // The button colour, tip text and second button label follow
                                // loginLimit: at 0 the notice can be dismissed, otherwise the
                                // second button leads to binding.
                                if(loginLimit==0){
                                    guest_login_confirm_ll.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "blue_bt2"));
                                    guest_tip_tv.setText("    親愛的玩家，您選擇了免註冊模式登入遊戲，該模式下部分高等級功能受到限制，" +
                                            "同時免註冊玩家在刪除遊戲或更換設備後數據將被清空，對此我們強烈建議您使用其他登入方式");
                                    other_login_tv.setText("其他登入");
                                    guest_login_tv2.setTextColor(Color.WHITE);

                                }else{
                                    guest_login_confirm_ll.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "gray_bt"));
                                    guest_tip_tv.setText("    親愛的玩家，您選擇了免註冊模式登入遊戲，該模式下部分高等級功能受到限制，" +
                                            "同時免註冊玩家在刪除遊戲或更換設備後數據將被清空，對此我們強烈建議您使用其他登入方式（免註冊數據將會綁定到您的平台帳號中）");
                                    other_login_tv.setText("綁定帳號");
                                    guest_login_tv2.setTextColor(0xFFA2A2A2);

                                }

                            }else{
                                // A guest that is already bound to an account can't log in as a
                                // guest: the chooser is shown again and the banner closed.
                                floatWindowManager.addView(min77_image_ap_folat_layout,wmParams); //add float view
                                errorLoginProgressDialog();
                                Toast.makeText(mContext, "帳號已綁定，請使用其他登入方式", Toast.LENGTH_SHORT).show();
                            }

                        }  //檢查帳號是否綁定過，如果沒有就進入遊戲，以免按下登入的接續動作-----------end


                    }
                });


    }

    /**
     * Account login with the account and psd fields and the device MAC address; replies after a
     * cancel are ignored. Failure re-attaches the login page and closes the banner. Success saves
     * the session, reports the login, saves the account with or without its password per
     * isRememberPsw, updates the numbered pair list, and then tells the listener.
     */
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
                    // The same login page is re-attached, so the user can correct the typed
                    // fields.
                    floatWindowManager.addView(login_float_layout, wmParams);
                    errorLoginProgressDialog();
                }

            }

            @Override
            public void onResponseData(String response) {
                if (Constant.LOGIN_CONTINUE_CONTROL == 1) {
                    L.e("请求结果", response);
                    UserInfo info = FastJson.pareseObject(response, UserInfo.class);
                    if (info != null && info.getData() != null) {
                        DataStore.getInstance().setLogin(true).setUserInfo(info.getData());
                        SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                        if (info.getData().getToken() != null) {
                            SharedPreferenceUtil.savePreference(mContext, "token", info.getData().getToken());
                        }
                        SharedPreferenceUtil.savePreference(mContext, "token_expire", info.getData().getToken_expire());
                    }
                    // Logs only whether a token was saved.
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
                    // Index for a new pair: with 6 keys (3 pairs), a new account becomes
                    // account4/psw4.
                    int count = allData.size() / 2 + 1;
                    Log.e("count", "count>>>" + count);
                    int register = 1;
                    for (int i = 0; i < allData.size() / 2; i++) {
                        if (preferences.getString("account" + (i + 1), "").equals(account)) {
                            register = 0;
                        }
                    }
                    // register stays 1 only for a name not already in the list; a known name
                    // instead has its psw entry rewritten.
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

                    // The listener hears of success before the banner slides out and the float
                    // view is requested.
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

    /**
     * Sends a registration with the password given twice, plus the email and captcha only when an
     * email was typed; it does not check LOGIN_CONTINUE_CONTROL. Success saves the account with
     * its password regardless of isRememberPsw, appends a new numbered pair, stores the session,
     * reports registration and login, and closes the register page.
     */
    private void registerServer() {
        //登录中的提示框view
        LoadView.showLoading(mContext);
        HashMap<String, String> data = new HashMap<>();
        data = UrlUtil.getUrlDataParams();
        data.put("name", account);
        data.put("password", psd);
        data.put("password_2", psd);
        // email must have been set by the register button; an empty string leaves out both email
        // fields.
        if (email.length() != 0) {
            data.put("email", email);
            data.put("captcha_code", captcha_code);
        }


        UrlHttpUtil.post(Constant.DATA_SDK_REGISTER, data, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorType, String errorMsg) {
                // Failure stops the loading view with code 3, tells the listener and shows the
                // error; the register page stays open for another try.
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
                UserInfo info = FastJson.pareseObject(response, UserInfo.class);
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
                Map<String, Object> eventValueLogin = new HashMap<String, Object>();
                if (info != null && info.getData() != null) {
                    eventValueLogin.put("user_name", info.getData().getName());
                }
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValueLogin);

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
                // The response is also set as the activity result, with code 1004 and the extra
                // success_message_login.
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

    /**
     * Shows the privacy page in place of view, which is whatever page the caller came from; both
     * back buttons put view back and remove the privacy page. The page loads in a
     * JavaScript-enabled WebView with an accept-language header set to the device language, such
     * as "en", and a progress bar that hides at 100.
     */
    private void showPrivacyPolicy(View view) {
        view_fwtk_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_fwtk_layout"), null);
        floatWindowManager.addView(view_fwtk_layout, wmParams);
        try {
            floatWindowManager.removeView(view);
        } catch (Exception e) {
        }
        // LOGIN_VIEW_CONTROL is set to 1 here, so a later openLoginView may build the chooser
        // again.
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
        progressBar = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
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
                // Returning the default lets the WebView load followed links itself instead of
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        fwtk_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Same page as showPrivacyPolicy, with the terms title and terms page; view is put back when
     * either button is pressed.
     */
    private void showTermsOfService(View view) {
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
        progressBar = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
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
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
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
        // getResult throws ApiException when sign-in failed or was cancelled; that case shows a
        // toast, re-attaches the chooser and closes the banner. Otherwise the account is passed to
        // loginApi with channel "google".
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // On success the reply marks the user logged in and is reported to AppsFlyer, Facebook
            // and Kochava, also as a registration when is_new is 1. It becomes activity result
            // 1008, and the chooser and agreement pages are removed before the listener is told.
            // On failure the chooser is re-attached.
            loginApi.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String userInfo) {

                    UserInfo info = FastJson.pareseObject(userInfo, UserInfo.class);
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
                            Map<String, Object> eventValueReg = new HashMap<String, Object>();
                            if (info != null && info.getData() != null) {
                                eventValueReg.put("user_name", info.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", eventValueReg);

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
                        // Each removal sits in its own try, because the agreement page is attached
                        // only if the user came through it.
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

    // Account drop-down: fills a popup list from the saved accounts and, on selection,
    // restores the chosen account and password into the login fields.
    private void showListPopupWindow() {

        // account2 holds the last popup pick on this login page and is cleared when the page is
        // built. The account left out of the list is that pick, or else the last logged-in
        // account.
        if (SharedPreferenceUtil.getPreference(mContext, "account2", "").equals("")) {
            account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        } else {
            account = (String) SharedPreferenceUtil.getPreference(mContext, "account2", "");
        }
        SharedPreferences sp = mContext.getSharedPreferences("accountMessage", Activity.MODE_PRIVATE);
        Map<String, ?> allContent = sp.getAll();
        accountList = new ArrayList<String>();
        passwordList = new ArrayList<String>();

        // Reads the numbered pairs, leaving out blank names (such as a bound guest) and the
        // excluded account, so that passwordList stays aligned with accountList.
        for (int i = 0; i < allContent.size() / 2; i++) {
            String savedAccount = sp.getString("account" + (i + 1), "");
            String savedPassword = sp.getString("psw" + (i + 1), "");
            if (!account.equals(savedAccount)) {
                if (!savedAccount.equals("")) {
                    accountList.add(savedAccount);
                    passwordList.add(savedPassword);
                }
            }
        }
        final ListPopupWindow listPopupWindow;
        listPopupWindow = new ListPopupWindow(mActivity);
        // Rows use the account_item layout; the popup is modal, 170dp wide and anchored under
        // gray_line_tv.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, ResourceUtil.getLayoutId(mActivity, "account_item"), ResourceUtil.getId(mActivity, "account_item_tv"), accountList);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(gray_line_tv);
        listPopupWindow.setModal(true);
        listPopupWindow.setWidth(AppUtils.dip2px(mActivity, 170.0F));
        listPopupWindow.setBackgroundDrawable(new LayerDrawable(
                new Drawable[]{ContextCompat.getDrawable(mActivity, ResourceUtil.getDrawableId(mActivity, "shape_corner_textview_white_grey"))}));

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick fills both fields, moves the cursor to the end of the password, remembers
                // the pick as account2/psd2, and turns remember-password on only if a password was
                // stored for that account.
                selectItem = position;
                qsrzh_et.setText(accountList.get(selectItem));
                qsrmm_et.setText(passwordList.get(selectItem));
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true);
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
                SharedPreferenceUtil.savePreference(mContext, "account2", accountList.get(selectItem));
                SharedPreferenceUtil.savePreference(mContext, "psd2", passwordList.get(selectItem));
                if (passwordList.get(selectItem).equals(""))
                    isRememberPsw = false;
                else
                    isRememberPsw = true;
                if (isRememberPsw)
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected"));
                else
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected"));
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Builds the account login page (login_float_layout) and all the pages reached from it: register, forgotten
     * password, reset password and reset success. Each page is a view attached to
     * floatWindowManager with the shared wmParams. Moving between pages always adds the next view
     * first and then removes the current one.
     */
    private void showAccountLogin(){
        // The new login page shows its password masked, so the toggle state is reset to match.
        hint_password_control = 1;
        login_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "login_float_layout"), null);
        new KeyboardUtil(mActivity, login_float_layout);
        gray_line_tv = (TextView)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "gray_line_tv"));

        qsrmm_et = (EditText)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "qsrmm_et"));
        qsrmm_et.setTypeface(Typeface.SANS_SERIF);

        qsrzh_et = (EditText)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "qsrzh_et"));

        // 读取本地存储的账号和密码
        account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        // The last account and its saved password, which may be empty, are filled in.
        if (!account.equals("")){
            qsrzh_et.setText(account);
            qsrmm_et.setText((String) SharedPreferenceUtil.getPreference(mActivity, "psd", ""));
        }



        //记住密码
        remember_password_select_iv = (ImageView)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_iv"));
        // With no saved password, remember-password is turned off; the check further down turns it
        // back on when no accounts are saved.
        String pswd = (String) SharedPreferenceUtil.getPreference(mContext, "psd", "");
        if (pswd.equals("")){
            isRememberPsw = false;
        }
        if (isRememberPsw){
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
        }else{
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected")); //未选中
        }
        remember_password_select_ll = (LinearLayout)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_ll"));
        // Toggles remember-password; loginServer reads it when it saves the account.
        remember_password_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRememberPsw){
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected")); //未选中
                    isRememberPsw = false;
                }else{
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
                    isRememberPsw = true;
                }
            }
        });


        //开始注册
        kszc_tv = (TextView)login_float_layout.findViewById(ResourceUtil.getId(mActivity, "kszc_tv"));
        // Opens the register page in place of the login page.
        kszc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hint_password_control_regester = 1;
                register_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "register_float_layout"), null);
                new KeyboardUtil(mActivity, register_float_layout);
                // The register view is attached before login_float_layout is detached so the window never shows
                // nothing. The removal sits in a try because login_float_layout may already be detached, and a
                // failure there is ignored.
                floatWindowManager.addView(register_float_layout, wmParams);
                try{
                    floatWindowManager.removeView(login_float_layout);
                }catch (Exception e){

                }

                // The register agreement box starts unticked on every visit; the box and its label
                // toggle the same flag.
                confirm_aggrement_register = 0;
                confirm_point_register_iv =  (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_register_iv"));
                confirm_register_fl = (FrameLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_register_fl"));
                confirm_register_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirm_aggrement_register == 1){
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        }else{
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                confirm_point_register_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_register_tv"));
                confirm_point_register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirm_aggrement_register == 1){
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        }else{
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                getCode = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"getCode"));
                // Requests an email code for the typed address unless a countdown is running. On
                // success the button counts down: 59 is shown at once, then one less each second,
                // and after 59 ticks it shows get_code again and accepts requests.
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCodeControl == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("email", enter_email_et.getText().toString());
                            UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, map, new CallBackUtil.CallBackStringWarp() {

                                @Override
                                public void onFailureData(int errorNo, String errorMsg) {
                                    L.e("请求结果", errorMsg);
                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onResponseData(String response) {
                                    L.e("请求结果", response);

                                    // Checked again in the reply, so two quick requests can't
                                    // start two countdowns.
                                    if (getCodeControl == 0) {
                                        getCodeControl = 1;
                                        codeSecondsLeft = 60;
                                        getCode.setTextColor(0xffB5B5B5);
                                        getCode.setText(--codeSecondsLeft + " ");
                                        handlerRegisterPage = new Handler();
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // The runnable reposts itself first, so the end
                                                // branch must remove that repost to stop the
                                                // countdown.
                                                handlerRegisterPage.postDelayed(this, 1000);
                                                --codeSecondsLeft;
                                                if (codeSecondsLeft > 9) {
                                                    getCode.setText(codeSecondsLeft + " ");
                                                    getCode.setTextColor(0xffB5B5B5);
                                                } else if (codeSecondsLeft <= 9 && codeSecondsLeft > 0) {
                                                    getCode.setText(codeSecondsLeft + "  ");
                                                    getCode.setTextColor(0xffB5B5B5);
                                                } else {
                                                    handlerRegisterPage.removeCallbacks(runnable);
                                                    getCode.setText(ResourceUtil.getStringId(mActivity,"get_code"));
                                                    getCode.setTextColor(0xff0B99FC);
                                                    getCodeControl = 0;
                                                }
                                            }
                                        };
                                        handlerRegisterPage.postDelayed(runnable, 1000);
                                    }
                                }
                            });






                        }
                    }
                });
                fwtk_register = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"fwtk_register"));
                fwtk_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTermsOfService(register_float_layout);
                    }
                });
                ysxy_register = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"ysxy_register"));
                ysxy_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrivacyPolicy(register_float_layout);
                    }
                });
                code_ll = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_ll"));
                code_line_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_line_tv"));
                gray_line_tv3 = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"gray_line_tv3"));


                qsrzh_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"qsrzh_et"));
                qsrmm_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"qsrmm_et"));
                qsrmm_et_regester.setTypeface(Typeface.SANS_SERIF);
                email_code_et = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"email_code_et"));
                enter_email_et = (EditText)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"enter_email_et"));
                // The code field and its divider appear only while an email is typed; an empty
                // email hides them, and the registration then sends no email.
                enter_email_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (enter_email_et.getText().length()>0){
                            code_ll.setVisibility(View.VISIBLE);
                            code_line_tv.setVisibility(View.GONE);
                            gray_line_tv3.setVisibility(View.VISIBLE);
                        }else{
                            code_ll.setVisibility(View.GONE);
                            code_line_tv.setVisibility(View.VISIBLE);
                            gray_line_tv3.setVisibility(View.GONE);
                        }
                    }
                });

                hint_password_lv_regester = (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_lv"));
                unhint_password_lv_regester = (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_lv"));
                hint_password_fl_regester = (FrameLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_fl"));
                // Switches the field between shown and masked text, then refocuses it and puts the
                // cursor at the end.
                hint_password_fl_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hint_password_control_regester == 1){
                            hint_password_control_regester = 0;
                            qsrmm_et_regester.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.GONE);
                            unhint_password_lv_regester.setVisibility(View.VISIBLE);
                        }else{
                            hint_password_control_regester = 1;
                            qsrmm_et_regester.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.VISIBLE);
                            unhint_password_lv_regester.setVisibility(View.GONE);
                        }
                        qsrmm_et_regester.setFocusable(true);
                        qsrmm_et_regester.setFocusableInTouchMode(true) ;
                        qsrmm_et_regester.requestFocus();
                        qsrmm_et_regester.setSelection(qsrmm_et_regester.getText().length());
                    }
                });
                delete_iv_regester = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"delete_regester_ll"));
                // Clears the account field and focuses it for new input.
                delete_iv_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qsrzh_et_regester.setText("");
                        qsrzh_et_regester.setFocusable(true);
                        qsrzh_et_regester.setFocusableInTouchMode(true) ;
                        qsrzh_et_regester.requestFocus();
                    }
                });

                back_ll = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same login_float_layout instance is re-attached, so text typed on the login page
                        // before leaving is still there.
                        floatWindowManager.addView(login_float_layout, wmParams);
                        try{

                            floatWindowManager.removeView(register_float_layout);
                        }catch (Exception e){
                        }

                    }
                });

                register_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"register_tv"));
                // Checks the package status first. Any successful reply continues without its body
                // being read, and a failure only shows a toast. Registration then needs the
                // agreement box, and the form's values go into the shared fields that
                // registerServer sends.
                register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        HashMap<String, String> map = new HashMap<>();
                        map.put("gid", DataStore.getInstance().getGameParams().getGid());
                        UrlHttpUtil.post(Constant.Package_Status, map, new CallBackUtil.CallBackStringWarp() {

                            @Override
                            public void onFailureData(int errorNo, String errorMsg) {
                                L.e("请求结果", errorMsg);
                                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponseData(String response) {

                                    if (confirm_aggrement_register == 1) {
                                        account = qsrzh_et_regester.getText().toString();
                                        psd = qsrmm_et_regester.getText().toString();
                                        email = enter_email_et.getText().toString();
                                        captcha_code = email_code_et.getText().toString();
                                        registerServer();
                                    } else {
                                        Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "select_agreement_and_finish_register"), Toast.LENGTH_SHORT).show();
                                    }

                            }
                        });

                    }
                });

            }
        });


        //找回密码
        wjmm_tv = (TextView)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"wjmm_tv"));
        // Opens forgotten-password page 1 in place of the login page; its back button re-attaches
        // the same login page.
        wjmm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_forget_password1 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password1_layout"), null);
                new KeyboardUtil(mActivity, view_forget_password1);
                floatWindowManager.addView(view_forget_password1, wmParams);
                try{
                    floatWindowManager.removeView(login_float_layout);
                }catch (Exception e){

                }
                delete_forget_password_ll = (LinearLayout)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"delete_forget_password_ll"));
                delete_forget_password_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qsrzh_forget_et.setText("");
                        qsrzh_forget_et.setFocusable(true);
                        qsrzh_forget_et.setFocusableInTouchMode(true) ;
                        qsrzh_forget_et.requestFocus();
                    }
                });

                back_ll = (LinearLayout)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatWindowManager.addView(login_float_layout, wmParams);
                        try{
                            floatWindowManager.removeView(view_forget_password1);
                        }catch (Exception e){
                        }

                    }
                });
                qsrzh_forget_et = (EditText)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"qsrzh_forget_et"));

                next_tv = (TextView)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"next_tv"));
                // Looks up the email bound to the typed account. A real address opens the reset
                // page. The text "null" means none is bound and opens page 3, which shows the
                // account and returns to page 1.
                next_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        account = qsrzh_forget_et.getText().toString();
                        if (account.equals("")){
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"enter_account"), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        final HashMap<String, String> map = UrlUtil.getUrlDataParams();
                        map.put("name", account);

                        UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, map, new CallBackUtil.CallBackStringWarp() {

                            @Override
                            public void onFailureData(int errorNo, String errorMsg) {
                                L.e("请求结果",errorMsg);
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponseData(String response) {
                                L.e("请求结果",response);
                                EmailBean emailBean =  FastJson.pareseObject(response,EmailBean.class);
                                email = emailBean.getData().getEmail();
                                if (!emailBean.getData().getEmail().equals("null")){
                                    // Both password fields on the new reset page start masked, so
                                    // their toggles are reset.
                                    hint_password_control_reset1 = 1;
                                    hint_password_control_reset2 = 1;
                                    reset_password_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "reset_password_float_layout"), null);
                                    new KeyboardUtil(mActivity, reset_password_float_layout);
                                    floatWindowManager.addView(reset_password_float_layout, wmParams);
                                    try{

                                        floatWindowManager.removeView(view_forget_password1);
                                    }catch (Exception e){
                                    }

                                    email_reset_password1_tv = (TextView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"email_reset_password1_tv"));
                                    email_reset_password1_tv.setText(email);

                                    back_regest_possword1_ll = (LinearLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"back_regest_possword1_ll"));
                                    // Back goes to page 1 again, which still holds the typed
                                    // account.
                                    back_regest_possword1_ll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            floatWindowManager.addView(view_forget_password1, wmParams);
                                            try{
                                                floatWindowManager.removeView(reset_password_float_layout);
                                            }catch (Exception e){

                                            }
                                        }
                                    });
                                    code_reset_password_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_reset_password_et"));
                                    reset_password1_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password1_et"));
                                    reset_password2_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password2_et"));


                                    hint_password_reset1_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset1_lv"));
                                    unhint_password_reset1_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_reset1_lv"));
                                    hint_password_reset2_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset2_lv"));
                                    unhint_password_reset2_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_reset2_lv"));

                                    hint_password_reset1_fl = (FrameLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset1_fl"));
                                    hint_password_reset1_fl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hint_password_control_reset1 == 1){
                                                hint_password_control_reset1 = 0;
                                                reset_password1_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                hint_password_reset1_lv.setVisibility(View.GONE);
                                                unhint_password_reset1_lv.setVisibility(View.VISIBLE);
                                            }else{
                                                hint_password_control_reset1 = 1;
                                                reset_password1_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                hint_password_reset1_lv.setVisibility(View.VISIBLE);
                                                unhint_password_reset1_lv.setVisibility(View.GONE);
                                            }
                                            reset_password1_et.setFocusable(true);
                                            reset_password1_et.setFocusableInTouchMode(true) ;
                                            reset_password1_et.requestFocus();
                                            reset_password1_et.setSelection(reset_password1_et.getText().length());
                                        }
                                    });
                                    hint_password_reset2_fl  = (FrameLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset2_fl"));
                                    hint_password_reset2_fl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hint_password_control_reset2 == 1){
                                                hint_password_control_reset2 = 0;
                                                reset_password2_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                hint_password_reset2_lv.setVisibility(View.GONE);
                                                unhint_password_reset2_lv.setVisibility(View.VISIBLE);
                                            }else{
                                                hint_password_control_reset2 = 1;
                                                reset_password2_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                hint_password_reset2_lv.setVisibility(View.VISIBLE);
                                                unhint_password_reset2_lv.setVisibility(View.GONE);
                                            }
                                            reset_password2_et.setFocusable(true);
                                            reset_password2_et.setFocusableInTouchMode(true) ;
                                            reset_password2_et.requestFocus();
                                            reset_password2_et.setSelection(reset_password2_et.getText().length());
                                        }
                                    });
                                    reset_password_tv = (TextView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password_tv"));
                                    reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Checked in order: code present, first password
                                            // present, both passwords equal. For example, "abc"
                                            // and "abd" pass the first two checks and fail the
                                            // last with no_match_the_two_password.
                                            if (code_reset_password_et.getText().toString().equals("")){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"email_vcode_please"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (reset_password1_et.getText().toString().equals("")){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"login_psd_null"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (!reset_password1_et.getText().toString().equals(reset_password2_et.getText().toString())){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"no_match_the_two_password"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // account and email are the values set by the lookup
                                            // on page 1.
                                            final HashMap<String, String> map = new HashMap<>();
                                            map.put("name", account);
                                            map.put("email", email);
                                            map.put("captcha_code", code_reset_password_et.getText().toString());
                                            map.put("password", reset_password1_et.getText().toString());
                                            map.put("confirm_password", reset_password2_et.getText().toString());
                                            UrlHttpUtil.post(Constant.RESET_PASSWORD_BY_CODE, map, new CallBackUtil.CallBackStringWarp() {

                                                @Override
                                                public void onFailureData(int errorNo, String errorMsg) {
                                                    L.e("请求结果",errorMsg);
                                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                                }

                                                @Override
                                                public void onResponseData(String response) {
                                                    L.e("请求结果",response);


                                                    view_reset_password_success_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_reset_password_success_layout"), null);
                                                    floatWindowManager.addView(view_reset_password_success_layout, wmParams);
                                                    try{

                                                        floatWindowManager.removeView(reset_password_float_layout);
                                                    }catch (Exception e){
                                                    }
                                                    // If the login page holds the account just reset,
                                                    // its password field gets the new password.
                                                    if (account.equals(qsrzh_et.getText().toString())){
                                                        qsrmm_et.setText(reset_password1_et.getText().toString());
                                                    }

                                                    confirm_reset_password_tv = (TextView)view_reset_password_success_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_reset_password_tv"));
                                                    confirm_reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // This returns to the original login_float_layout instance, so it
                                                            // keeps its account text and the password written
                                                            // above.
                                                            floatWindowManager.addView(login_float_layout, wmParams);
                                                            try{

                                                                floatWindowManager.removeView(view_reset_password_success_layout);
                                                            }catch (Exception e){
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                    getCode_set_password_tv = (TextView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"getCode_set_password_tv"));
                                    getCode_set_password_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Same countdown as on the register page, but with its
                                            // own flag, counter and handler, and keyed by account
                                            // name instead of email.
                                            if (getCodeControl_reset_password == 0) {
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("name", account);
                                                UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER, map, new CallBackUtil.CallBackStringWarp() {

                                                    @Override
                                                    public void onFailureData(int errorNo, String errorMsg) {
                                                        L.e("请求结果", errorMsg);
                                                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                                    }

                                                    @Override
                                                    public void onResponseData(String response) {
                                                        L.e("请求结果", response);
                                                        if (getCodeControl_reset_password == 0) {
                                                            getCodeControl_reset_password = 1;
                                                            codeSecondsLeft_reset_password = 60;
                                                            getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                            getCode_set_password_tv.setText(--codeSecondsLeft_reset_password + " ");
                                                            handlerRegisterPage_reset_password = new Handler();
                                                            runnable_reset_password = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    handlerRegisterPage_reset_password.postDelayed(this, 1000);
                                                                    --codeSecondsLeft_reset_password;
                                                                    if (codeSecondsLeft_reset_password > 9) {
                                                                        getCode_set_password_tv.setText(codeSecondsLeft_reset_password + " ");
                                                                        getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                                    } else if (codeSecondsLeft_reset_password <= 9 && codeSecondsLeft_reset_password > 0) {
                                                                        getCode_set_password_tv.setText(codeSecondsLeft_reset_password + "  ");
                                                                        getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                                    } else {
                                                                        handlerRegisterPage_reset_password.removeCallbacks(runnable_reset_password);
                                                                        getCode_set_password_tv.setText(ResourceUtil.getStringId(mContext, "get_code"));
                                                                        getCode_set_password_tv.setTextColor(0xff0B99FC);
                                                                        getCodeControl_reset_password = 0;
                                                                    }
                                                                }
                                                            };
                                                            handlerRegisterPage_reset_password.postDelayed(runnable_reset_password, 1000);
                                                        }

                                                    }
                                                });
                                            }

                                        }
                                    });
                                }else{
                                    // No bound email: page 3 replaces page 1 and shows the
                                    // confirm_account text followed by the account.
                                    view_forget_password3 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password3_layout"), null);
                                    floatWindowManager.addView(view_forget_password3, wmParams);
                                    try{
                                        floatWindowManager.removeView(view_forget_password1);
                                    }catch (Exception e){
                                    }
                                    comfirm_tip_forget3_tv = (TextView)view_forget_password3.findViewById(ResourceUtil.getId(mActivity,"comfirm_tip_forget3_tv"));
                                    comfirm_tip_forget3_tv.setText(AppUtils.getString(mContext, ResourceUtil.getStringId(mActivity,"confirm_account")) + account);
                                    next_forget3_tv = (TextView)view_forget_password3.findViewById(ResourceUtil.getId(mActivity,"next_forget3_tv"));
                                    next_forget3_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            floatWindowManager.addView(view_forget_password1, wmParams);
                                            try{
                                                floatWindowManager.removeView(view_forget_password3);
                                            }catch (Exception e){

                                            }
                                        }
                                    });
                                }




                            }
                        });



                    }
                });
            }
        });


        // Back returns to the chooser and redraws its agreement dot from confirm_aggrement.
        back_ll = (LinearLayout)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                try{

                    floatWindowManager.removeView(login_float_layout);
                }catch (Exception e){
                }
                if (confirm_aggrement == 1) {
                    confirm_point_iv.setVisibility(View.VISIBLE);
                } else {
                    confirm_point_iv.setVisibility(View.GONE);
                }
            }
        });
        hint_password_lv = (ImageView)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_lv"));
        unhint_password_lv = (ImageView)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_lv"));
        // Same show/hide toggle as on the register page, for the login password.
        hint_password_fl = (FrameLayout)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_fl"));
        hint_password_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hint_password_control == 1){
                    hint_password_control = 0;
                    qsrmm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.GONE);
                    unhint_password_lv.setVisibility(View.VISIBLE);
                }else{
                    hint_password_control = 1;
                    qsrmm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.VISIBLE);
                    unhint_password_lv.setVisibility(View.GONE);
                }
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true) ;
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
            }
        });

        // Clearing account2/psd2 makes showListPopupWindow leave out the last logged-in account
        // until a pick is made.
        SharedPreferenceUtil.savePreference(mContext, "account2", "");
        SharedPreferenceUtil.savePreference(mContext, "psd2", "");
        delete_ll = (LinearLayout)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"delete_ll"));
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow();
            }
        });

        // 统计已保存的账号数量（每个账号占两项：账号和密码）
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("accountMessage", Context.MODE_PRIVATE);

        // Counts saved names, skipping blank ones. For example, account1 "a", account2 "" and
        // account3 "b" make 3 pairs with 1 blank, so 2 real accounts. The drop-down button is
        // hidden when fewer than 2 remain.
        Map<String, ?> map = sharedPreferences.getAll();
        int accountCount = map.size()/2;
        int emptyAccountCount = 0;
        for (int i = 0 ; i< accountCount ;i++){
            String savedAccount = sharedPreferences.getString("account" + (i+1), "");
            if (savedAccount.equals("")){
                emptyAccountCount++;
            }
        }
            if ((map.size()/2 - emptyAccountCount) < 2 ){
                delete_ll.setVisibility(View.GONE);
            }

        // With no saved accounts, remember-password is switched on and shown ticked.
        if ((map.size()/2 - emptyAccountCount) == 0 ){
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
            isRememberPsw = true;
        }



        login_tv = (TextView)login_float_layout.findViewById(ResourceUtil.getId(mActivity,"login_tv"));
        // Checks the package status, then requires a non-empty account and password before showing
        // the progress banner. The banner sends loginServer after its slide-in.
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("gid", DataStore.getInstance().getGameParams().getGid());
                UrlHttpUtil.post(Constant.Package_Status, map, new CallBackUtil.CallBackStringWarp() {

                    @Override
                    public void onFailureData(int errorNo, String errorMsg) {
                        L.e("请求结果", errorMsg);
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        PackageStatusBean pBean = FastJson.pareseObject(response, PackageStatusBean.class);
                        account = qsrzh_et.getText().toString();
                        if (account.equals("")) {
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_account"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        psd = qsrmm_et.getText().toString();
                        if (psd.equals("")) {
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_password"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        loginProgressDialog();

                    }
                });

            }
            });
            // login_float_layout is attached before the icon layout is removed. LOGIN_VIEW_CONTROL is set to 1
            // before the removal, so it is set even if the removal throws.
            floatWindowManager.addView(login_float_layout, wmParams);
            try{
                Constant.LOGIN_VIEW_CONTROL = 1;
                floatWindowManager.removeView(min77_image_ap_folat_layout);
            }catch (Exception e){

            }
            // The agreement page may be up if the user came through it; the removal is ignored if
            // it is not.
            try{

                floatWindowManager.removeView(confirm_aggrement_layout_view);
            }catch (Exception e){
            }

    }

    /**
     * Runs from the banner's delayed request for LoginType 2. It builds the Google client through
     * loginApi each time and starts sign-in; the result arrives in onActivityResult.
     */
    private void googleLogin() {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        loginApi.initGoogleLogin(mActivity);
        loginApi.googleLogin(mActivity);
    }

    /**
     * 启动facebook登录
     */
    private void facebookLogin() {
        // Facebook login through loginApi for LoginType 3. A Facebook success is exchanged with
        // the server through fbTokenSign with channel "facebook". Failure, cancel and server
        // failure all re-attach the chooser and close the banner.
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        loginApi.facebookLogin(mActivity, new FaceBookLoginListener() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                L.e("登陆成功--->", loginResult.getAccessToken().getToken());
                loginApi.fbTokenSign(new AppLoginListener() {
                    @Override
                    public void onLoginSuccess(String message) {
                        // On server success: mark the user logged in, and report the login (and a
                        // registration for is_new 1) to AppsFlyer, Facebook and Kochava. Then set
                        // activity result 1006, slide the banner out, remove the chooser and
                        // agreement pages, tell the listener and request the float view.
                        UserInfo userInfo = FastJson.pareseObject(message,UserInfo.class);
                        if(userInfo!=null&&userInfo.getData()!=null){
                            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        }
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        if(userInfo!=null&&userInfo.getData()!=null){
                        eventValue.put("user_name", userInfo.getData().getName());
                        }
                        AppsFlyerLib.getInstance().trackEvent(mContext,"af_login", eventValue);//tag自定义的事件标志
                        if(userInfo!=null&&userInfo.getData()!=null){
                        logLoginEvent(userInfo.getData().getName());
                        }
                        if(userInfo!=null&&userInfo.getData()!=null){
                        Tracker.sendEvent(new Tracker.Event("Login")
                                .addCustom("user_name",userInfo.getData().getName()));
                        }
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
                        mActivity.setResult(1006, mIntent);
                        endLoginProgressDialog();
                        /**登录成功移除登陆界面*/
                        try{
                            Constant.LOGIN_VIEW_CONTROL =1;
                            floatWindowManager.removeView(min77_image_ap_folat_layout);
                        }catch(Exception e){
                        }

                        try{
                            floatWindowManager.removeView(confirm_aggrement_layout_view);
                        }catch(Exception e){
                        }
                        mAppLoginListener.onLoginSuccess(message);
                        initFloatView(mActivity);
                    }

                    @Override
                    public void onLoginFailed(int statusCode, String reason) {
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                        mAppLoginListener.onLoginFailed(statusCode, reason);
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
     * The host activity must forward every result here. Facebook login always sees it first; then
     * 1009 goes to onPayResult and RC_SIGN_IN to Google sign-in, and the share callback manager
     * sees it last.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onFacebookLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009://Google内购回调
                onPayResult(resultCode, data);
                break;
            case RC_SIGN_IN://Google 登录回调
                onGoogleLoginResult(data);
                break;
            default:
                break;
        }
        if (sCallbackManager != null) {
            sCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs a Facebook "register" event with the name under userName, creating the logger if
     * needed.
     */
    public void logRegisterEvent(String userName){
        if(null == DataStore.getInstance().getFbLogger()){
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);//现在开始,记录app事件
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle params = new Bundle();
        params.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("register", params);
    }

    /**
     * Shown when a chooser action is tried with the agreement unticked. Back restores the chooser.
     * Agree ticks the agreement and continues by LoginType: 1 opens the account page, and 2–4
     * start the progress banner.
     */
    private void dialogAggrementConfirmPage(){
        confirm_aggrement_layout_view = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity,"confirm_aggrement_layout"), null);
        floatWindowManager.addView(confirm_aggrement_layout_view, wmParams);
        try{
            floatWindowManager.removeView(min77_image_ap_folat_layout);
        }catch(Exception e){
        }
        Constant.LOGIN_VIEW_CONTROL =1;

        back_tv = (TextView)confirm_aggrement_layout_view.findViewById(ResourceUtil.getId(mActivity,"back_tv"));
        back_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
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
                confirm_aggrement = 1;
                if(LoginType == 1){
                    showAccountLogin();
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

    /**
     * Builds and attaches the login chooser only when LOGIN_VIEW_CONTROL is 1, then sets it to 0,
     * so repeated calls don't stack choosers until another step sets it back to 1. The Google,
     * guest and Facebook buttons check the package status, set LoginType, and either start the
     * banner or ask for the agreement. Account login does the same without the status check.
     */
    private void openLoginView(){
        if (Constant.LOGIN_VIEW_CONTROL ==1) {
            Constant.LOGIN_VIEW_CONTROL =0;
            min77_image_ap_folat_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity,"min77_image_ap_folat_layout"), null);
            floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);

            noconfirm_point_iv = (ImageView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"noconfirm_point_iv"));
            confirm_point_iv = (ImageView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_iv"));

            confirm_fl = (FrameLayout)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_fl"));
            // The agreement box and its label toggle the same flag and the same dot.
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
                    UrlHttpUtil.post(Constant.Package_Status, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String message) {
                        L.e("请求结果", message);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponseData(String response) {
                        // LoginType is set only after the status check succeeds, so the banner's
                        // delayed request picks the Google path.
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
                    showPrivacyPolicy(min77_image_ap_folat_layout);
                }
            });

            fwtk_tv = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mActivity,"fwtk_tv"));
            fwtk_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showTermsOfService(min77_image_ap_folat_layout);
                }
            });



            ptzhdr = (TextView)min77_image_ap_folat_layout.findViewById(ResourceUtil.getId(mContext,"ptzhdr"));
            ptzhdr.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    LoginType = 1;
                    if(confirm_aggrement ==1){
                        showAccountLogin();
                    }else{
                        dialogAggrementConfirmPage();
                    }
                }
            });
        }
    }

    /**
     * Handles results routed from request code 1009. 1010 shows the success toast; 1011 shows the
     * failure toast, using error_message_google_pay when present; other codes are ignored.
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

    /**
     * Shows the progress banner once: LOGIN_DIALOG_PROGRESSING blocks a second banner until it is
     * reset. It enables replies (LOGIN_CONTINUE_CONTROL 1), replaces the chooser, login and
     * agreement pages, labels the banner by LoginType, slides it in and starts the dots. The
     * actual login request is posted from the end of the slide-in.
     */
    private void loginProgressDialog() {
        if (Constant.LOGIN_DIALOG_PROGRESSING == 0) {
            Constant.LOGIN_DIALOG_PROGRESSING = 1;
            Constant.LOGIN_CONTINUE_CONTROL = 1;
            change_account_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "change_account_float_layout"), null);
            floatWindowManager.addView(change_account_float_layout, wmParams);

            // Each removal is separate and ignores failures, because only some of these pages are
            // attached at any one time.
            try {
                floatWindowManager.removeView(min77_image_ap_folat_layout);
            } catch (Exception e) {
            }
            try {
                floatWindowManager.removeView(login_float_layout);
            } catch (Exception e) {
            }
            try {
                floatWindowManager.removeView(confirm_aggrement_layout_view);
            } catch (Exception e) {
            }

            // Cancel stays enabled until endLoginProgressDialog's slide-out starts.
            Constant.CHANGE_ACCOUNT_BUTTON_CONTROL = 1;//切換帳號按鈕可取消登入
            overview_ll = (LinearLayout) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "overview_ll"));
            login_progress_tv = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "login_progress_tv"));
            account_in_change_float = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "account_in_change_float"));
            account_tv_in_change_float = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "account_tv_in_change_float"));

            if (LoginType == 1) {
                account_in_change_float.setVisibility(View.VISIBLE);
                account_tv_in_change_float.setText(account);
            } else if (LoginType == 2) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("Google帳號登入");
            } else if (LoginType == 3) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("FB帳號登入");
            } else if (LoginType == 4) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("免註冊登入");
            }else {
                // For LoginType 5, the label is the last account, or the auto-login text when none
                // is saved.
                account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
                if (account.equals("")) {
                    account_in_change_float.setVisibility(View.GONE);
                    account_tv_in_change_float.setText("自動登入");
                } else {
                    account_in_change_float.setVisibility(View.VISIBLE);
                    account_tv_in_change_float.setText(account);
                }
            }


            change_account_ll = (LinearLayout) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "change_account_ll"));
            change_account_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel drops replies still in flight by setting LOGIN_CONTINUE_CONTROL to 0,
                    // and allows a new banner. It shows the chooser, which openLoginView builds
                    // for a token login, then removes the banner and stops the dots and any
                    // pending request.
                    if (Constant.CHANGE_ACCOUNT_BUTTON_CONTROL == 1) {
                        Constant.LOGIN_CONTINUE_CONTROL = 0;
                        Constant.LOGIN_DIALOG_PROGRESSING = 0;
                        if(LoginType == 5){
                            openLoginView();
                        }else{
                            floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                        }
                        try {
                            floatWindowManager.removeView(change_account_float_layout);
                        } catch (Exception e) {
                        }
                        if (confirm_aggrement == 1) {
                            confirm_point_iv.setVisibility(View.VISIBLE);
                        } else {
                            confirm_point_iv.setVisibility(View.GONE);
                        }
                        handlerLoginProgress.removeCallbacks(runnableLoginProgress);
                        count_login_progress = 0;
                        // Before the first slide-in has ended there is no request to drop yet.
                        if (handlerLoginServer != null) {
                            handlerLoginServer.removeCallbacks(runnableLoginServer);
                        }

                    }
                }
            });


            // Slides the banner down from 100dp above its place to its place over 500ms and keeps
            // the end position.
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -CommonUtil.dip2px(mActivity, 100), Animation.ABSOLUTE, 0);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(ta);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            overview_ll.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The request is posted 1000ms after the slide-in ends, so it starts about
                    // 1.5s after the banner appears. This leaves a window in which cancel can
                    // still remove it; a cancel during the slide-in means it is not posted at all.
                    if (Constant.LOGIN_CONTINUE_CONTROL == 0) {
                        return;
                    }
                    handlerLoginServer = new Handler();
                    runnableLoginServer = new Runnable() {
                        @Override
                        public void run() {
                            if(LoginType == 1){
                                loginServer();
                            }else if(LoginType == 2){
                                googleLogin();
                            }else if(LoginType == 3){
                                facebookLogin();
                            }else if(LoginType == 4){
                                guestLogin();
                            }else{
                                refreshToken(mActivity, token, mAppLoginListener);
                            }
                        }
                    };
                    handlerLoginServer.postDelayed(runnableLoginServer, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            handlerLoginProgress = new Handler();
            // Ticks every 500ms through 7 texts with 0 to 6 dots; a count of 9 gives 9 % 7 = 2, so
            // two dots. A full cycle takes 3.5s, and the first post has no delay, so the first
            // text appears at once.
            runnableLoginProgress = new Runnable() {
                @Override
                public void run() {
                    handlerLoginProgress.postDelayed(this, 500);
                    if (count_login_progress % 7 == 0) {
                        login_progress_tv.setText("正在登入");
                    } else if (count_login_progress % 7 == 1) {
                        login_progress_tv.setText("正在登入.");
                    } else if (count_login_progress % 7 == 2) {
                        login_progress_tv.setText("正在登入..");
                    } else if (count_login_progress % 7 == 3) {
                        login_progress_tv.setText("正在登入...");
                    } else if (count_login_progress % 7 == 4) {
                        login_progress_tv.setText("正在登入....");
                    } else if (count_login_progress % 7 == 5) {
                        login_progress_tv.setText("正在登入.....");
                    } else if (count_login_progress % 7 == 6) {
                        login_progress_tv.setText("正在登入......");
                    }
                    count_login_progress++;
                }
            };
            handlerLoginProgress.postDelayed(runnableLoginProgress, 0);
        }
    }

    /**
     * Ends a successful login. It allows a new banner, slides the banner up 100dp over 500ms,
     * disables cancel as soon as the slide starts, and at its end removes the banner and stops the
     * dots. It needs overview_ll from an earlier loginProgressDialog.
     */
    private void endLoginProgressDialog() {
        Constant.LOGIN_DIALOG_PROGRESSING = 0;
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -CommonUtil.dip2px(mActivity, 100));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(ta);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        overview_ll.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Constant.CHANGE_ACCOUNT_BUTTON_CONTROL = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    floatWindowManager.removeView(change_account_float_layout);
                } catch (Exception e) {
                }
                handlerLoginProgress.removeCallbacks(runnableLoginProgress);
                count_login_progress = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Failure counterpart: removes the banner at once with no animation and stops the dots. The
     * caller re-attaches whichever page the user should return to.
     */
    private void errorLoginProgressDialog() {
        Constant.LOGIN_DIALOG_PROGRESSING = 0;
        try {
            floatWindowManager.removeView(change_account_float_layout);
        } catch (Exception e) {
        }
        handlerLoginProgress.removeCallbacks(runnableLoginProgress);
        count_login_progress = 0;
    }

    /**
     * Empty body; the setup this class performs runs through initData, initGoogleAuth and the
     * billing init methods.
     */
    @Override
    public void init() {

    }

    @Override
    public void sdkLogin(Activity activity) {

    }

    @Override
    public void sdkRegister(Activity activity) {

    }

    @Override
    public void sdkPay(Activity activity, PayInfo payInfo, GameRoleData gameRoleData, String uuid) {

    }

    @Override
    public void hideFloatView(Context context) {

    }

    @Override
    public void active(String authCode) {

    }

    @Override
    public void emailVerify(Activity activity) {

    }
}
