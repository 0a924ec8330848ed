package com.common.lib;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.LoginApi;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.SharedPreferencesUtil;
import com.common.lib.widget.floatview.FloatView;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
    private Activity mActivity;

    private LinearLayout notice_item1;
    private LinearLayout notice_item2;
    private LinearLayout notice_item3;
    private LinearLayout notice_item4;
    private LinearLayout notice_item5;
    private View batch_notice_layout;
    private LinearLayout batch_notice_back_ll;
    private FrameLayout notice_item1_fl;
    private FrameLayout notice_item2_fl;
    private FrameLayout notice_item3_fl;
    private FrameLayout notice_item4_fl;
    private FrameLayout notice_item5_fl;
    private WindowManager floatWindowManager;
    private TextView notice_description_tv1;
    private TextView notice_description_tv2;
    private TextView notice_description_tv3;
    private TextView notice_description_tv4;
    private TextView notice_description_tv5;
    private TextView notice_item1_tv;
    private TextView notice_item2_tv;
    private TextView notice_item3_tv;
    private TextView notice_item4_tv;
    private TextView notice_item5_tv;
    private TextView notice_item1_selected_tv;
    private TextView notice_item2_selected_tv;
    private TextView notice_item3_selected_tv;
    private TextView notice_item4_selected_tv;
    private TextView notice_item5_selected_tv;

    /**
     * 触发栏请求接口
     *
     * @param activity
     */
    public void initFloatView(final Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.TOUCH_BAR, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e("test", "test_appid<<<response<" + response);
                FloatViewMessageBean messageBean = (FloatViewMessageBean) FastJson.pareseObject(response, FloatViewMessageBean.class);
                // A data status of 1 turns the float view on; any other status shuts it down. This
                // assumes the parsed bean and its data are non-null.
                if (messageBean.getData().getStatus() == 1) {
                    // The saved position is reset to -100, -100 before the float view is shown.
                    SharedPreferencesUtil.SaveData(activity, -100, -100);
                    FloatView.getInstance(activity).showFirstView(messageBean);
                } else {
                    FloatView.shutDown();
                }
            }
        });
    }

    private LoginApi loginApi;
    private String token;
    AppLoginListener mAppLoginListener;

    @Override
    public void checkIsLogin(final Context context, final AppLoginListener listener) {
        loginApi = new LoginApi(context);
        mAppLoginListener = listener;
        // A new 32-character random session id is generated and stored in DataStore on every call.
        // This happens before any request, so later requests use it.
        String session = CommonUtil.getRandomString(32);
        L.e("请求session_id:", session);
        DataStore.getInstance().setSessionId(session);
        mActivity = (Activity) context;
        floatWindowManager = mActivity.getWindowManager();
        wmParams = createWMParames(mActivity);
        // The saved token defaults to the empty string, so token is never null here. The log only
        // records whether it is empty, not its value.
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Log.e("test", "test>onLoginSuccess>token>" + (token.isEmpty() ? "<empty>" : "<set>"));
        HashMap<String, String> params = new HashMap<>();
        Log.e("test", "200303>>gid>" + DataStore.getInstance().getGameParams().getGid());
        Log.e("test", "200303>>pkg_id>" + DataStore.getInstance().getGameParams().getPkgId());
        // The batch notice request sends type "1" with the game's gid and pkg_id from DataStore.
        // getGameParams() must already be set, or these calls fail before the request is sent.
        params.put("type", "1");
        params.put("gid", DataStore.getInstance().getGameParams().getGid());
        params.put("pkg_id", DataStore.getInstance().getGameParams().getPkgId());
        UrlHttpUtil.post(Constant.Notice_Batch, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                Log.e("test", "200628>>errorMessage>" + errorMessage);
                LoginProgress(context, listener);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e("test", "200628>>response>" + response);
                JSONObject jsonObject = null;
                JSONObject jsonObject2 = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonObject2 = jsonObject != null ? jsonObject.getJSONObject("data") : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The login flow continues without notices in these cases: the body is not JSON,
                // it lacks a "data" object, or the request fails. So LoginProgress runs exactly
                // once in every path: failure, missing data, or back click.
                if (jsonObject2 == null) {
                    LoginProgress(context, listener);
                    return;
                }
                batch_notice_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "batch_notice_layout"), null);
                // The notice view is added straight to the activity's WindowManager, using the
                // params built in checkIsLogin. It must be removed through the same manager, which
                // only the back button below does.
                floatWindowManager.addView(batch_notice_layout, wmParams);
                batch_notice_back_ll = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "batch_notice_back_ll"));
                // The back button is the only path here that removes the notice window. It then
                // continues to LoginProgress, so login resumes only after the user dismisses the
                // notices.
                batch_notice_back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatWindowManager.removeView(batch_notice_layout);
                        LoginProgress(context, listener);
                    }
                });
                notice_item1 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1"));
                notice_item2 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2"));
                notice_item3 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3"));
                notice_item4 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4"));
                notice_item5 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5"));
                notice_description_tv1 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv1"));
                notice_description_tv2 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv2"));
                notice_description_tv3 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv3"));
                notice_description_tv4 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv4"));
                notice_description_tv5 = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_description_tv5"));
                notice_item1_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_tv"));
                notice_item2_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_tv"));
                notice_item3_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_tv"));
                notice_item4_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_tv"));
                notice_item5_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_tv"));
                notice_item1_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_selected_tv"));
                notice_item2_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_selected_tv"));
                notice_item3_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_selected_tv"));
                notice_item4_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_selected_tv"));
                notice_item5_selected_tv = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_selected_tv"));
                notice_item1_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item1_fl"));
                // Each tab frame click shows only its own notice body and swaps that tab's plain
                // label for its selected label. All five handlers must keep the same pattern: one
                // index VISIBLE or GONE, the other four the opposite.
                notice_item1_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.VISIBLE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.GONE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.VISIBLE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });

                notice_item2_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item2_fl"));
                notice_item2_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.VISIBLE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.GONE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.VISIBLE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item3_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item3_fl"));
                notice_item3_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.VISIBLE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.GONE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.VISIBLE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item4_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item4_fl"));
                notice_item4_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.VISIBLE);
                        notice_item5.setVisibility(View.GONE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.GONE);
                        notice_item5_tv.setVisibility(View.VISIBLE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.VISIBLE);
                        notice_item5_selected_tv.setVisibility(View.GONE);
                    }
                });
                notice_item5_fl = batch_notice_layout.findViewById(ResourceUtil.getId(mActivity, "notice_item5_fl"));
                notice_item5_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice_item1.setVisibility(View.GONE);
                        notice_item2.setVisibility(View.GONE);
                        notice_item3.setVisibility(View.GONE);
                        notice_item4.setVisibility(View.GONE);
                        notice_item5.setVisibility(View.VISIBLE);
                        notice_item1_tv.setVisibility(View.VISIBLE);
                        notice_item2_tv.setVisibility(View.VISIBLE);
                        notice_item3_tv.setVisibility(View.VISIBLE);
                        notice_item4_tv.setVisibility(View.VISIBLE);
                        notice_item5_tv.setVisibility(View.GONE);
                        notice_item1_selected_tv.setVisibility(View.GONE);
                        notice_item2_selected_tv.setVisibility(View.GONE);
                        notice_item3_selected_tv.setVisibility(View.GONE);
                        notice_item4_selected_tv.setVisibility(View.GONE);
                        notice_item5_selected_tv.setVisibility(View.VISIBLE);
                    }
                });
                // Keys are taken in the order that JSONObject.keys() returns them. Only the first
                // five fill tabs; any later keys are still counted in i but get no view.
                int i = 0;
                for (Iterator it = jsonObject2.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    Log.e("test", "200628>>>key<<<" + key);
                    if (i == 0) {
                        notice_item1_tv.setText(key);
                        notice_item1_selected_tv.setText(key);
                    } else if (i == 1) {
                        notice_item2_tv.setText(key);
                        notice_item2_selected_tv.setText(key);
                    } else if (i == 2) {
                        notice_item3_tv.setText(key);
                        notice_item3_selected_tv.setText(key);
                    } else if (i == 3) {
                        notice_item4_tv.setText(key);
                        notice_item4_selected_tv.setText(key);
                    } else if (i == 4) {
                        notice_item5_tv.setText(key);
                        notice_item5_selected_tv.setText(key);
                    }
                    try {
                        // The value is rendered as HTML, and a scrolling movement method is set so
                        // that long notice text can scroll inside its TextView. A value that
                        // cannot be read as a string only logs; the loop still increments i, so
                        // later keys keep their slot positions.
                        String keyJSON = jsonObject2.getString(key);
                        Log.e("test", "200628>>>keyJSON<<<" + keyJSON);
                        if (i == 0) {
                            notice_description_tv1.setText(Html.fromHtml(keyJSON));
                            notice_description_tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 1) {
                            notice_description_tv2.setText(Html.fromHtml(keyJSON));
                            notice_description_tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 2) {
                            notice_description_tv3.setText(Html.fromHtml(keyJSON));
                            notice_description_tv3.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 3) {
                            notice_description_tv4.setText(Html.fromHtml(keyJSON));
                            notice_description_tv4.setMovementMethod(ScrollingMovementMethod.getInstance());
                        } else if (i == 4) {
                            notice_description_tv5.setText(Html.fromHtml(keyJSON));
                            notice_description_tv5.setMovementMethod(ScrollingMovementMethod.getInstance());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                // This hides the tab frames beyond the number of keys received. With three keys, i
                // is 3, so tabs 4 and 5 are hidden. With five or more keys, every tab stays. With
                // no keys nothing is hidden, and the layout keeps its inflated texts.
                if (i != 0) {
                    if (i == 1) {
                        notice_item2_fl.setVisibility(View.GONE);
                        notice_item3_fl.setVisibility(View.GONE);
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 2) {
                        notice_item3_fl.setVisibility(View.GONE);
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 3) {
                        notice_item4_fl.setVisibility(View.GONE);
                        notice_item5_fl.setVisibility(View.GONE);
                    } else if (i == 4) {
                        notice_item5_fl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * This is assigned in checkIsLogin before the notice request is posted, and read in its
     * response callback when the notice window is added.
     */
    WindowManager.LayoutParams wmParams;

}
