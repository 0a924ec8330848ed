/*
 * Builds an account-center screen that loads the user's profile from the server, lets the user
 * edit nickname, phone, gender and birthday, change the password, reset it with an emailed code,
 * and bind an email address. Tabs switch panels by setting views VISIBLE or GONE. Each action
 * collects field text into a HashMap, posts it with UrlHttpUtil, and updates views in the string
 * callbacks. The fields gender and originalGender, bind_email, the code-countdown flags, and the
 * "email" entry in the "userMessage" preferences carry state between handlers. Three scroll
 * pickers report year, month and day through the implemented callbacks, and a year or month choice
 * rebuilds the day list.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.entity.EmailBean;
import com.common.lib.entity.UserCenterUserInfo;
import com.common.lib.listener.DayCallback;
import com.common.lib.listener.MonthCallback;
import com.common.lib.listener.YearCallback;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.CountDayUtil;
import com.common.lib.utils.EasyPickerDayView;
import com.common.lib.utils.EasyPickerMonthView;
import com.common.lib.utils.EasyPickerView;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three picker callback interfaces. Each picker reports twice: a "scrolling" call
 * while the wheel moves, which only updates the *_tv2 preview labels, and a "refresh" call for the
 * settled value, which updates the *_tv labels that save_tv reads when it builds the birthday.
 */
public class MyActivity2 extends Activity implements YearCallback, MonthCallback, DayCallback {
    /**
     * Tab highlight layouts. Each tab handler shows its own layout and hides the other three, so
     * one highlight marks the active tab.
     */
    private LinearLayout person_information_bg_ll, change_pwd_bg_ll, forget_pwd_bg_ll, bind_email_bg_ll;
    private View person_information_v, change_psw_v, forget_psw_v, bind_email_v;
    /**
     * Content panels for the tabs and their sub-states. The tab handlers, the email-check
     * callbacks and the bind and reset flows switch between them by setting visibility.
     */
    private ScrollView change_psw_sv, forget_psw_sv, bind_email_sv, have_bind_email_sv, reset_password_success_sv,
            account_center_sv;
    private EditText old_password_et, new_password_et, comfirm_new_password_et, nickname_et, check_bind_code_et;
    private TextView reset_password_tv, email_tv, have_bind_email_tv, unbind_email_comfirm_tv, change_psw_comfirm_tv,
            nickname_tv, region_tv, phone_number_tv;
    private EditText phone_number_et;
    private TextView save_tv, cancel_tv, complete_message_tv;
    private ScrollView check_bind_code_email_sv;
    private EditText bind_email_et2;
    private TextView bind_email_tv2, getCode2;
    private TextView check_bind_code_email_comfirm_ev;
    private TextView getCode;
    private ImageView iv_account;
    private TextView account_tv, uid_tv, gender_tv;
    private LinearLayout gender_man, gender_mowan;
    private ImageView confirm_point_iv, woman_confirm_point_iv;
    private ScrollView unbind_email_sv;
    private EditText forget_psw_code_et;
    private EditText forget_psw_new_et;
    private EditText forget_psw_old_et;
    private TextView forget_psw_reset, year_tv, month_tv, day_tv,year_tv2, month_tv2, day_tv2, birthday_tv;
    private LinearLayout save_message_ll, back_ll;
    private FrameLayout account_center_fl;
    private View year_line_v, month_line_v, day_line_v;
    private RelativeLayout year_rl, month_rl, day_rl;
    /**
     * Open flags for the year, month and day picker popups: 1 while the matching *_rl is visible,
     * 0 while hidden. Opening one popup resets the other two flags to 0, and a tap on
     * account_center_fl closes any that are open, so at most one flag is 1 at a time.
     */
    private int year_rl_show_contral = 0, month_rl_show_contral = 0, day_rl_show_contral = 0;
    private LinearLayout birthday_ll, year_ll, month_ll, day_ll;
    /**
     * gender holds the current selection, "男" (shown with the male avatar) or "女". originalGender
     * takes a copy when edit mode starts, and cancel_tv and a save response restore gender from
     * it. save_tv sends "1" for "男" and "0" for anything else.
     */
    String gender = "男", originalGender = "男";
    /**
     * Read from bind_email_et2 when a code is requested, by bind_email_tv2 or getCode2. bindEmail
     * later sends this stored value rather than the field's current text, and after a successful
     * bind it is written to the "userMessage" preferences.
     */
    private String bind_email;
    /**
     * Countdown guards: 0 means a code may be requested, 1 means a countdown is running and clicks
     * are ignored. getCodeControl2 is shared by bind_email_tv2 and getCode2, so starting a
     * countdown from either button blocks both.
     */
    private int getCodeControl = 0, getCodeControl2 = 0;
    /**
     * Seconds left on the verification-code countdowns, one for getCode2 and one for getCode,
     * so the two can run at once. countdownHandler and runnable hold the latest countdown; each
     * countdown's runnable removes itself when it ends.
     */
    private int getCode2SecondsLeft;
    private int getCodeSecondsLeft;
    private Handler countdownHandler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android does not accept
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        // The layout and view ids are looked up by their resource names at run time through
        // ResourceUtil. The picker setup further down uses generated R.id constants instead.
        setContentView(ResourceUtil.getLayoutId(this, "view_my_layout2"));
        iv_account= (ImageView)findViewById(ResourceUtil.getId(this, "iv_account"));
        person_information_bg_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "person_information_bg_ll"));
        change_pwd_bg_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "change_pwd_bg_ll"));
        forget_pwd_bg_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "forget_pwd_bg_ll"));
        bind_email_bg_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "bind_email_bg_ll"));
        person_information_v = findViewById(ResourceUtil.getId(this, "person_information_v"));
        // Person-information tab. It shows the profile panel and hides every other content panel.
        // The listener uses fields such as account_center_sv that are assigned later in onCreate;
        // this works because a click can only arrive after onCreate has returned.
        person_information_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                person_information_bg_ll.setVisibility(View.VISIBLE);
                change_pwd_bg_ll.setVisibility(View.GONE);
                forget_pwd_bg_ll.setVisibility(View.GONE);
                bind_email_bg_ll.setVisibility(View.GONE);

                account_center_sv.setVisibility(View.VISIBLE);
                change_psw_sv.setVisibility(View.GONE);
                forget_psw_sv.setVisibility(View.GONE);
                reset_password_success_sv.setVisibility(View.GONE);
                unbind_email_sv.setVisibility(View.GONE);
                have_bind_email_sv.setVisibility(View.GONE);
                check_bind_code_email_sv.setVisibility(View.GONE);
            }
        });
        change_psw_v = findViewById(ResourceUtil.getId(this, "change_psw_v"));
        // Change-password tab. It shows change_psw_sv and hides the other panels this handler
        // lists. Unlike the other tab handlers, it does not touch reset_password_success_sv.
        change_psw_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                person_information_bg_ll.setVisibility(View.GONE);
                change_pwd_bg_ll.setVisibility(View.VISIBLE);
                forget_pwd_bg_ll.setVisibility(View.GONE);
                bind_email_bg_ll.setVisibility(View.GONE);

                account_center_sv.setVisibility(View.GONE);
                change_psw_sv.setVisibility(View.VISIBLE);
                forget_psw_sv.setVisibility(View.GONE);
                unbind_email_sv.setVisibility(View.GONE);
                have_bind_email_sv.setVisibility(View.GONE);
                check_bind_code_email_sv.setVisibility(View.GONE);

            }
        });
        forget_psw_v = findViewById(ResourceUtil.getId(this, "forget_psw_v"));
        // Forgot-password tab. The panel to show depends on the email check. A failure response
        // shows unbind_email_sv, and a successful one shows forget_psw_sv. Until the response
        // arrives, those two panels keep whatever visibility they had before.
        forget_psw_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                person_information_bg_ll.setVisibility(View.GONE);
                change_pwd_bg_ll.setVisibility(View.GONE);
                forget_pwd_bg_ll.setVisibility(View.VISIBLE);
                bind_email_bg_ll.setVisibility(View.GONE);

                account_center_sv.setVisibility(View.GONE);
                change_psw_sv.setVisibility(View.GONE);
                reset_password_success_sv.setVisibility(View.GONE);
                have_bind_email_sv.setVisibility(View.GONE);
                check_bind_code_email_sv.setVisibility(View.GONE);


                // The account name saved in the default preferences is sent as "name", with ""
                // when none is stored.
                String account = (String) SharedPreferenceUtil.getPreference(MyActivity2.this, "account", "");
                HashMap<String, String> params = UrlUtil.getUrlDataParams();
                params.put("name", account);
                UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String response) {
                        L.e("请求结果", response);
                        unbind_email_sv.setVisibility(View.VISIBLE);
                        forget_psw_sv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        EmailBean emailBean = FastJson.pareseObject(response, EmailBean.class);
                        String email = emailBean.getData().getEmail();
                        // email_tv is overwritten only when the returned email is not the literal
                        // text "null". Otherwise the label keeps its previous content while the
                        // reset form is still shown.
                        if (!emailBean.getData().getEmail().equals("null")){
                            email_tv.setText(email);
                        }
                        unbind_email_sv.setVisibility(View.GONE);
                        forget_psw_sv.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        bind_email_v = findViewById(ResourceUtil.getId(this, "bind_email_v"));
        // Bind-email tab. After the email check, a failure response shows the code-entry panel
        // check_bind_code_email_sv. A success shows have_bind_email_sv, with the address filled in
        // when it is not the literal "null".
        bind_email_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                person_information_bg_ll.setVisibility(View.GONE);
                change_pwd_bg_ll.setVisibility(View.GONE);
                forget_pwd_bg_ll.setVisibility(View.GONE);
                bind_email_bg_ll.setVisibility(View.VISIBLE);

                account_center_sv.setVisibility(View.GONE);
                change_psw_sv.setVisibility(View.GONE);
                forget_psw_sv.setVisibility(View.GONE);
                reset_password_success_sv.setVisibility(View.GONE);
                unbind_email_sv.setVisibility(View.GONE);

                String account = (String) SharedPreferenceUtil.getPreference(MyActivity2.this, "account", "");
                HashMap<String, String> params = UrlUtil.getUrlDataParams();
                params.put("name", account);
                UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String response) {
                        L.e("请求结果", response);
                        check_bind_code_email_sv.setVisibility(View.VISIBLE);
                        have_bind_email_sv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        EmailBean emailBean = FastJson.pareseObject(response, EmailBean.class);
                        String email = emailBean.getData().getEmail();
                        if (!emailBean.getData().getEmail().equals("null")){
                            have_bind_email_tv.setText(email);
                        }
                        check_bind_code_email_sv.setVisibility(View.GONE);
                        have_bind_email_sv.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
        old_password_et = (EditText) findViewById(ResourceUtil.getId(this, "old_password_et"));
        new_password_et = (EditText) findViewById(ResourceUtil.getId(this, "new_password_et"));
        comfirm_new_password_et = (EditText) findViewById(ResourceUtil.getId(this, "comfirm_new_password_et"));
        reset_password_tv = (TextView) findViewById(ResourceUtil.getId(this, "reset_password_tv"));
        // Posts the old password, the new one and its confirmation exactly as typed, with the
        // session token only when DataStore has user info. This code does not compare the new
        // password with the confirmation; any such check happens on the server.
        reset_password_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    params.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                params.put("pwd_old", old_password_et.getText().toString());
                params.put("pwd_new", new_password_et.getText().toString());
                params.put("pwd_new2", comfirm_new_password_et.getText().toString());
                UrlHttpUtil.post(Constant.User_Reset_Pwd, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String response) {
                        L.e("请求结果", response);
                        Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        JSONObject jObject = null;
                        String code = null;
                        // If parsing fails, code stays null, so the success panel is not shown,
                        // but the three fields are still cleared below.
                        try {
                            jObject = new JSONObject(response);
                            code = jObject.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // "code" is read as a string and compared with "1". Any other value, or
                        // null after a parse error, leaves the change form on screen with no
                        // success panel and no message.
                        if ("1".equals(code)) {
                            reset_password_success_sv.setVisibility(View.VISIBLE);
                            change_psw_sv.setVisibility(View.GONE);
                        }
                        old_password_et.setText("");
                        new_password_et.setText("");
                        comfirm_new_password_et.setText("");
                    }
                });
            }
        });

        birthday_tv = (TextView) findViewById(ResourceUtil.getId(this, "birthday_tv"));
        birthday_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "birthday_ll"));
        // Each picker is filled before its label and popup views are looked up. The callbacks that
        // write to those labels run only after the user moves a picker.
        initYearViews();
        year_line_v = findViewById(ResourceUtil.getId(this, "year_line_v"));
        year_tv = (TextView) findViewById(ResourceUtil.getId(this, "year_tv"));
        year_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "year_tv2"));
        year_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "year_rl"));
        year_rl_show_contral = 0;
        year_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "year_ll"));
        // Toggles the year popup. Opening it closes the month and day popups and clears their
        // flags. For example, with the month popup open (month flag 1), a tap here gives year flag
        // 1 and month flag 0. A second tap closes the year popup.
        year_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (year_rl_show_contral == 0) {
                    year_rl.setVisibility(View.VISIBLE);
                    year_line_v.setVisibility(View.VISIBLE);
                    year_rl_show_contral = 1;
                    year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    month_rl.setVisibility(View.GONE);
                    month_line_v.setVisibility(View.GONE);
                    month_rl_show_contral = 0;
                    month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    day_rl.setVisibility(View.GONE);
                    day_line_v.setVisibility(View.GONE);
                    day_rl_show_contral = 0;
                    day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                } else {
                    year_rl.setVisibility(View.GONE);
                    year_line_v.setVisibility(View.GONE);
                    year_rl_show_contral = 0;
                    year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
            }
        });
        initMonthViews();
        month_line_v = findViewById(ResourceUtil.getId(this, "month_line_v"));
        month_tv = (TextView) findViewById(ResourceUtil.getId(this, "month_tv"));
        month_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "month_tv2"));
        month_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "month_rl"));
        month_rl_show_contral = 0;
        month_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "month_ll"));
        // Toggles the month popup in the same way, closing the year and day popups when it opens.
        month_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (month_rl_show_contral == 0) {
                    month_rl.setVisibility(View.VISIBLE);
                    month_line_v.setVisibility(View.VISIBLE);
                    month_rl_show_contral = 1;
                    month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    year_rl.setVisibility(View.GONE);
                    year_line_v.setVisibility(View.GONE);
                    year_rl_show_contral = 0;
                    year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    day_rl.setVisibility(View.GONE);
                    day_line_v.setVisibility(View.GONE);
                    day_rl_show_contral = 0;
                    day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                } else {
                    month_rl.setVisibility(View.GONE);
                    month_line_v.setVisibility(View.GONE);
                    month_rl_show_contral = 0;
                    month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
            }
        });
        // The day picker starts with 31 entries. It is rebuilt with CountDayUtil's count each time
        // a year or month is settled.
        initDayViews(31);
        day_line_v = findViewById(ResourceUtil.getId(this, "day_line_v"));
        day_tv = (TextView) findViewById(ResourceUtil.getId(this, "day_tv"));
        day_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "day_tv2"));
        day_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "day_rl"));
        day_rl_show_contral = 0;
        day_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "day_ll"));
        // Toggles the day popup in the same way, closing the month and year popups when it opens.
        day_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (day_rl_show_contral == 0) {
                    day_rl.setVisibility(View.VISIBLE);
                    day_line_v.setVisibility(View.VISIBLE);
                    day_rl_show_contral = 1;
                    day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    month_rl.setVisibility(View.GONE);
                    month_line_v.setVisibility(View.GONE);
                    month_rl_show_contral = 0;
                    month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));

                    year_rl.setVisibility(View.GONE);
                    year_line_v.setVisibility(View.GONE);
                    year_rl_show_contral = 0;
                    year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                } else {
                    day_rl.setVisibility(View.GONE);
                    day_line_v.setVisibility(View.GONE);
                    day_rl_show_contral = 0;
                    day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
            }
        });

        account_center_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "account_center_sv"));
        // The listener is empty, but registering it makes the scroll view clickable, so it
        // consumes taps on itself instead of passing them on.
        account_center_sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        back_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "back_ll"));
        // Closes the screen and plays the same exit and enter animations used by the confirm
        // button and by onBackPressed.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });
        account_center_fl = (FrameLayout) findViewById(ResourceUtil.getId(this, "account_center_fl"));
        // A tap on the container closes whichever picker popups are open and resets their flags.
        // It acts as the way to dismiss a popup without picking again.
        account_center_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (year_rl_show_contral == 1) {
                    year_rl.setVisibility(View.GONE);
                    year_line_v.setVisibility(View.GONE);
                    year_rl_show_contral = 0;
                    year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
                if (month_rl_show_contral == 1) {
                    month_rl.setVisibility(View.GONE);
                    month_line_v.setVisibility(View.GONE);
                    month_rl_show_contral = 0;
                    month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
                if (day_rl_show_contral == 1) {
                    day_rl.setVisibility(View.GONE);
                    day_line_v.setVisibility(View.GONE);
                    day_rl_show_contral = 0;
                    day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_deep_brown"));
                }
            }
        });

        check_bind_code_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "check_bind_code_email_sv"));
        change_psw_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "change_psw_sv"));
        forget_psw_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "forget_psw_sv"));
        bind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "bind_email_sv"));
        have_bind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "have_bind_email_sv"));
        reset_password_success_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "reset_password_success_sv"));

        unbind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "unbind_email_sv"));

        have_bind_email_tv = (TextView) findViewById(ResourceUtil.getId(this, "have_bind_email_tv"));
        unbind_email_comfirm_tv = (TextView) findViewById(ResourceUtil.getId(this, "unbind_email_comfirm_tv"));
        // From the panel shown when no email is bound, this switches straight to the bind-email
        // tab with its code-entry panel visible.
        unbind_email_comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person_information_bg_ll.setVisibility(View.GONE);
                change_pwd_bg_ll.setVisibility(View.GONE);
                forget_pwd_bg_ll.setVisibility(View.GONE);
                bind_email_bg_ll.setVisibility(View.VISIBLE);

                account_center_sv.setVisibility(View.GONE);
                change_psw_sv.setVisibility(View.GONE);
                forget_psw_sv.setVisibility(View.GONE);
                check_bind_code_email_sv.setVisibility(View.VISIBLE);
                reset_password_success_sv.setVisibility(View.GONE);
                unbind_email_sv.setVisibility(View.GONE);
            }
        });
        change_psw_comfirm_tv = (TextView) findViewById(ResourceUtil.getId(this, "change_psw_comfirm_tv"));
        // Closes the screen and then calls the success callback of the float-account listener held
        // in DataStore, but only if one has been registered.
        change_psw_comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
                if (DataStore.getInstance().getmFloatAccountChangeListner() != null) {
                    DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
                }
            }
        });

        nickname_tv = (TextView) findViewById(ResourceUtil.getId(this, "nickname_tv"));
        region_tv = (TextView) findViewById(ResourceUtil.getId(this, "region_tv"));
        nickname_et = (EditText) findViewById(ResourceUtil.getId(this, "nickname_et"));
        check_bind_code_et = (EditText) findViewById(ResourceUtil.getId(this, "check_bind_code_et"));
        forget_psw_code_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_code_et"));
        forget_psw_new_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_new_et"));
        forget_psw_old_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_old_et"));
        phone_number_tv = (TextView) findViewById(ResourceUtil.getId(this, "phone_number_tv"));
        phone_number_et = (EditText) findViewById(ResourceUtil.getId(this, "phone_number_et"));
        bind_email_et2 = (EditText) findViewById(ResourceUtil.getId(this, "bind_email_et2"));
        forget_psw_reset = (TextView) findViewById(ResourceUtil.getId(this, "forget_psw_reset"));
        // Resets the password with the emailed code. It sends the stored email and account name,
        // the code, and the texts of forget_psw_new_et and forget_psw_old_et as password and
        // confirm_password.
        forget_psw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The same address that getCode sent the code to: the one saved in the
                // "userMessage" preferences by the user-info load or by a successful bind.
                params.put("email", getSharedPreferences("userMessage", Context.MODE_PRIVATE).getString("email", ""));
                params.put("name", (String) SharedPreferenceUtil.getPreference(MyActivity2.this, "account", ""));
                params.put("captcha_code", forget_psw_code_et.getText().toString());
                params.put("password", forget_psw_new_et.getText().toString());
                params.put("confirm_password", forget_psw_old_et.getText().toString());
                UrlHttpUtil.post(Constant.User_Reset_Password_By_Code, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String response) {
                        L.e("请求结果", response);
                        Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        JSONObject jObject = null;
                        String code = null;
                        try {
                            jObject = new JSONObject(response);
                            code = jObject.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A "修改成功" toast appears only for code "1". The three fields are cleared
                        // on any parsed or unparsed response, but a failure response leaves them
                        // as typed.
                        if ("1".equals(code)) {
                            Toast.makeText(MyActivity2.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                        forget_psw_code_et.setText("");
                        forget_psw_new_et.setText("");
                        forget_psw_old_et.setText("");
                    }
                });
            }
        });
        bind_email_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "bind_email_tv2"));
        // Requests a bind code for the address in bind_email_et2. bind_email is updated before the
        // guard, so even a click ignored during a countdown changes the address that bindEmail
        // will send. On success it also reveals the code-entry panel and starts the shared
        // getCode2 countdown.
        bind_email_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_email = bind_email_et2.getText().toString();
                if (getCodeControl2 == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", bind_email);
                    UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int code, String response) {
                            L.e("请求结果", response);
                            Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            check_bind_code_email_sv.setVisibility(View.VISIBLE);
                            getCodeControl2 = 1;
                            // The count is decremented before the first display, so the label reads 59
                            // at once and then counts down once per second.
                            getCode2SecondsLeft = 60;
                            getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                            getCode2.setTextColor(0xFF595959);
                            getCode2.setText("         " + (--getCode2SecondsLeft) + "          ");
                            // Each successful request creates a new Handler and replaces the
                            // countdownHandler and runnable fields. run() reads the
                            // countdownHandler field each time it runs, so once another countdown
                            // replaces the field, this countdown's later ticks are posted on the
                            // newer Handler.
                            countdownHandler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The next tick is queued before the check. When the count reaches
                                    // 0, removeCallbacks cancels that queued tick; if the removal
                                    // were left out, the countdown would go below zero.
                                    countdownHandler.postDelayed(this, 1000);
                                    getCode2.setText("         " + (--getCode2SecondsLeft) + "          ");
                                    getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                                    if (getCode2SecondsLeft <= 0) {
                                        countdownHandler.removeCallbacks(this);
                                        getCode2.setText("获取验证码");
                                        getCode2.setTextColor(0xFF582D04);
                                        getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_yellow3"));
                                        getCodeControl2 = 0;
                                    }
                                }
                            };
                            // The first tick comes one second after the label shows 59. Ticks then
                            // show 58, 57 and so on down to 0, when the button label and style are
                            // restored and the guard is cleared. The button is therefore blocked
                            // for about 59 seconds.
                            countdownHandler.postDelayed(runnable, 1000);
                        }
                    });
                }
            }
        });


        save_tv = (TextView) findViewById(ResourceUtil.getId(this, "save_tv"));
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the committed picker labels into a date string. For example, year "1990",
                // month "07" and day "05" give "1990-07-05". The month and day callbacks pad
                // single digits to two.
                String birthday=year_tv.getText()+"-"+month_tv.getText()+"-"+day_tv.getText();
                HashMap<String, String> params = new HashMap<>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    params.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                // The nickname is sent only when the field is non-empty. Otherwise the "nickname"
                // key is left out of the request.
                if (!nickname_et.getText().toString().equals("")){
                params.put("nickname", nickname_et.getText().toString());}
                if (gender.equals("男")) {
                    params.put("gender", "1");
                } else {
                    params.put("gender", "0");
                }
                // The mobile number and the birthday are always sent, even when empty. The
                // birthday is built from whatever the *_tv labels currently hold.
                params.put("mobile", phone_number_et.getText().toString());//电话
                params.put("birthday", birthday);//生日
                UrlHttpUtil.post(Constant.User_Profile, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String response) {
                        L.e("请求结果", response);
                        Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        // On success the screen leaves edit mode the way cancel_tv does and rolls
                        // gender back to originalGender. The server's values then overwrite the
                        // labels, gender and avatar. Region is not refreshed here.
                        save_message_ll.setVisibility(View.GONE);
                        complete_message_tv.setVisibility(View.VISIBLE);
                        nickname_tv.setVisibility(View.VISIBLE);
                        nickname_et.setVisibility(View.GONE);
                        phone_number_tv.setVisibility(View.VISIBLE);
                        phone_number_et.setVisibility(View.GONE);
                        birthday_ll.setVisibility(View.GONE);
                        birthday_tv.setVisibility(View.VISIBLE);

                        gender_tv.setText("性別：" + originalGender);
                        gender = originalGender;
                        gender_man.setVisibility(View.GONE);
                        gender_mowan.setVisibility(View.GONE);

                        // The profile response is parsed as UserCenterUserInfo, the same shape as
                        // the user-info load, and gender "1" maps back to "男".
                        UserCenterUserInfo userCenterUserInfo = FastJson.pareseObject(response, UserCenterUserInfo.class);
                        account_tv.setText("帳號：" + userCenterUserInfo.getData().getName());
                        uid_tv.setText("UID：" + userCenterUserInfo.getData().getId());
                        nickname_tv.setText(userCenterUserInfo.getData().getNickname());
                        if (userCenterUserInfo.getData().getGender().equals("1")) {
                            gender = "男";
                            iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "male_head_portrait"));
                        } else {
                            gender = "女";
                            iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "female_head_portrait"));
                        }
                        gender_tv.setText("性別：" + gender);
                        phone_number_tv.setText(userCenterUserInfo.getData().getMobile());
                        birthday_tv.setText(userCenterUserInfo.getData().getBirthday());
                    }
                });
            }
        });
        check_bind_code_email_comfirm_ev = (TextView) findViewById(ResourceUtil.getId(this, "check_bind_code_email_comfirm_ev"));
        check_bind_code_email_comfirm_ev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submits the typed code. The address comes from bind_email, which was stored when
                // the code was requested, not from what bind_email_et2 holds now.
                bindEmail(check_bind_code_et.getText().toString());

            }
        });

        cancel_tv = (TextView) findViewById(ResourceUtil.getId(this, "cancel_tv"));
        // Leaves edit mode without saving. It restores gender and the avatar from the
        // originalGender copy taken when editing began and hides both gender options.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_message_ll.setVisibility(View.GONE);
                complete_message_tv.setVisibility(View.VISIBLE);
                nickname_tv.setVisibility(View.VISIBLE);
                nickname_et.setVisibility(View.GONE);
                phone_number_tv.setVisibility(View.VISIBLE);
                phone_number_et.setVisibility(View.GONE);
                birthday_ll.setVisibility(View.GONE);
                birthday_tv.setVisibility(View.VISIBLE);

                gender_tv.setText("性別：" + originalGender);
                gender = originalGender;
                if (gender.equals("男")) {
                    iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "male_head_portrait"));
                } else {
                    iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "female_head_portrait"));
                }
                gender_man.setVisibility(View.GONE);
                gender_mowan.setVisibility(View.GONE);
            }
        });
        save_message_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "save_message_ll"));
        save_message_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        complete_message_tv = (TextView) findViewById(ResourceUtil.getId(this, "complete_message_tv"));
        // Enters edit mode. It copies gender into originalGender so cancel_tv can restore it,
        // marks the current gender's option, and pre-fills the nickname and phone editors from
        // their labels.
        complete_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_message_ll.setVisibility(View.VISIBLE);
                complete_message_tv.setVisibility(View.GONE);

                if (nickname_tv.getText().equals("")){
                    nickname_tv.setVisibility(View.GONE);
                    nickname_et.setVisibility(View.VISIBLE);}
                phone_number_tv.setVisibility(View.GONE);
                phone_number_et.setVisibility(View.VISIBLE);
                birthday_ll.setVisibility(View.VISIBLE);
                birthday_tv.setVisibility(View.GONE);

                gender_tv.setText("性別：");


                gender_man.setVisibility(View.VISIBLE);
                gender_mowan.setVisibility(View.VISIBLE);

                originalGender = gender;
                if (gender.equals("男")) {
                    confirm_point_iv.setVisibility(View.VISIBLE);
                    woman_confirm_point_iv.setVisibility(View.GONE);
                } else {
                    confirm_point_iv.setVisibility(View.GONE);
                    woman_confirm_point_iv.setVisibility(View.VISIBLE);
                }
                nickname_et.setText(nickname_tv.getText());
                phone_number_et.setText(phone_number_tv.getText());


                // With no saved birthday, both label pairs default to 1950-01-01. Otherwise
                // "YYYY-MM-DD" is split. For example, with "1990-07-05", year is "1990", rest
                // becomes "07-05", month "07", and day "05". This branch sets only the *_tv
                // labels, not the *_tv2 previews.
                if (birthday_tv.getText().toString().equals("")){
                    year_tv.setText("1950");
                    year_tv2.setText("1950");
                    month_tv.setText("01");
                    month_tv2.setText("01");
                    day_tv.setText("01");
                    day_tv2.setText("01");
                }else{
                String birthday=birthday_tv.getText().toString();
                String year=birthday.substring(0,4);
                String rest =birthday.replaceAll(year+"-","");
                String month=rest.substring(0,rest.indexOf("-"));
                String day=rest.replaceAll(month+"-","");
                year_tv.setText(year);
                month_tv.setText(month);
                day_tv.setText(day);}
            }
        });

        getCode2 = (TextView) findViewById(ResourceUtil.getId(this, "getCode2"));
        // Requests a bind code like bind_email_tv2 and shares its guard, countdown counter and
        // styles, but it does not change which panel is shown.
        getCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_email = bind_email_et2.getText().toString();
                if (getCodeControl2 == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", bind_email);
                    UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int code, String response) {
                            L.e("请求结果", response);
                            Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            getCodeControl2 = 1;
                            getCode2SecondsLeft = 60;
                            getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                            getCode2.setTextColor(0xFF595959);
                            getCode2.setText("         " + (--getCode2SecondsLeft) + "          ");
                            countdownHandler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    countdownHandler.postDelayed(this, 1000);
                                    getCode2.setText("         " + (--getCode2SecondsLeft) + "          ");
                                    getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                                    if (getCode2SecondsLeft <= 0) {
                                        countdownHandler.removeCallbacks(this);
                                        getCode2.setText("获取验证码");
                                        getCode2.setTextColor(0xFF582D04);
                                        getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_yellow3"));
                                        getCodeControl2 = 0;
                                    }
                                }
                            };
                            countdownHandler.postDelayed(runnable, 1000);
                        }
                    });
                }
            }
        });

        getCode = (TextView) findViewById(ResourceUtil.getId(this, "getCode"));
        // Requests a code for the forgotten-password reset. The code goes to the email saved in
        // the "userMessage" preferences for the stored account. This countdown uses its own guard
        // and counter, so it can run at the same time as the bind-code countdown, and it restores
        // a different background when it ends.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCodeControl == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", getSharedPreferences("userMessage", Context.MODE_PRIVATE).getString("email", ""));
                    params.put("name", (String) SharedPreferenceUtil.getPreference(MyActivity2.this, "account", ""));
                    UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_USER, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int code, String response) {
                            L.e("请求结果", response);
                            Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            getCodeControl = 1;
                            getCodeSecondsLeft = 60;
                            getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                            getCode.setText("         " + (--getCodeSecondsLeft) + "          ");
                            countdownHandler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    countdownHandler.postDelayed(this, 1000);
                                    getCode.setText("         " + (--getCodeSecondsLeft) + "          ");
                                    getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_gray_textview"));
                                    if (getCodeSecondsLeft <= 0) {
                                        countdownHandler.removeCallbacks(this);
                                        getCode.setText("获取验证码");
                                        getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "shape_corner_textview_blue"));
                                        getCodeControl = 0;
                                    }
                                }
                            };
                            countdownHandler.postDelayed(runnable, 1000);
                        }
                    });
                }
            }
        });

        email_tv = (TextView) findViewById(ResourceUtil.getId(this, "email_tv"));

        account_tv = (TextView) findViewById(ResourceUtil.getId(this, "account_tv"));
        uid_tv = (TextView) findViewById(ResourceUtil.getId(this, "uid_tv"));
        gender_tv = (TextView) findViewById(ResourceUtil.getId(this, "gender_tv"));
        gender_man = (LinearLayout) findViewById(ResourceUtil.getId(this, "gender_man"));
        // Picking a gender changes only the local selection, the radio marks and the avatar. The
        // server sees the choice only when save_tv posts it.
        gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_point_iv.setVisibility(View.VISIBLE);
                woman_confirm_point_iv.setVisibility(View.GONE);
                gender = "男";
                iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "male_head_portrait"));
            }
        });
        gender_mowan = (LinearLayout) findViewById(ResourceUtil.getId(this, "gender_mowan"));
        gender_mowan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_point_iv.setVisibility(View.GONE);
                woman_confirm_point_iv.setVisibility(View.VISIBLE);
                gender = "女";
                iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "female_head_portrait"));
            }
        });
        confirm_point_iv = (ImageView) findViewById(ResourceUtil.getId(this, "confirm_point_iv"));
        woman_confirm_point_iv = (ImageView) findViewById(ResourceUtil.getId(this, "woman_confirm_point_iv"));

        // Loads the profile once when the screen is created, sending the token only when DataStore
        // has user info. A failure is only logged, so the labels keep their layout defaults.
        HashMap<String, String> params = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.User_Info, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String response) {
                L.e("请求结果", response);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                UserCenterUserInfo userCenterUserInfo = FastJson.pareseObject(response, UserCenterUserInfo.class);
                account_tv.setText("帳號：" + userCenterUserInfo.getData().getName());
                uid_tv.setText("UID：" + userCenterUserInfo.getData().getId());
                nickname_tv.setText(userCenterUserInfo.getData().getNickname());
                region_tv.setText("地區：" + userCenterUserInfo.getData().getRegion());

                if (userCenterUserInfo.getData().getGender().equals("1")) {
                    gender = "男";
                    iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "male_head_portrait"));
                } else {
                    gender = "女";
                    iv_account.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity2.this, "female_head_portrait"));
                }
                gender_tv.setText("性別：" + gender);
                phone_number_tv.setText(userCenterUserInfo.getData().getMobile());
                birthday_tv.setText(userCenterUserInfo.getData().getBirthday());
                // Stores the account's email in the "userMessage" preferences. getCode and
                // forget_psw_reset read it from there, and a successful bindEmail overwrites it.
                SharedPreferences.Editor editor = getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit();
                editor.putString("email", userCenterUserInfo.getData().getEmail());
                editor.commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
    }
    /**
     * 初始化滚动选择年组件
     */
    private void initYearViews() {
        //填充数据
        List<String> list = new ArrayList<>();
        for (int i = 1950; i < 2031; i++) {
            list.add(i + "");
        }
        EasyPickerView yearPickerView = (EasyPickerView) findViewById(R.id.epv);
        yearPickerView.setDataList(list);
        yearPickerView.setYearListen(this);//设置监听
    }

    @Override
    public void onRefresh(int year) {
        year_tv.setText(year + "");
        year_tv2.setText(year + "");
        initDayViews(CountDayUtil.days(year, Integer.parseInt(month_tv.getText().toString())));
        day_tv.setText("01");
        day_tv2.setText("01");
    }

    @Override
    public void onScrolling(int year) {
        year_tv2.setText(year + "");
    }

    @Override
    public void onRefreshMonth(int month) {
        if (month < 10) {
            month_tv.setText("0" + month + "");
            month_tv2.setText("0" + month + "");
        } else {
            month_tv.setText(month + "");
            month_tv2.setText(month + "");
        }
        initDayViews(CountDayUtil.days(Integer.parseInt(year_tv.getText().toString()), month));
        day_tv.setText("01");
        day_tv2.setText( "01");
    }

    @Override
    public void onScrollingMonth(int month) {

        if (month < 10) {
            month_tv2.setText("0" + month + "");
        } else {
            month_tv2.setText(month + "");
        }
    }

    @Override
    public void onRefreshDay(int day) {
        if (day < 10) {
            day_tv.setText("0" + day + "");
            day_tv2.setText("0" + day + "");
        } else {
            day_tv.setText(day + "");
            day_tv2.setText(day + "");
        }
    }

    @Override
    public void onScrollingDay(int day) {

        if (day < 10) {
            day_tv2.setText("0" + day + "");
        } else {
            day_tv2.setText(day + "");
        }
    }

    private void initDayViews(int dayCount) {
        //填充数据
        List<String> day_list = new ArrayList<>();

        for (int i = 1; i <= dayCount; i++) {
            if (i < 10) {
                day_list.add("0" + i + "");
            } else {
                day_list.add(i + "");
            }
        }
        EasyPickerDayView easyPickerDayView = (EasyPickerDayView) findViewById(R.id.day_epv);
        easyPickerDayView.setDataList(day_list);
        easyPickerDayView.setDayListen(this);//设置监听
    }

    private void initMonthViews() {
        //填充数据
        List<String> month_list = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                month_list.add("0" + i + "");
            } else {
                month_list.add(i + "");
            }
        }
        EasyPickerMonthView easyPickerMonthView = (EasyPickerMonthView) findViewById(R.id.month_epv);
        easyPickerMonthView.setDataList(month_list);
        easyPickerMonthView.setMonthListen(this);//设置监听
    }

    /**
     * Binds bind_email with the given code while a loading view is shown. A failure stops the
     * loading view and shows the server text in a toast. A success saves the whole response under
     * "key_login_res", then waits for the loading view's dismiss callback before switching to the
     * bound-email panel and storing the address.
     */
    private void bindEmail(String verification_code) {
        LoadView.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", bind_email);
        params.put("vcode", verification_code);
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.DATA_BIND_EMAIL, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String response) {
                LoadView.stopLoading(3);
                L.e("请求结果", response);
                Toast.makeText(MyActivity2.this, response, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                // Stores the raw response text under "key_login_res" in the default preferences
                // before any panel changes.
                SharedPreferenceUtil.savePreference(MyActivity2.this, "key_login_res", response);
                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        have_bind_email_tv.setText(bind_email);
                        have_bind_email_sv.setVisibility(View.VISIBLE);
                        check_bind_code_email_sv.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit();
                        editor.putString("email", bind_email);
                        editor.commit();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would otherwise keep ticking on the finished screen.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
