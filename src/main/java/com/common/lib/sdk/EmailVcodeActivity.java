/*
 * Second screen of the email-binding flow. It shows the email passed in the launching Intent, asks
 * for the verification code sent to it, and posts the email, code and stored login token to the
 * bind endpoint. processLogic reads the email field that getExtraParams fills from the Intent, so
 * that order is needed. A 120-second countdown locks the resend button, and each resend restarts
 * the countdown while calling the send-code endpoint again. On a successful bind the server reply
 * is saved as the stored login result, and the success screen opens before this one closes.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.LoadView;

import java.util.HashMap;
import java.util.Map;

public class EmailVcodeActivity extends BaseActivity {

    private TextView tv_email;
    /**
     * Email read from the "email" extra in getExtraParams. It is shown on screen, sent with both
     * requests and passed on to the success screen.
     */
    private String email;
    private EditText et_verify_code;
    /**
     * One timer, created in processLogic. Resend reuses it with start(), and onDestroy cancels it
     * so ticks stop updating views of a closed activity.
     */
    private CountDownTimer timer;
    private TextView tv_resend_btn;
    private TextView tv_next_btn;
    private TextView tv_cancel;

    @Override
    protected void findViewById() {
        tv_email = (TextView) findViewById("tv_vemail");
        et_verify_code = (EditText) findViewById("et_verify_code");
        tv_resend_btn = (TextView) findViewById("tv_resend_btn");
        tv_next_btn = (TextView) findViewById("tv_next_btn");
        tv_cancel = (TextView) findViewById("tv_cancel");
        showTopBarImg(false, "帳號安全驗證");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_email_vcode");
    }

    @Override
    protected void processLogic() {
        tv_email.setText(email);
        setResendBtn();
    }

    private void setResendBtn() {
        // 1000 * 120 ms gives a 120-second lock with 1-second ticks. For example, at 45000 ms left
        // the label starts with "45s", because the integer division drops any remainder.
        timer = new CountDownTimer(1000 * 120, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button off for the whole countdown, including
                // after a resend restarts it.
                tv_resend_btn.setEnabled(false);
                tv_resend_btn.setText(millisUntilFinished / 1000 + "s重新發送");
            }

            @Override
            public void onFinish() {
                // The button can be clicked again only once the countdown has run out.
                tv_resend_btn.setEnabled(true);
                tv_resend_btn.setText("重新获取验证码");
            }
        }.start();
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_resend_btn.setOnClickListener(this);
        tv_next_btn.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        email = getIntent().getStringExtra("email");
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs rather than else-ifs, and each compares against an id
        // looked up by resource name at click time.
        if (v.getId() == ResourceUtil.getId(this, "tv_cancel")) {
            finish();
        }

        if (v.getId() == ResourceUtil.getId(this, "tv_resend_btn")) {
            // Restarting the timer disables the button again from its first tick, and the send
            // runs whether or not the earlier countdown had finished.
            timer.start();
            //发送验证码
            sendEmail(email);
        }

        if (v.getId() == ResourceUtil.getId(this, "tv_next_btn")) {
            String vcode = et_verify_code.getText().toString().trim();
            // An empty or whitespace-only code shows a message and sends nothing.
            if (TextUtils.isEmpty(vcode)) {
                Toast.makeText(this, ResourceUtil.getStringId(this, "account_vcode_null"), Toast.LENGTH_SHORT).show();
                return;
            }

            bindEmail(vcode);
        }
    }

    private void bindEmail(final String vcode) {
        LoadView.showLoading(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        // The token comes from stored preferences and is an empty string if none was saved.
        String token = (String) SharedPreferenceUtil.getPreference(this, "token", "");
        params.put("vcode", vcode);
        params.put("token", token);

        UrlHttpUtil.post(Constant.DATA_BIND_EMAIL, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String message) {
                // On failure the loading view is stopped and the server message is shown. The
                // entered code stays in the field so the user can submit again.
                LoadView.stopLoading(3);
                L.e("请求结果", message);
                Toast.makeText(EmailVcodeActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String resultTxt) {
                L.e("请求结果", resultTxt);
                // The bind reply overwrites the stored "key_login_res" entry.
                SharedPreferenceUtil.savePreference(EmailVcodeActivity.this, "key_login_res", resultTxt);

                // Navigation waits for the loading view to dismiss. It then opens the success
                // screen with the same email and finishes this one, so Back does not return to
                // code entry.
                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        EmailVerifySuccessActivity.open(EmailVcodeActivity.this, email);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Puts the email under the "email" key that getExtraParams reads back.
     */
    public static void open(Activity activity, String email) {
        Intent intent = new Intent(activity, EmailVcodeActivity.class);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the email and the stored account name, which is empty if never saved. The result is
     * only logged, so the user sees no message either way.
     */
    private void sendEmail(final String email) {
        Map<String, String> params = new HashMap<String, String>();
        String account = (String) SharedPreferenceUtil.getPreference(this, "account", "");
        params.put("email", email);
        params.put("name", account);

        UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VCODE, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String message) {
                L.e("请求结果", message);
            }

            @Override
            public void onResponseData(String resultTxt) {
                L.e("请求结果", resultTxt);
            }
        });
    }


}
