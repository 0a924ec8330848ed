package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.lib.entity.EmailBean;
import com.common.lib.entity.PackageStatusBean;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.KeyboardUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import java.util.HashMap;
import java.util.Map;

public class BaseCommonApi implements BaseApi {
    public Context mContext;

    private String account;
    private String psd;
    private WindowManager floatWindowManager;
    WindowManager.LayoutParams wmParams;
    private Activity mActivity;
    private ImageView confirm_point_iv;
    private EditText qsrmm_et;
    private TextView gray_line_tv;
    private TextView next_tv;
    private TextView login_tv;
    private EditText qsrzh_et;
    private ImageView hint_password_lv,unhint_password_lv;
    private FrameLayout hint_password_fl,confirm_register_fl;
    /**
     * 1 means the password is masked and 0 means it is shown in plain text. The toggle handlers
     * flip between exactly these two values.
     */
    private int hint_password_control = 1;//密码不可见
    private View register_float_layout,reset_password_float_layout,view2,view_forget_password1,view_forget_password3,confirm_aggrement_layout_view,view_reset_password_success_layout;
    private View min77_image_ap_folat_layout;
    /**
     * 1 means confirm_point_iv is shown when returning to the icon layout, and any other value
     * hides it.
     */
    private int confirm_aggrement = 1;
    private TextView register_tv;
    private LinearLayout back_ll,delete_ll,delete_iv_regester,back_regest_possword1_ll,remember_password_select_ll,code_ll;
    private LinearLayout delete_forget_password_ll;
    private EditText qsrzh_et_regester,qsrmm_et_regester,enter_email_et,qsrzh_forget_et,code_reset_password_et,reset_password1_et,reset_password2_et,email_code_et;
    private ImageView hint_password_lv_regester,unhint_password_lv_regester,confirm_point_register_iv,remember_password_select_iv;
    private FrameLayout hint_password_fl_regester,hint_password_reset1_fl,hint_password_reset2_fl;
    private TextView confirm_point_register_tv,fwtk_register,ysxy_register,getCode,reset_password_tv,next_forget3_tv,confirm_reset_password_tv,comfirm_tip_forget3_tv,email_reset_password1_tv,getCode_set_password_tv;
    private ImageView hint_password_reset1_lv,unhint_password_reset1_lv,hint_password_reset2_lv,unhint_password_reset2_lv;
    /**
     * Starts at 0, so registering needs an explicit tick on the agreement. Each time the register
     * page opens, this is reset to 0 again.
     */
    private int confirm_aggrement_register = 0;
    private int hint_password_control_regester = 1;
    private int hint_password_control_reset1 = 1;
    private int hint_password_control_reset2 = 1;
    private Handler handlerRegisterPage,handlerRegisterPage_reset_password;
    /**
     * A Codei* field is the seconds left on a "get code" countdown. A getCodeControl* field set to
     * 1 blocks new code requests until that countdown reaches 0.
     */
    private int Codei,getCodeControl = 0,Codei_reset_password,getCodeControl_reset_password = 0;
    private Runnable runnable,runnable_reset_password;
    private String email,captcha_code;
    private TextView gray_line_tv3,code_line_tv,kszc_tv,wjmm_tv,ptzhdr;
    /**
     * Starts true, but ptzhdr clears it when no password is stored and forces it back on when no
     * saved accounts are counted.
     */
    private Boolean isRememberPsw = true;

    /**
     * Builds the account login page (view2) and all the pages reached from it: register, forgotten
     * password, reset password and reset success. Each page is a view attached to
     * floatWindowManager with the shared wmParams. Moving between pages always adds the next view
     * first and then removes the current one.
     */
    private void ptzhdr(){
        // Every rebuild of the login page starts with the password masked, matching the fresh
        // EditText state.
        hint_password_control = 1;
        view2 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "login_float_layout"), null);
        new KeyboardUtil(mActivity, view2);
        gray_line_tv = (TextView)view2.findViewById(ResourceUtil.getId(mActivity, "gray_line_tv"));

        qsrmm_et = (EditText)view2.findViewById(ResourceUtil.getId(mActivity, "qsrmm_et"));
        qsrmm_et.setTypeface(Typeface.SANS_SERIF);

        qsrzh_et = (EditText)view2.findViewById(ResourceUtil.getId(mActivity, "qsrzh_et"));

        // 读取本地存储的账号和密码
        account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        // Saved credentials are only filled in when an account is stored. An empty account leaves
        // both fields as the layout defines them.
        if (!account.equals("")){
            qsrzh_et.setText(account);
            qsrmm_et.setText((String) SharedPreferenceUtil.getPreference(mActivity, "psd", ""));
        }



        //记住密码
        remember_password_select_iv = (ImageView)view2.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_iv"));
        String pswd = (String) SharedPreferenceUtil.getPreference(mContext, "psd", "");
        // The checkbox starts unticked only when no password was saved. Any non-empty stored
        // password keeps it ticked.
        if (pswd.equals("")){
            isRememberPsw = false;
        }
        if (isRememberPsw){
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
        }else{
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected")); //未选中
        }
        remember_password_select_ll = (LinearLayout)view2.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_ll"));
        // This only flips the in-memory flag and the icon. Nothing is written to preferences here.
        remember_password_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRememberPsw){
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected")); //未选中
                    isRememberPsw = false;
                }else{
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
                    isRememberPsw = true;
                }
            }
        });


        //开始注册
        kszc_tv = (TextView)view2.findViewById(ResourceUtil.getId(mActivity, "kszc_tv"));
        kszc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register page is inflated fresh on every click, so its mask state restarts
                // as hidden to match.
                hint_password_control_regester = 1;
                register_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "register_float_layout"), null);
                new KeyboardUtil(mActivity, register_float_layout);
                // The register view is attached before view2 is detached so the window never shows
                // nothing. The removal sits in a try because view2 may already be detached, and a
                // failure there is ignored.
                floatWindowManager.addView(register_float_layout, wmParams);
                try{
                    floatWindowManager.removeView(view2);
                }catch (Exception e){

                }

                // The agreement tick is reset with each new register page, so an earlier tick
                // never carries over.
                confirm_aggrement_register = 0;
                confirm_point_register_iv =  (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_register_iv"));
                confirm_register_fl = (FrameLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_register_fl"));
                // The frame and the text label toggle the same flag, so tapping either one ticks
                // or unticks the agreement.
                confirm_register_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirm_aggrement_register == 1){
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        }else{
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                confirm_point_register_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_point_register_tv"));
                confirm_point_register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirm_aggrement_register == 1){
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        }else{
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                getCode = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"getCode"));
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This blocks a new request while a countdown is running. The check is
                        // repeated in the response, because several taps can send requests before
                        // the first reply arrives; only the first reply then starts a countdown.
                        if (getCodeControl == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            // Whatever text is in the email field is sent, with no format check
                            // here. An empty field sends an empty value.
                            map.put("email", enter_email_et.getText().toString());
                            UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, map, new CallBackUtil.CallBackStringWarp() {

                                @Override
                                public void onFailureData(int errorNo, String errorMsg) {
                                    L.e("请求结果", errorMsg);
                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onResponseData(String response) {
                                    L.e("请求结果", response);

                                    if (getCodeControl == 0) {
                                        getCodeControl = 1;
                                        // The countdown starts at 60, and the first value shown
                                        // right away is 59. Each later tick lowers it by one
                                        // second.
                                        Codei = 60;
                                        getCode.setTextColor(0xffB5B5B5);
                                        getCode.setText(--Codei + " ");
                                        handlerRegisterPage = new Handler();
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // The runnable reposts itself before checking the
                                                // count. When the count reaches 0, the else branch
                                                // removes the pending post, which ends the loop.
                                                handlerRegisterPage.postDelayed(this, 1000);
                                                --Codei;
                                                if (Codei > 9) {
                                                    getCode.setText(Codei + " ");
                                                    getCode.setTextColor(0xffB5B5B5);
                                                } else if (Codei <= 9 && Codei > 0) {
                                                    // Values 1 to 9 are written with two trailing spaces
                                                    // instead of one.
                                                    getCode.setText(Codei + "  ");
                                                    getCode.setTextColor(0xffB5B5B5);
                                                } else {
                                                    // At 0 the label returns to the "get_code" text and
                                                    // colour, and getCodeControl goes back to 0 so a new
                                                    // code can be requested.
                                                    handlerRegisterPage.removeCallbacks(runnable);
                                                    getCode.setText(ResourceUtil.getStringId(mActivity,"get_code"));
                                                    getCode.setTextColor(0xff0B99FC);
                                                    getCodeControl = 0;
                                                }
                                            }
                                        };
                                        handlerRegisterPage.postDelayed(runnable, 1000);
                                    }
                                }
                            });






                        }
                    }
                });
                fwtk_register = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"fwtk_register"));
                fwtk_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fwtk(register_float_layout);
                    }
                });
                ysxy_register = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"ysxy_register"));
                ysxy_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ysxy(register_float_layout);
                    }
                });
                code_ll = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_ll"));
                code_line_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_line_tv"));
                gray_line_tv3 = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"gray_line_tv3"));


                qsrzh_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"qsrzh_et"));
                qsrmm_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"qsrmm_et"));
                qsrmm_et_regester.setTypeface(Typeface.SANS_SERIF);
                email_code_et = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity,"email_code_et"));
                enter_email_et = (EditText)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"enter_email_et"));
                enter_email_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The code input row only appears once the email field has any text.
                        // Clearing the email hides it again and shows code_line_tv instead.
                        if (enter_email_et.getText().length()>0){
                            code_ll.setVisibility(View.VISIBLE);
                            code_line_tv.setVisibility(View.GONE);
                            gray_line_tv3.setVisibility(View.VISIBLE);
                        }else{
                            code_ll.setVisibility(View.GONE);
                            code_line_tv.setVisibility(View.VISIBLE);
                            gray_line_tv3.setVisibility(View.GONE);
                        }
                    }
                });

                hint_password_lv_regester = (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_lv"));
                unhint_password_lv_regester = (ImageView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_lv"));
                hint_password_fl_regester = (FrameLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_fl"));
                hint_password_fl_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hint_password_control_regester == 1){
                            hint_password_control_regester = 0;
                            qsrmm_et_regester.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.GONE);
                            unhint_password_lv_regester.setVisibility(View.VISIBLE);
                        }else{
                            hint_password_control_regester = 1;
                            qsrmm_et_regester.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.VISIBLE);
                            unhint_password_lv_regester.setVisibility(View.GONE);
                        }
                        qsrmm_et_regester.setFocusable(true);
                        qsrmm_et_regester.setFocusableInTouchMode(true) ;
                        qsrmm_et_regester.requestFocus();
                        // After the transformation changes, the cursor is moved to the end of the
                        // text so typing continues after the existing characters.
                        qsrmm_et_regester.setSelection(qsrmm_et_regester.getText().length());
                    }
                });
                delete_iv_regester = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"delete_regester_ll"));
                delete_iv_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qsrzh_et_regester.setText("");
                        qsrzh_et_regester.setFocusable(true);
                        qsrzh_et_regester.setFocusableInTouchMode(true) ;
                        qsrzh_et_regester.requestFocus();
                    }
                });

                back_ll = (LinearLayout)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same view2 instance is re-attached, so text typed on the login page
                        // before leaving is still there.
                        floatWindowManager.addView(view2, wmParams);
                        try{

                            floatWindowManager.removeView(register_float_layout);
                        }catch (Exception e){
                        }

                    }
                });

                register_tv = (TextView)register_float_layout.findViewById(ResourceUtil.getId(mActivity,"register_tv"));
                register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        HashMap<String, String> map = new HashMap<>();
                        map.put("gid", DataStore.getInstance().getGameParams().getGid());
                        // Registration first asks for Package_Status for this gid. The fields are
                        // read and registerServer runs only on a successful reply, and only if the
                        // agreement is ticked.
                        UrlHttpUtil.post(Constant.Package_Status, map, new CallBackUtil.CallBackStringWarp() {

                            @Override
                            public void onFailureData(int errorNo, String errorMsg) {
                                L.e("请求结果", errorMsg);
                                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponseData(String response) {

                                    // The agreement is checked after the network reply, so an
                                    // unticked agreement still costs one Package_Status request
                                    // before the toast appears.
                                    if (confirm_aggrement_register == 1) {
                                        // The fields are copied into the shared fields here
                                        // because registerServer takes no arguments.
                                        account = qsrzh_et_regester.getText().toString();
                                        psd = qsrmm_et_regester.getText().toString();
                                        email = enter_email_et.getText().toString();
                                        captcha_code = email_code_et.getText().toString();
                                        registerServer();
                                    } else {
                                        Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "select_agreement_and_finish_register"), Toast.LENGTH_SHORT).show();
                                    }

                            }
                        });

                    }
                });

            }
        });


        //找回密码
        wjmm_tv = (TextView)view2.findViewById(ResourceUtil.getId(mActivity,"wjmm_tv"));
        wjmm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgotten-password page is also inflated anew on each click. Fields from an
                // earlier visit are not reused.
                view_forget_password1 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password1_layout"), null);
                new KeyboardUtil(mActivity, view_forget_password1);
                floatWindowManager.addView(view_forget_password1, wmParams);
                try{
                    floatWindowManager.removeView(view2);
                }catch (Exception e){

                }
                delete_forget_password_ll = (LinearLayout)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"delete_forget_password_ll"));
                delete_forget_password_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qsrzh_forget_et.setText("");
                        qsrzh_forget_et.setFocusable(true);
                        qsrzh_forget_et.setFocusableInTouchMode(true) ;
                        qsrzh_forget_et.requestFocus();
                    }
                });

                back_ll = (LinearLayout)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatWindowManager.addView(view2, wmParams);
                        try{
                            floatWindowManager.removeView(view_forget_password1);
                        }catch (Exception e){
                        }

                    }
                });
                // qsrzh_forget_et is looked up after the delete listener is set up. This works
                // because the listener only reads the field when it is clicked.
                qsrzh_forget_et = (EditText)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"qsrzh_forget_et"));

                next_tv = (TextView)view_forget_password1.findViewById(ResourceUtil.getId(mActivity,"next_tv"));
                next_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        account = qsrzh_forget_et.getText().toString();
                        // An empty account is rejected locally, and no DATA_CHECK_EMAIL request is
                        // sent.
                        if (account.equals("")){
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"enter_account"), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // Unlike the other requests, this one starts from UrlUtil's common
                        // parameters and adds "name" to them.
                        final HashMap<String, String> map = UrlUtil.getUrlDataParams();
                        map.put("name", account);

                        UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, map, new CallBackUtil.CallBackStringWarp() {

                            @Override
                            public void onFailureData(int errorNo, String errorMsg) {
                                L.e("请求结果",errorMsg);
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponseData(String response) {
                                L.e("请求结果",response);
                                EmailBean emailBean =  FastJson.pareseObject(response,EmailBean.class);
                                // email is set before the check, so the shared field holds the
                                // reply's value even when the no-email page is taken.
                                email = emailBean.getData().getEmail();
                                // The literal text "null" in the reply's email selects the
                                // view_forget_password3 page. Any other value opens the reset
                                // page, which shows that email.
                                if (!emailBean.getData().getEmail().equals("null")){
                                    // Both reset password fields start masked on each new reset
                                    // page.
                                    hint_password_control_reset1 = 1;
                                    hint_password_control_reset2 = 1;
                                    reset_password_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "reset_password_float_layout"), null);
                                    new KeyboardUtil(mActivity, reset_password_float_layout);
                                    floatWindowManager.addView(reset_password_float_layout, wmParams);
                                    try{

                                        floatWindowManager.removeView(view_forget_password1);
                                    }catch (Exception e){
                                    }

                                    email_reset_password1_tv = (TextView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"email_reset_password1_tv"));
                                    email_reset_password1_tv.setText(email);

                                    back_regest_possword1_ll = (LinearLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"back_regest_possword1_ll"));
                                    back_regest_possword1_ll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            floatWindowManager.addView(view_forget_password1, wmParams);
                                            try{
                                                floatWindowManager.removeView(reset_password_float_layout);
                                            }catch (Exception e){

                                            }
                                        }
                                    });
                                    code_reset_password_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"code_reset_password_et"));
                                    reset_password1_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password1_et"));
                                    reset_password2_et = (EditText)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password2_et"));


                                    hint_password_reset1_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset1_lv"));
                                    unhint_password_reset1_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_reset1_lv"));
                                    hint_password_reset2_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset2_lv"));
                                    unhint_password_reset2_lv = (ImageView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"unhint_password_reset2_lv"));

                                    hint_password_reset1_fl = (FrameLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset1_fl"));
                                    hint_password_reset1_fl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hint_password_control_reset1 == 1){
                                                hint_password_control_reset1 = 0;
                                                reset_password1_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                hint_password_reset1_lv.setVisibility(View.GONE);
                                                unhint_password_reset1_lv.setVisibility(View.VISIBLE);
                                            }else{
                                                hint_password_control_reset1 = 1;
                                                reset_password1_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                hint_password_reset1_lv.setVisibility(View.VISIBLE);
                                                unhint_password_reset1_lv.setVisibility(View.GONE);
                                            }
                                            reset_password1_et.setFocusable(true);
                                            reset_password1_et.setFocusableInTouchMode(true) ;
                                            reset_password1_et.requestFocus();
                                            reset_password1_et.setSelection(reset_password1_et.getText().length());
                                        }
                                    });
                                    hint_password_reset2_fl  = (FrameLayout)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"hint_password_reset2_fl"));
                                    hint_password_reset2_fl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hint_password_control_reset2 == 1){
                                                hint_password_control_reset2 = 0;
                                                reset_password2_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                hint_password_reset2_lv.setVisibility(View.GONE);
                                                unhint_password_reset2_lv.setVisibility(View.VISIBLE);
                                            }else{
                                                hint_password_control_reset2 = 1;
                                                reset_password2_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                hint_password_reset2_lv.setVisibility(View.VISIBLE);
                                                unhint_password_reset2_lv.setVisibility(View.GONE);
                                            }
                                            reset_password2_et.setFocusable(true);
                                            reset_password2_et.setFocusableInTouchMode(true) ;
                                            reset_password2_et.requestFocus();
                                            reset_password2_et.setSelection(reset_password2_et.getText().length());
                                        }
                                    });
                                    reset_password_tv = (TextView)reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"reset_password_tv"));
                                    reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The checks run in order: the code must be non-empty,
                                            // then the first password must be non-empty, then the
                                            // two passwords must be equal. An empty second
                                            // password only fails through the equality check.
                                            if (code_reset_password_et.getText().toString().equals("")){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"email_vcode_please"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (reset_password1_et.getText().toString().equals("")){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"login_psd_null"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (!reset_password1_et.getText().toString().equals(reset_password2_et.getText().toString())){
                                                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity,"no_match_the_two_password"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // name and email come from the earlier
                                            // DATA_CHECK_EMAIL step. They are the shared fields,
                                            // not values re-read from the page.
                                            final HashMap<String, String> map = new HashMap<>();
                                            map.put("name", account);
                                            map.put("email", email);
                                            map.put("captcha_code", code_reset_password_et.getText().toString());
                                            map.put("password", reset_password1_et.getText().toString());
                                            map.put("confirm_password", reset_password2_et.getText().toString());
                                            UrlHttpUtil.post(Constant.RESET_PASSWORD_BY_CODE, map, new CallBackUtil.CallBackStringWarp() {

                                                @Override
                                                public void onFailureData(int errorNo, String errorMsg) {
                                                    L.e("请求结果",errorMsg);
                                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                                }

                                                @Override
                                                public void onResponseData(String response) {
                                                    L.e("请求结果",response);


                                                    view_reset_password_success_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_reset_password_success_layout"), null);
                                                    floatWindowManager.addView(view_reset_password_success_layout, wmParams);
                                                    try{

                                                        floatWindowManager.removeView(reset_password_float_layout);
                                                    }catch (Exception e){
                                                    }
                                                    // When the reset account matches the one typed on
                                                    // the login page, the new password is filled in
                                                    // there so logging in can follow straight away.
                                                    if (account.equals(qsrzh_et.getText().toString())){
                                                        qsrmm_et.setText(reset_password1_et.getText().toString());
                                                    }

                                                    confirm_reset_password_tv = (TextView)view_reset_password_success_layout.findViewById(ResourceUtil.getId(mActivity,"confirm_reset_password_tv"));
                                                    confirm_reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // This returns to the original view2 instance, so it
                                                            // keeps its account text and the password written
                                                            // above.
                                                            floatWindowManager.addView(view2, wmParams);
                                                            try{

                                                                floatWindowManager.removeView(view_reset_password_success_layout);
                                                            }catch (Exception e){
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                    getCode_set_password_tv = (TextView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity,"getCode_set_password_tv"));
                                    getCode_set_password_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (getCodeControl_reset_password == 0) {
                                                HashMap<String, String> map = new HashMap<>();
                                                // The reset code is requested by account name,
                                                // unlike the register flow, which requests it by
                                                // email.
                                                map.put("name", account);
                                                UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER, map, new CallBackUtil.CallBackStringWarp() {

                                                    @Override
                                                    public void onFailureData(int errorNo, String errorMsg) {
                                                        L.e("请求结果", errorMsg);
                                                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                                                    }

                                                    @Override
                                                    public void onResponseData(String response) {
                                                        L.e("请求结果", response);
                                                        if (getCodeControl_reset_password == 0) {
                                                            getCodeControl_reset_password = 1;
                                                            // This is the same 60 second countdown as
                                                            // registration, but it uses its own fields, so the
                                                            // two countdowns never block each other.
                                                            Codei_reset_password = 60;
                                                            getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                            getCode_set_password_tv.setText(--Codei_reset_password + " ");
                                                            handlerRegisterPage_reset_password = new Handler();
                                                            runnable_reset_password = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    handlerRegisterPage_reset_password.postDelayed(this, 1000);
                                                                    --Codei_reset_password;
                                                                    if (Codei_reset_password > 9) {
                                                                        getCode_set_password_tv.setText(Codei_reset_password + " ");
                                                                        getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                                    } else if (Codei_reset_password <= 9 && Codei_reset_password > 0) {
                                                                        getCode_set_password_tv.setText(Codei_reset_password + "  ");
                                                                        getCode_set_password_tv.setTextColor(0xffB5B5B5);
                                                                    } else {
                                                                        handlerRegisterPage_reset_password.removeCallbacks(runnable_reset_password);
                                                                        getCode_set_password_tv.setText(ResourceUtil.getStringId(mContext, "get_code"));
                                                                        getCode_set_password_tv.setTextColor(0xff0B99FC);
                                                                        getCodeControl_reset_password = 0;
                                                                    }
                                                                }
                                                            };
                                                            handlerRegisterPage_reset_password.postDelayed(runnable_reset_password, 1000);
                                                        }

                                                    }
                                                });
                                            }

                                        }
                                    });
                                }else{
                                    // The view_forget_password3 page shows the "confirm_account"
                                    // text followed by the account, and leads back to the same
                                    // view_forget_password1 instance.
                                    view_forget_password3 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password3_layout"), null);
                                    floatWindowManager.addView(view_forget_password3, wmParams);
                                    try{
                                        floatWindowManager.removeView(view_forget_password1);
                                    }catch (Exception e){
                                    }
                                    comfirm_tip_forget3_tv = (TextView)view_forget_password3.findViewById(ResourceUtil.getId(mActivity,"comfirm_tip_forget3_tv"));
                                    comfirm_tip_forget3_tv.setText(AppUtils.getString(mContext, ResourceUtil.getStringId(mActivity,"confirm_account")) + account);
                                    next_forget3_tv = (TextView)view_forget_password3.findViewById(ResourceUtil.getId(mActivity,"next_forget3_tv"));
                                    next_forget3_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            floatWindowManager.addView(view_forget_password1, wmParams);
                                            try{
                                                floatWindowManager.removeView(view_forget_password3);
                                            }catch (Exception e){

                                            }
                                        }
                                    });
                                }




                            }
                        });



                    }
                });
            }
        });


        back_ll = (LinearLayout)view2.findViewById(ResourceUtil.getId(mActivity,"back_ll"));
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from login shows min77_image_ap_folat_layout again and sets
                // confirm_point_iv from confirm_aggrement.
                floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                try{

                    floatWindowManager.removeView(view2);
                }catch (Exception e){
                }
                if (confirm_aggrement == 1) {
                    confirm_point_iv.setVisibility(View.VISIBLE);
                } else {
                    confirm_point_iv.setVisibility(View.GONE);
                }
            }
        });
        hint_password_lv = (ImageView)view2.findViewById(ResourceUtil.getId(mActivity,"hint_password_lv"));
        unhint_password_lv = (ImageView)view2.findViewById(ResourceUtil.getId(mActivity,"unhint_password_lv"));
        hint_password_fl = (FrameLayout)view2.findViewById(ResourceUtil.getId(mActivity,"hint_password_fl"));
        hint_password_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hint_password_control == 1){
                    hint_password_control = 0;
                    qsrmm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.GONE);
                    unhint_password_lv.setVisibility(View.VISIBLE);
                }else{
                    hint_password_control = 1;
                    qsrmm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.VISIBLE);
                    unhint_password_lv.setVisibility(View.GONE);
                }
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true) ;
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
            }
        });

        // account2 and psd2 are emptied every time the login page is built, before the
        // saved-account list can be opened.
        SharedPreferenceUtil.savePreference(mContext, "account2", "");
        SharedPreferenceUtil.savePreference(mContext, "psd2", "");
        delete_ll = (LinearLayout)view2.findViewById(ResourceUtil.getId(mActivity,"delete_ll"));
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopulWindow();
            }
        });

        // 统计已保存的账号数量（每个账号占两项：账号和密码）
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("accountMessage", 0);

        Map<String, ?> map = sharedPreferences.getAll();
        // Each saved account is assumed to take two preference entries, an account and a password.
        // For example, 6 entries give 3 accounts, read as account1 to account3. An odd count
        // rounds down.
        int acccounCount = map.size()/2;
        int acccounNull = 0;
        for (int i = 0 ; i< acccounCount ;i++){
            // An empty or missing accountN value is counted as an empty slot and is not treated as
            // a real account.
            String account_s = sharedPreferences.getString("account" + (i+1), "");
            if (account_s.equals("")){
                acccounNull++;
            }
        }
            // With fewer than 2 non-empty saved accounts there is nothing to switch between, so
            // the list button is hidden. For example, 4 entries with one empty slot give 2 - 1 =
            // 1, which hides it.
            if ((map.size()/2 - acccounNull) < 2 ){
                delete_ll.setVisibility(View.GONE);
            }

        // When no non-empty saved accounts remain, remembering the password is switched on. This
        // overrides the unticked state set from an empty "psd".
        if ((map.size()/2 - acccounNull) == 0 ){
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected")); //选中
            isRememberPsw = true;
        }



        login_tv = (TextView)view2.findViewById(ResourceUtil.getId(mActivity,"login_tv"));
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("gid", DataStore.getInstance().getGameParams().getGid());
                // Login also waits for a Package_Status reply first. The account and password are
                // checked for empty values only after that reply, and only then does
                // loginProgressDialog run.
                UrlHttpUtil.post(Constant.Package_Status, map, new CallBackUtil.CallBackStringWarp() {

                    @Override
                    public void onFailureData(int errorNo, String errorMsg) {
                        L.e("请求结果", errorMsg);
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        PackageStatusBean pBean = FastJson.pareseObject(response, PackageStatusBean.class);
                        account = qsrzh_et.getText().toString();
                        if (account.equals("")) {
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_account"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        psd = qsrmm_et.getText().toString();
                        if (psd.equals("")) {
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_password"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        loginProgressDialog();

                    }
                });

            }
            });
            // view2 is attached before the icon layout is removed. LOGIN_VIEW_CONTROL is set to 1
            // before the removal, so it is set even if the removal throws.
            floatWindowManager.addView(view2, wmParams);
            try{
                Constant.LOGIN_VIEW_CONTROL = 1;
                floatWindowManager.removeView(min77_image_ap_folat_layout);
            }catch (Exception e){

            }
            try{

                // The agreement layout is removed too, in case it is still attached. A failure
                // here is ignored like the other removals.
                floatWindowManager.removeView(confirm_aggrement_layout_view);
            }catch (Exception e){
            }

    }

}
