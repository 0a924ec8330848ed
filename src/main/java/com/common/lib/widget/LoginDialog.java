/*
 * A full-scale (1.0f) BaseDialog that shows the "dialog_login" layout and leaves its binding,
 * listener and logic hooks empty. It keeps a login callback and a register callback. Only the
 * login callback is used: when back is pressed, it receives onFailure.
 */
package com.common.lib.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.common.lib.listener.TTCallback;

public class LoginDialog extends BaseDialog {

    private TTCallback<String> mLoginCallback;
    private TTCallback<String> mRegisterCallback;

    /**
     * Either callback may be null, and the back-key handler checks for that.
     */
    public void setCallback(TTCallback<String> loginCallback,TTCallback<String> registerCallback) {
        this.mLoginCallback =  loginCallback;
        this.mRegisterCallback = registerCallback;
    }

    public LoginDialog(Context context) {
        super(context, 1.0f);
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_login");
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, onFailure runs before super handles the key, so the caller hears about it even
        // if the dialog then closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mLoginCallback) {
                mLoginCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
