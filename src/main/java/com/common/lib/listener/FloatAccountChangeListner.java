/*
 * Signals success or failure of turning a float account permanent, with no details.
 */
package com.common.lib.listener;

public interface FloatAccountChangeListner {

    /**
     * 从浮标账号变成永久账号成功
     */
    void onsuccess();

    /**
     * 从浮标账号变成永久账号失败
     */
    void onfailed();
}
