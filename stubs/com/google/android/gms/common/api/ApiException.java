/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): the
 * failure a Google Sign-In Task carries, with a status code (12501 = sign-in cancelled).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes a code and message here; the Play services ApiException is built from a Status.
     */
    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
