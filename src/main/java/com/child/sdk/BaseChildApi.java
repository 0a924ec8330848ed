package com.child.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.GameRoleData;
import com.common.lib.entity.PayInfo;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.onKeyDownListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.EmailVerifyActivity;
import com.common.lib.sdk.GameAction;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;

import java.util.HashMap;

/**
 * The channel's face of the SDK for MainAgent: set-up, pay, role reports, logout, back key and
 * the activity lifecycle, on top of BaseCommonApi.
 */
public class BaseChildApi extends BaseCommonApi {
    private long lastBackTime = 0L;

    /**
     * mContext is this activity. Toasts and preference writes below use it.
     */
    public BaseChildApi(Activity activity) {
        mContext = activity;
    }

    /**
     * Loads the settings, fetches the web addresses (active) and sets up Firebase and Google
     * sign-in, which checkIsLogin reads.
     */
    @Override
    public void init() {
        initData(mContext);
        active("android");
        initGoogleAuth(mContext);
        initGoogleLogin(mContext);
    }

    /** Fetches the SDK's web addresses for this platform (the web pay page) into DataStore. */
    @Override
    public void active(String platform) {
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        params.put("platform", platform);
        UrlHttpUtil.post(Constant.Active_Url, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                // A failed fetch is only logged. Nothing in DataStore is changed.
                L.e("active", code + " " + msg);
            }

            @Override
            public void onResponseData(String body) {
                // Overwrites the stored addresses. A reply with no data object stores null.
                DataStore.getInstance().setUrlData(FastJson.pareseObject(body, ActiveUrlInfo.class).getData());
            }
        });
    }

    public void destroySDK(Activity activity) {
        destroySDK();
    }

    /**
     * Ends the session: the saved token and login, and the Google and Facebook sign-in. The user
     * is dropped after the listener, so that the exit it reports still carries the token.
     */
    public void logout(LogoutListener listener) {
        // If any step throws, the user is still cleared but the listener gets onLogoutFailed
        // instead of success. Steps that ran before the failing one stay done.
        try {
            DataStore.getInstance().setLogin(false);
            SharedPreferenceUtil.savePreference(mContext, "token", "");
            SharedPreferenceUtil.savePreference(mContext, "token_expire", 0L);
            SharedPreferenceUtil.savePreference(mContext, "key_login_res", "");
            googleLogout();
            facebookLogout();
        } catch (Exception e) {
            DataStore.getInstance().setUserInfo(null);
            listener.onLogoutFailed(e.toString());
            return;
        }
        listener.onLogoutSuccess();
        DataStore.getInstance().setUserInfo(null);
    }

    /** The SDK's back rule: a second back within 2 s quits (0); the first only shows the hint. */
    public void onKeyDown(onKeyDownListener listener) {
        long now = System.currentTimeMillis();
        // Starts a new 2000 ms window when the last press is older; the first press always lands
        // here, as lastBackTime starts at 0. E.g. presses at 10.0 s and 11.5 s quit, while 10.0 s
        // and 12.5 s show the hint twice.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "press_again"), Toast.LENGTH_SHORT).show();
        } else {
            // lastBackTime is not moved here, so every press within 2 s of the hint reports 0.
            listener.onKeyDownEvent(0);
        }
    }

    /** Stores the role for pay and reports it: created, logged in, or changed (level up). */
    public void setGameRoleData(Activity activity, GameRoleData roleData) {
        CosumerData data = toCosumerData(roleData);
        // Stored before reporting, because sdkPay reads the role from DataStore and not from its
        // own gameRoleData argument.
        DataStore.getInstance().setCosumerData(data);
        GameAction action = GameAction.LOGIN;
        // Any flag other than CREATE or UPGRADE is reported as LOGIN.
        if (roleData.getCurrentFlag() == GameRoleData.CREATE) {
            action = GameAction.CREATE_ROLE;
        } else if (roleData.getCurrentFlag() == GameRoleData.UPGRADE) {
            int level = roleData.getGameRoleLevel();
            // Only levels 65, 100 and 150 have their own events. E.g. 64 gives LEVEL_ACHEVIED and
            // 65 gives LEVEL_ACHEVIED_65.
            action = level == 65 ? GameAction.LEVEL_ACHEVIED_65 : level == 100 ? GameAction.LEVEL_ACHEVIED_100
                    : level == 150 ? GameAction.LEVEL_ACHEVIED_150 : GameAction.LEVEL_ACHEVIED;
        }
        submitUserInfo(activity, action, data);
    }

    /**
     * Report only. Unlike setGameRoleData, this leaves the stored pay role unchanged.
     */
    public void onRoleOn(Activity activity, GameRoleData roleData) {
        submitUserInfo(activity, GameAction.ENTER_SERVER, toCosumerData(roleData));
    }

    public void onRoleOff(Activity activity, GameRoleData roleData) {
        submitUserInfo(activity, GameAction.ROLE_LOGOUT, toCosumerData(roleData));
    }

    /** Opens the Google Play pay screen for the game's product, for the role setGameRoleData stored. */
    @Override
    public void sdkPay(Activity activity, PayInfo payInfo, GameRoleData gameRoleData, String extension) {
        // Only the product id of payInfo is passed on. The role is the one setGameRoleData stored
        // last.
        GooglePayActivity.open(activity, payInfo.getProductId(), DataStore.getInstance().getCosumerData(), extension);
    }

    /** Opens the SDK's email verification screen. */
    @Override
    public void emailVerify(Activity activity) {
        EmailVerifyActivity.Open(activity);
    }

    private static CosumerData toCosumerData(GameRoleData roleData) {
        CosumerData data = new CosumerData();
        data.setGame_id(roleData.getGame_id());
        data.setServer_id(roleData.getServerID());
        data.setServer_name(roleData.getServerName());
        data.setRole_id(roleData.getGameRoleID());
        data.setRole_name(roleData.getGameRoleName());
        // Level as decimal text, e.g. 65 becomes "65".
        data.setRole_level(String.valueOf(roleData.getGameRoleLevel()));
        // A role without a sid (null or "") uses its server id as cpsid.
        data.setCpsid(TextUtils.isEmpty(roleData.getSid()) ? roleData.getServerID() : roleData.getSid());
        return data;
    }

    /**
     * These lifecycle hooks do nothing for this channel.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
