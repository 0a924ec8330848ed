/*
 * Stand-in for the Facebook SDK (com.facebook.AccessToken): the token of the logged-in Facebook
 * user. LoginManager sets the current one from the login result intent and clears it on logOut.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    /**
     * Kept in memory only; the SDK also persists the current token across restarts.
     */
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
