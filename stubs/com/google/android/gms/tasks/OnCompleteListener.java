/*
 * Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnCompleteListener):
 * the callback a Task calls once it is complete.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
