/*
 * Defines the bridge between the Unity game and a distribution channel's SDK. getInstance builds
 * one agent for the process from the class named by the "agent_class" manifest meta-data entry,
 * falls back to DefaultChannelAgent, and registers the agent as an activity listener. Subclasses
 * implement initialize, login, logout, pay and the other requests, then report outcomes through
 * the protected trigger methods. Those methods forward to the ChannelListener given to
 * setEventListener, so the listener must be set before any trigger fires. Most lifecycle hooks are
 * empty defaults for subclasses to override.
 */
package com.almeza.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.almeza.android.ActivityListener;
import com.almeza.android.ActivityManager;
import com.almeza.android.GameWebView;
import com.almeza.unity.Splash;

public abstract class ChannelAgent implements ActivityListener {

    /**
     * 初始化
     */
    public abstract void initialize();

    /**
     * 登录
     */
    public abstract void login(String userData);

    /**
     * 登出
     */
    public abstract void logout(String userData);

    /**
     * 支付：user_data、CP订单号、商品ID、额度
     */
    public abstract void pay(String userData, String cpOrder, String _productID, double _rmb);

    /**
     * 额外的回调
     */
    public abstract void extrascallback(String extrastype, String extrasparams);

    /**
     * Unity发往渠道的通用消息
     */
    public abstract void commonUToS(String key, String value, String channelParam);

    /**
     * 渠道ID
     */
    public abstract String getChannelID();

    /**
     * Agent的类型ID
     */
    public abstract String getAgentID();

    /**
     * 初始化网址
     */
    public abstract String getInitUrl();


    /**
     * Role-reporting hooks do nothing by default; a subclass overrides only those its channel
     * supports.
     */
    public void reportLoginRole(String extras) {
    }

    public void reportLogoutRole(String extras) {
    }

    public void reportCreateRole(String extras) {
    }

    public void reportEnterZone(String extras) {
    }

    public void reportLevelUp(String extras) {
    }

    /**
     * These defaults report that no OBB expansion file is used: an empty path, false, and an empty
     * string for any requested file.
     */
    public String getObbDecoPath() {
        return "";
    }

    public boolean checkUseObb() {
        return false;
    }

    public String loadFileForPackage(String fileName) {
        return "";
    }


    /**
     * 发送消息给U3d
     */
    public static void unitySendMessage(String gameObjectName, String methodName, String msg) {
        // Static, so it works without an agent instance; Unity routes msg to the named method on
        // the GameObject with the given name.
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, msg);
    }

    /**
     * Created lazily by getInstance and never reset, so the first call fixes the agent for the
     * rest of the process.
     */
    private static ChannelAgent instance;
    /**
     * Receives every trigger call; it stays null until setEventListener runs.
     */
    private ChannelListener eventListener;


    /**
     * 获取单例
     */
    public static ChannelAgent getInstance() {
        // Construction runs only on the first call; later calls return the cached agent.
        if (instance == null) {
            try {
                Activity activity = ActivityManager.getActivity();
                activity.getPackageName();
                // getConfig returns "" for a missing key, so an absent entry takes the else branch
                // below instead of throwing.
                String className = ConfigHelper.getConfig("agent_class");
                if (className.length() > 0) {
                    // forName throws when no such class exists, which lands in the catch;
                    // newInstance needs an accessible no-argument constructor, and the cast throws
                    // unless the class extends ChannelAgent.
                    Class<?> clazz = Class.forName(className);
                    if (clazz != null) {
                        Log.i("YSW ChannelAgent", "Create the ChannelAgent:" + className);
                        instance = (ChannelAgent) clazz.newInstance();
                    } else {
                        Log.e("YSW ChannelAgent", "className = " + className);
                    }
                } else {
                    Log.e("YSW ChannelAgent", "agent_class length <= 0");
                }

            } catch (Exception e) {
                // Any failure here is only logged and leaves instance null, so the fallback below
                // still runs.
                Log.e("YSW ChannelAgent", e.getMessage());
            }

            // This guarantees a non-null agent whenever reflection produced nothing.
            if (instance == null) {
                Log.i("YSW ChannelAgent", "Can not find the agent_class, create the default.");
                instance = new DefaultChannelAgent();
            }

            // Registration happens once, for whichever agent was chosen.
            ActivityManager.registerListener(instance);
        }

        return instance;
    }

    /**
     * 设置事件监听器
     */
    public void setEventListener(ChannelListener listener) {
        eventListener = listener;
    }

    public final void DeleteSplash() {
        Splash.getInstance().DeleteSplash();
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onDestroy() {

    }

    /**
     * 逻辑回到栈顶的时候，会路由到这里
     */
    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged(Configuration configuration) {

    }

    /**
     * 触发初始化完成
     */
    protected final void triggerInitializedEvent(boolean success) {
        // The listener is notified first and then the splash is removed, on success and on failure
        // alike; if no listener was set, this line throws and the splash stays.
        eventListener.onInitialized(success);
        DeleteSplash();
    }

    /**
     * 触发登录完成
     */
    protected final void triggerLoginEvent(String userData) {
        eventListener.onLogin(userData);
    }

    /**
     * 触发登出完成
     */
    protected final void triggerLogoutEvent() {
        eventListener.onLogout();
    }

    /**
     * 触发出退出
     */
    protected final void triggerExitEvent() {
        eventListener.onExit();
    }

    /**
     * 触发通用事件
     */
    protected final void triggerCommonEvent(String params, String channelParam) {
        eventListener.onCommonSToU(params, channelParam);
    }


    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The Back key starts the exit flow only while GameWebView is not open. Returning false in
        // every case leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !GameWebView.isopen) {
            onExit();
        }
        return false;
    }

    /**
     * A subclass can override this to run its own exit flow before calling triggerExitEvent, or
     * instead of it.
     */
    public void onExit() {
        triggerExitEvent();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
