/*
 * Fallback agent for when getInstance cannot create the configured class. It reads the channel ID
 * and init URL from manifest configuration, and it completes initialize, login and logout at once
 * by firing the matching events. Pay and the other requests do nothing.
 */
package com.almeza.channel;

/**
 * This is a default ChannelAgent.
 */
final class DefaultChannelAgent extends ChannelAgent {
    /**
     * 渠道ID.
     */
    @Override
    public String getChannelID() {
        return ConfigHelper.getChannelID();
    }

    /**
     * 获取Agent的类型ID
     */
    @Override
    public String getAgentID() {
        return "";
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    public String getChannelResPath() {
        return "";
    }

    /**
     * 初始化.
     */
    @Override
    public void initialize() {
        triggerInitializedEvent(true);
    }

    /**
     * 登录.
     */
    @Override
    public void login(String user_data) {
        // The caller's data is echoed back as the login result without any account check.
        triggerLoginEvent(user_data);
    }

    /**
     * 登出.
     */
    @Override
    public void logout(String user_data) {
        triggerLogoutEvent();
    }

    /**
     * 支付
     */
    @Override
    public void pay(String user_data, String orderNo, String productId, double rmb) {
    }

    @Override
    public void extrascallback(String extrastype, String extrasparams) {
    }

    @Override
    public void commonUToS(String params, String funcType, String channelParam) {
    }
}
