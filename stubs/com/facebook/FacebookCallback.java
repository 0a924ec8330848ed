/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookCallback): the callback a login or share
 * completes through.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
