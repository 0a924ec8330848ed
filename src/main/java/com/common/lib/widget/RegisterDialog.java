/*
 * A full-scale (1.0f) BaseDialog that loads the "dialog_login" layout, with every binding,
 * listener, logic and click hook left empty.
 */
package com.common.lib.widget;

import android.content.Context;
import android.view.View;

public class RegisterDialog extends BaseDialog {

    public RegisterDialog(Context context) {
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
    public void onClick(View v) {

    }
}
