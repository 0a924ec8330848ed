/*
 * Single login-success callback taking JSON; extends Serializable, so implementations must be
 * serializable.
 */
package com.common.lib.listener;

import java.io.Serializable;

public interface LoginSuccessListener extends Serializable {

    //登录成功
    void userLoginSuccess(String json);


}
