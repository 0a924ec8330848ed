/*
 * Receives a server list as a JSON string, or an error code and message.
 */
package com.common.lib.listener;

public interface  OnGetServerListListener{



    void onSuccess(String json);

    void onFailed(int code,String message);
}
