package com.almeza.channel;

/**
 * Channel的事件侦听器.
 */
public interface ChannelListener
{
    /**
     * 初始化完成
     * @param success 是否成功
     */
    void onInitialized(boolean success);

    /**
     * 登录成功
     * */
    void onLogin(String loginData);

    /**
     * 登出成功
     * */
    void onLogout();

    /**
     * 需要退出游戏
     * */
    void onExit();

    /**
     * 通用消息通知
     * */
    void onCommonSToU(String params,String channelParam);

}
