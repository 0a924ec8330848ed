package com.common.lib.listener;

/**
 * Generic result callback; onFailure carries no cause or error detail.
 */
public interface TTCallback<T> {


    /**
     * 请求成功
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 请求失败
     */
    void onFailure();
}
