package com.common.lib.listener;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * fb分享的回调
 */
public interface FbShareListener {

    /**
     * 分享成功
     * Called when the dialog has completed successfully
     *
     * @param result Contains the results of the dialog
     *               including the id for the post.
     */
    void onSuccess(Sharer.Result result);

    /**
     * 分享取消
     * Called when the dialog has been cancelled by the user.
     */
    void onCancel();

    /**
     * 分享失败
     * Called when the dialog has finished with an error.
     *
     * @param error Object containing information about the error.
     */
    void onError(FacebookException error);
}
