/*
 * Callback with a single no-argument onClick method for click handling.
 */
package com.almeza.android;

public interface DialogListener {
    /**
     * 单击事件
     */
    public void onClick();
}
