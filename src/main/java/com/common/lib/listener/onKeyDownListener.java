/*
 * Single callback that passes only the key code of a key-down event.
 */
package com.common.lib.listener;

public interface onKeyDownListener {


    void onKeyDownEvent(int keyCode);


}
