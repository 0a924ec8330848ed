package com.common.lib.listener;

/**
 * 问题类型回调
 */
public interface QuetionTypeCallback {
    /**
     * 滚动时
     *
     * @param type
     * @param text
     */

    void onScrollQuetionType(String type, String text);

    /**
     * 刷新后
     *
     * @param type
     * @param text
     */
    void onRefreshQuetionType(String type, String text);

    /**
     * 刷新后
     *
     * @param type
     * @param text
     */
    void onRefreshQuetionTypeMQ(String type, String text);

    /**
     * 刷新后
     *
     * @param type
     * @param server
     * @param text
     */
    void onRefreshQuetionTypeMQServer(String type, String server, String text);

    /**
     * 刷新后
     *
     * @param type
     * @param text
     */
    void onRefreshQuetionTypeMQRole(String type, String text);
}
