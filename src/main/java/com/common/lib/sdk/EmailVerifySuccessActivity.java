/*
 * Last screen of the email-binding flow. It shows the email from the launching Intent and closes
 * when the finish button is tapped.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.utils.ResourceUtil;

public class EmailVerifySuccessActivity extends BaseActivity {

    private String email;
    private TextView tv_success_email;
    private TextView tv_finish;

    @Override
    protected void findViewById() {
        tv_success_email = (TextView) findViewById("tv_success_email");
        tv_finish = (TextView) findViewById("tv_finish");
        showTopBarImg(false, "帳號安全驗證");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_email_verify_success");
    }

    @Override
    protected void processLogic() {
        tv_success_email.setText(email);
    }

    @Override
    protected void setListener() {
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // Reads the email that open puts in the Intent, and processLogic then shows it.
        email = getIntent().getStringExtra("email");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "tv_finish")) {
            finish();
        }
    }

    public static void open(Activity activity, String email) {
        // A null activity opens nothing instead of failing when the Intent is built.
        if (activity != null) {
            Intent intent = new Intent(activity, EmailVerifySuccessActivity.class);
            intent.putExtra("email", email);
            activity.startActivity(intent);
        }
    }
}
