package com.common.lib.listener;

/**
 * 登录回调接口
 *
 */
public interface AppLoginListener {


    /**
     * 登录成功
     *
     * @param json 登录成功的用户信息(json)
     */
    void onLoginSuccess(String json);

    /**
     * 登录失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onLoginFailed(int code, String message);


}
