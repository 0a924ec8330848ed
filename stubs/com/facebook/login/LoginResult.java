/*
 * Stand-in for the Facebook SDK (com.facebook.login.LoginResult): what a successful Facebook
 * login hands to its FacebookCallback.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
