package com.common.lib.listener;

/**
 * 问题类型回调
 */
public interface QuetionTypeCallback {
    /**
     * 滚动时
     *
     * @param label
     * @param key
     */

    void onScrollQuetionType(String label, String key);

    /**
     * 刷新后
     *
     * @param label
     * @param key
     */
    void onRefreshQuetionType(String label, String key);

    /**
     * 刷新后
     *
     * @param label
     * @param key
     */
    void onRefreshQuetionTypeMQ(String label, String key);

    /**
     * 刷新后
     *
     * @param label
     * @param key
     * @param cpsid
     */
    void onRefreshQuetionTypeMQServer(String label, String key, String cpsid);

    /**
     * 刷新后
     *
     * @param label
     * @param key
     */
    void onRefreshQuetionTypeMQRole(String label, String key);
}
