/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookException): the error a Facebook login or
 * share callback receives.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
