package com.common.lib.listener;

/**
 * 注销回调接口
 */
public interface LogoutListener {
    /**
     * 注销成功
     */
    void onLogoutSuccess();

    /**
     * 注销失败
     *
     * @param error 错误信息
     */
    void onLogoutFailed(String error);

}
