package com.common.lib;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.lib.entity.GameRoleData;
import com.common.lib.entity.PayInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;

public class BaseCommonApi implements BaseApi {

    WindowManager.LayoutParams wmParams;
    private WindowManager floatWindowManager;
    private Activity mActivity;
    private String token;
    private String account;
    private View change_account_float_layout;
    private View min77_image_ap_folat_layout;
    private View confirm_aggrement_layout_view;
    private View view2;
    private ImageView confirm_point_iv;
    private Handler handlerLoginServer;
    private Handler handlerLoginProgress;
    private Runnable runnableLoginServer;
    private Runnable runnableLoginProgress;
    private int confirm_aggrement = 1;
    private int count_login_progress = 0;
    private TextView login_progress_tv;
    private TextView account_in_change_float, account_tv_in_change_float;
    private LinearLayout overview_ll;
    private LinearLayout change_account_ll;
    AppLoginListener mAppLoginListener;
    private int LoginType = 1;//1 一般登入   2 google登入   3 fb登入  4免註冊登入


    /**
     * Shows the floating "logging in" banner and schedules the login call. The
     * LOGIN_DIALOG_PROGRESSING flag makes repeated calls no-ops until one of the end, error or
     * cancel paths resets it to 0.
     */
    private void loginProgressDialog() {
        if (Constant.LOGIN_DIALOG_PROGRESSING == 0) {
            Constant.LOGIN_DIALOG_PROGRESSING = 1;
            // Set to 1 here and cleared by the cancel button, so other code can tell whether this
            // attempt was abandoned.
            Constant.LOGIN_CONTINUE_CONTROL = 1;
            change_account_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "change_account_float_layout"), null);
            // The banner is attached before the other overlays are removed, so some overlay is on
            // screen throughout.
            floatWindowManager.addView(change_account_float_layout, wmParams);

            // Any of these views may not be attached right now, and WindowManager throws in that
            // case. The exception is swallowed so the remaining removals still run.
            try {
                floatWindowManager.removeView(min77_image_ap_folat_layout);
            } catch (Exception e) {
            }
            try {
                floatWindowManager.removeView(view2);
            } catch (Exception e) {
            }
            try {
                floatWindowManager.removeView(confirm_aggrement_layout_view);
            } catch (Exception e) {
            }

            // While this is 1, the change-account button cancels the login. The end path sets it
            // to 0 when its slide-out starts.
            Constant.CHANGE_ACCOUNT_BUTTON_CONTROL = 1;//切換帳號按鈕可取消登入
            overview_ll = (LinearLayout) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "overview_ll"));
            login_progress_tv = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "login_progress_tv"));
            account_in_change_float = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "account_in_change_float"));
            account_tv_in_change_float = (TextView) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "account_tv_in_change_float"));

            if (LoginType == 1) {
                account_in_change_float.setVisibility(View.VISIBLE);
                account_tv_in_change_float.setText(account);
            } else if (LoginType == 2) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("Google帳號登入");
            } else if (LoginType == 3) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("FB帳號登入");
            } else if (LoginType == 4) {
                account_in_change_float.setVisibility(View.GONE);
                account_tv_in_change_float.setText("免註冊登入");
            }else {
                account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
                if (account.equals("")) {
                    account_in_change_float.setVisibility(View.GONE);
                    account_tv_in_change_float.setText("自動登入");
                } else {
                    account_in_change_float.setVisibility(View.VISIBLE);
                    account_tv_in_change_float.setText(account);
                }
            }


            change_account_ll = (LinearLayout) change_account_float_layout.findViewById(ResourceUtil.getId(mActivity, "change_account_ll"));
            change_account_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the slide-out has begun this is 0, so a late tap cannot reopen the
                    // login view over a finished login.
                    if (Constant.CHANGE_ACCOUNT_BUTTON_CONTROL == 1) {
                        Constant.LOGIN_CONTINUE_CONTROL = 0;
                        Constant.LOGIN_DIALOG_PROGRESSING = 0;
                        // For type 5, the login view is reopened through openLoginView. Other
                        // types re-attach the image overlay that was removed above.
                        if(LoginType == 5){
                            openLoginView();
                        }else{
                            floatWindowManager.addView(min77_image_ap_folat_layout, wmParams);
                        }
                        try {
                            floatWindowManager.removeView(change_account_float_layout);
                        } catch (Exception e) {
                        }
                        if (confirm_aggrement == 1) {
                            confirm_point_iv.setVisibility(View.VISIBLE);
                        } else {
                            confirm_point_iv.setVisibility(View.GONE);
                        }
                        // Both pending callbacks are dropped so no login request fires after the
                        // cancel. The counter is reset so the next banner starts from zero dots.
                        handlerLoginProgress.removeCallbacks(runnableLoginProgress);
                        count_login_progress = 0;
                        handlerLoginServer.removeCallbacks(runnableLoginServer);

                    }
                }
            });


            // Slides the banner from 100dp above into place over 500ms. fillAfter keeps it at the
            // final position.
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -CommonUtil.dip2px(mActivity, 100), Animation.ABSOLUTE, 0);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(ta);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            overview_ll.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The request is posted 1000ms after the slide-in ends, so it starts about
                    // 1.5s after the banner appears. This leaves a window in which cancel can
                    // still remove it.
                    handlerLoginServer = new Handler();
                    runnableLoginServer = new Runnable() {
                        @Override
                        public void run() {
                            // Same LoginType mapping as the label above, where anything else
                            // refreshes the stored token.
                            if(LoginType == 1){
                                loginServer();
                            }else if(LoginType == 2){
                                googleLogin();
                            }else if(LoginType == 3){
                                facebookLogin();
                            }else if(LoginType == 4){
                                guestLogin();
                            }else{
                                refreshToken(mActivity, token, mAppLoginListener);
                            }
                        }
                    };
                    handlerLoginServer.postDelayed(runnableLoginServer, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            handlerLoginProgress = new Handler();
            runnableLoginProgress = new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself before updating the text, so it loops every
                    // 500ms until removeCallbacks is called.
                    handlerLoginProgress.postDelayed(this, 500);
                    // Cycles through 0 to 6 dots, one full cycle every 3.5s. For example, count 9
                    // gives 9 % 7 = 2, which shows two dots.
                    if (count_login_progress % 7 == 0) {
                        login_progress_tv.setText("正在登入");
                    } else if (count_login_progress % 7 == 1) {
                        login_progress_tv.setText("正在登入.");
                    } else if (count_login_progress % 7 == 2) {
                        login_progress_tv.setText("正在登入..");
                    } else if (count_login_progress % 7 == 3) {
                        login_progress_tv.setText("正在登入...");
                    } else if (count_login_progress % 7 == 4) {
                        login_progress_tv.setText("正在登入....");
                    } else if (count_login_progress % 7 == 5) {
                        login_progress_tv.setText("正在登入.....");
                    } else if (count_login_progress % 7 == 6) {
                        login_progress_tv.setText("正在登入......");
                    }
                    count_login_progress++;
                }
            };
            // A delay of 0 means the first frame ("正在登入") is queued right away.
            handlerLoginProgress.postDelayed(runnableLoginProgress, 0);
        }
    }

    /**
     * Successful-login close. The flag is cleared at once so a new dialog may be opened. The
     * banner slides back up 100dp and is detached only when the animation ends.
     */
    private void endLoginProgressDialog() {
        Constant.LOGIN_DIALOG_PROGRESSING = 0;
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -CommonUtil.dip2px(mActivity, 100));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(ta);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        overview_ll.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disables cancel for the length of the slide-out.
                Constant.CHANGE_ACCOUNT_BUTTON_CONTROL = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    floatWindowManager.removeView(change_account_float_layout);
                } catch (Exception e) {
                }
                // The dot animation keeps running until the banner is gone, then stops and resets.
                handlerLoginProgress.removeCallbacks(runnableLoginProgress);
                count_login_progress = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Failure close. Removes the banner immediately with no animation and stops the dot loop.
     */
    private void errorLoginProgressDialog() {
        // Only the progress flag is reset here. CHANGE_ACCOUNT_BUTTON_CONTROL and any pending
        // login request are left unchanged.
        Constant.LOGIN_DIALOG_PROGRESSING = 0;
        try {
            floatWindowManager.removeView(change_account_float_layout);
        } catch (Exception e) {
        }
        handlerLoginProgress.removeCallbacks(runnableLoginProgress);
        count_login_progress = 0;
    }
    @Override
    public void init() {

    }

    @Override
    public void sdkLogin(Activity activity) {

    }

    @Override
    public void sdkRegister(Activity activity) {

    }

    @Override
    public void sdkPay(Activity activity, PayInfo payInfo, GameRoleData gameRoleData, String uuid) {

    }

    @Override
    public void hideFloatView(Context context) {

    }

    @Override
    public void active(String authCode) {

    }

    @Override
    public void emailVerify(Activity activity) {

    }

}
