/*
 * Payment result callback: JSON on success, or an int code and message on failure.
 */
package com.common.lib.listener;

public interface OnPayListener {
    void onSuccess(String json);

    void onFailed( int code, String message);

}
