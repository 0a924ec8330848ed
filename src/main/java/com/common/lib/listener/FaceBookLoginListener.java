/*
 * Reports a Facebook login outcome: LoginResult on success, cancellation, or an error string.
 */
package com.common.lib.listener;

import com.facebook.login.LoginResult;

public interface  FaceBookLoginListener{


    public void onSuccess(LoginResult loginResult);//成功


    public void onCancel();//取消


    public void onFailed(String error);//错误

}
