/*
 * Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task). Here a Task is
 * always already complete when it is handed out (see Tasks), either with a result or with an
 * exception; there is no pending state and no background work.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    /** True when the task completed with a result rather than an exception. */
    public abstract boolean isSuccessful();

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();

    /**
     * The result. A failure of type exceptionType is thrown as it is; any other failure is
     * thrown wrapped in a RuntimeException.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** The task is already complete, so the listener is called at once, on the caller's thread. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
