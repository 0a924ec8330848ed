/*
 * Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog). No Facebook app is
 * here, so nothing is shown: show() completes the registered callback at once, with
 * onSuccess(Sharer.Result) carrying a new post id ("standin_post_<n>"), or with onError when
 * the content has no URL.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareDialog {

    private static final AtomicInteger postCounter = new AtomicInteger();

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Only link content can be shared here. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /** Replaces any callback registered before; the request code is not needed, nothing starts. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.callback = callback;
    }

    /**
     * The callback runs inside show(), before it returns; the SDK's dialog completes later through
     * the CallbackManager.
     */
    public void show(ShareLinkContent content) {
        if (content == null || content.getContentUrl() == null) {
            if (callback != null) {
                callback.onError(new FacebookException("share content has no URL"));
            }
            return;
        }
        String postId = "standin_post_" + postCounter.incrementAndGet();
        System.out.println("[Facebook stand-in] shared " + content.getContentUrl() + " from "
                + activity.getClass().getSimpleName() + " as " + postId);
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(postId));
        }
    }
}
