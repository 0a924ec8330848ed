/*
 * Registration-success callback taking JSON; extends Serializable, so implementations must be
 * serializable.
 */
package com.common.lib.listener;

import java.io.Serializable;

public interface RegisterSuccessListener  extends Serializable {

    //注册成功

    void  userRegisterSuccess(String json);


}
