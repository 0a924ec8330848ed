/*
 * Two callbacks an implementer receives when a view is about to disappear.
 */
package com.common.lib.listener;

public interface DialogTipCallback {




    /**
     * 准备消失时回调
     */
    public void  onfinish();

    /**
     * 准备消失时回调
     */
    public void  onfinishOfHideView();
}
