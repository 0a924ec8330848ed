/*
 * First screen of the email-binding flow. It prefills the email from cached user info, checks the
 * entered address, and asks the server to send a verification code to it. A request goes out only
 * if the input is non-empty, passes CommonUtil.isEmailAddress and the user is logged in. On
 * success it records an AppsFlyer event and a Facebook app event, then opens the code-entry screen
 * with that email and closes itself. On failure it shows the server message and stays open.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class EmailVerifyActivity extends BaseActivity {

    private EditText et_email;
    private TextView tv_send_email;
    private TextView tv_cancel;

    @Override
    protected void findViewById() {
        et_email = (EditText) findViewById("et_email");
        tv_send_email = (TextView) findViewById("tv_send_email");
        tv_cancel = (TextView) findViewById("tv_cancel");
        showTopBarImg(false, "帳號安全驗證");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_email_verify");
    }

    @Override
    protected void processLogic() {
        if (DataStore.getInstance().getUserInfo() != null) {
            // Prefill is skipped when the stored email is null or the literal text "null", so that
            // word never appears in the field.
            if (DataStore.getInstance().getUserInfo().getEmail() != null && !"null".equals(DataStore.getInstance().getUserInfo().getEmail())) {
                et_email.setText(DataStore.getInstance().getUserInfo().getEmail());
            }
        }
    }

    @Override
    protected void setListener() {
        tv_send_email.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "tv_send_email")) {
            sendVerifyCode();
        }

        if (v.getId() == ResourceUtil.getId(this, "tv_cancel")) {
            finish();
        }
    }

    /**
     * Checks run in the order empty, format, login, and the first one that fails shows its message
     * and stops. For example, "abc" fails the format check before login state is looked at.
     */
    private void sendVerifyCode() {
        final String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, ResourceUtil.getStringId(this, "email_null"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtil.isEmailAddress(email)) {
            Toast.makeText(this, ResourceUtil.getStringId(this, "emial_error"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!DataStore.getInstance().isLogin()) {
            Toast.makeText(this, ResourceUtil.getStringId(this, "account_not_login"), Toast.LENGTH_SHORT).show();
            return;
        }

        sendEmail(email);
    }

    private void sendEmail(final String email) {
        // The loading view stays up until one of the callbacks stops it.
        LoadView.showLoading(this);
        Map<String, String> params = new HashMap<String, String>();
        // The account name from preferences goes with the email, as an empty string if none was
        // saved.
        String account = (String) SharedPreferenceUtil.getPreference(this, "account", "");
        params.put("email", email);
        params.put("name", account);

        UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VCODE, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String message) {
                LoadView.stopLoading(3);
                L.e("请求结果", message);
                Toast.makeText(EmailVerifyActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String resultTxt) {
                L.e("请求结果", resultTxt);
                // The AppsFlyer event carries the same trimmed email that was sent to the server.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("email",email);
                //af信箱验证事件
                AppsFlyerLib.getInstance().trackEvent(EmailVerifyActivity.this,"信箱驗證",eventValue);
                logEmailVerifyEvent(email);
                // The next screen opens only after the loading view dismisses, and finish then
                // takes this screen off the back stack.
                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        EmailVcodeActivity.open(EmailVerifyActivity.this, email);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Starts with request code 1005, so the caller can pick out this flow in its onActivityResult.
     */
    public static void Open(Activity activity) {
        Intent intent = new Intent(activity, EmailVerifyActivity.class);
        activity.startActivityForResult(intent, 1005);
    }

    /**
     * Creates the shared Facebook logger in DataStore on first use and reuses it afterwards. It
     * then logs "emailVerify" with the email as a parameter.
     */
    public void logEmailVerifyEvent(String email){
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }

        //记录绑定邮件FB事件
        Bundle params = new Bundle();
        params.putString("email", email);
        DataStore.getInstance().getFbLogger().logEvent("emailVerify", params);
    }
}
