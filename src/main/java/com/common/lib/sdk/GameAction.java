/*
 * Game events a caller can report, such as entering a server, creating a role, levelling up,
 * logging in or out, and reaching set levels.
 */
package com.common.lib.sdk;

public enum GameAction {
    /**
     * 进入并选择服务器
     */
    ENTER_SERVER,

    /**
     * 角色升级
     */
    LEVEL_UP,

    /**
     * 创建角色
     */
    CREATE_ROLE,

    /**
     * 登录
     */
    LOGIN,
    /**
     * 角色退出
     */
    ROLE_LOGOUT,

    /**
     * 达到65级
     */
    LEVEL_ACHEVIED_65,
    /**
     * 达到100级
     */
    LEVEL_ACHEVIED_100,
    /**
     * 达到150级
     */
    LEVEL_ACHEVIED_150,

    LEVEL_ACHEVIED
}
