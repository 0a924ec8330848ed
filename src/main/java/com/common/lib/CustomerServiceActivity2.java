/*
 * Runs a three-tab customer-support screen. One tab shows frequently asked questions, filtered by
 * type and title. One submits a new question tied to a server, a game role and an optional image.
 * One lists the user's own requests and opens each as a conversation thread, where text replies,
 * images and a star rating can be added. onCreate binds every view, attaches the listeners and
 * fires the startup requests for question types, servers (and roles when there is one server) and
 * the full question list. Picker views report choices through the QuetionTypeCallback methods,
 * which store the type, server and role in fields that the later POSTs read. openMyQuestion builds
 * the thread into one LinearLayout and keeps picture_url and linearLayoutChildCount in step with
 * its children, so onClick can map a tapped row to its image.
 */
package com.common.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.common.lib.entity.AnswerDetailMessageBean;
import com.common.lib.entity.AnswerListMessageBean;
import com.common.lib.entity.QuestionListMessageBean;
import com.common.lib.entity.QuestionTypeMessageBean;
import com.common.lib.entity.RoleMessageBean;
import com.common.lib.entity.ServerMessageBean;
import com.common.lib.listener.QuetionTypeCallback;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.EasyPickerQuestionTypeView;
import com.common.lib.utils.EasyPickerQuestionTypeViewMQ;
import com.common.lib.utils.EasyRoleTypeView;
import com.common.lib.utils.EasyServerTypeView;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.RealPathFromUriUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.recyclerView.common.CommonAdapterHelper;
import com.common.lib.utils.recyclerView.common.CommonRecycleAdapter;
import com.common.lib.utils.recyclerView.xrecyclerview.XRecyclerView;
import com.common.lib.widget.LoadView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QuetionTypeCallback so the question-type, server and role pickers can report
 * selections back here. The activity itself is the View.OnClickListener attached to conversation
 * rows, which is why onClick searches the thread container instead of switching on view ids.
 */
public class CustomerServiceActivity2 extends Activity implements QuetionTypeCallback, View.OnClickListener {

    /**
     * Request code for verifyStoragePermissions. onRequestPermissionsResult only handles 100 and
     * 101, so a result for 1 falls into its default branch and opens no picker.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read-then-write order, used only by verifyStoragePermissions. That result is never inspected
     * by index, so the order matters less here than in mPermissionList.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The order is write, then read. onRequestPermissionsResult reads grantResults[0] as write and
     * grantResults[1] as read, so reordering this array would swap which flag gets which result.
     */
    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Both flags are overwritten on each permission result for codes 100 and 101. The picker opens
     * only when both are true.
     */
    boolean writeExternalStorage;
    boolean readExternalStorage;

    /**
     * Tab header backgrounds; exactly one of these three is made visible by each tab click
     * handler.
     */
    private LinearLayout frequence_quesion_bg_ll;
    private LinearLayout ask_question_bg_ll;
    private LinearLayout request_list_bg_ll;
    private View frequence_quesion_v;
    private View ask_question_v;
    private View request_list_v;
    /**
     * have_question_ll holds the reply input and solved_ll holds the solved view; have_question_tv
     * and solved_tv toggle between them.
     */
    private LinearLayout have_question_ll;
    private LinearLayout solved_ll;
    private LinearLayout upload_photo_ll;
    private TextView have_question_tv;
    private TextView solved_tv;

    /**
     * The list for the frequently asked questions tab. Its adapter is rebuilt by initView each
     * time a new question list arrives.
     */
    private XRecyclerView mRecyclerView;
    private CommonRecycleAdapter<String> recyclerAdapter;
    /**
     * The list for the requests tab. Its adapter is rebuilt by initViewAL after each Question_List
     * response.
     */
    private XRecyclerView mRecyclerViewAL;
    private CommonRecycleAdapter<String> recyclerAdapterAL;

    private ScrollView answer_list_detail_sv;
    private ScrollView frequently_asked_question_sv;

    private TextView complete_message_tv;
    private TextView back_tv;
    private TextView question_detial_tv;
    private TextView question_tv;
    private TextView game_name_tv;
    private TextView game_name_tv_mq;
    private LinearLayout common_question_ll;
    private ScrollView my_question_sv;
    private FrameLayout my_question_fl;
    private LinearLayout answer_list_sv;
    private LinearLayout answer_list_detail_ll2;
    private FrameLayout small_window_layout;

    private LinearLayout customer_service_back_ll;
    private EditText title_et;
    private EditText descript_et;
    private EditText descript_et2;
    private EditText question_et;
    private EditText search_et;
    private LinearLayout search_ll;

    private TextView question_tpye_tv;
    private TextView question_type_tv2;
    private RelativeLayout question_type_rl;
    private LinearLayout question_tpye_ll;
    /**
     * 0 means the question-type picker on the FAQ tab is hidden and 1 means shown. Going from 1
     * back to 0 through any of the close paths also re-runs the question search with the chosen
     * type.
     */
    private int question_type_rl_show_contral = 0;

    private TextView question_tpye_tv_mq;
    private RelativeLayout question_type_rl_mq;
    private LinearLayout question_tpye_ll_mq;
    /**
     * The same hidden/shown flag for the question-type picker on the ask form. Closing it sends no
     * request.
     */
    private int question_type_rl_show_contral_mq = 0;

    private TextView question_tpye_tv_mq_role;
    private RelativeLayout question_type_rl_mq_role;
    private LinearLayout question_tpye_ll_mq_role;
    /**
     * Flag for the role picker on the ask form. Closing it only hides the picker, because the role
     * is stored as soon as the picker reports it.
     */
    private int role_rl_show_contral = 0;

    private TextView question_tpye_tv_mq_server;
    private RelativeLayout question_type_rl_mq_server;
    private LinearLayout question_tpye_ll_mq_server;
    /**
     * Flag for the server picker. Closing it, either by the header or by a tap on my_question_fl,
     * reloads the role list for the cpsid chosen meanwhile.
     */
    private int server_rl_show_contral = 0;

    private TextView send_my_question;
    ImageView one_score_iv;
    ImageView two_score_iv;
    ImageView three_score_iv;
    ImageView four_score_iv;
    ImageView five_score_iv;
    private LinearLayout send_question_ll;
    LinearLayout send_question_ll2;
    private LinearLayout server_name_select_ll;
    private TextView server_name_tv;
    private TextView no_role_name_tv;
    private LinearLayout role_name_ll;

    /**
     * The image pickers return these codes to onActivityResult. ASK only previews the image for a
     * later send, while REPLY uploads it and appends it to the open conversation right away.
     */
    public static final int REQUEST_PICK_IMAGE_ASK = 11101;
    public static final int REQUEST_PICK_IMAGE_REPLY = 11102;
    /**
     * Holds the path from the most recent pick by either picker. Both preview taps read it, so
     * after a reply pick the new-question thumbnail also enlarges the reply image.
     */
    String realPathFromUri ;
    private ImageView upload_photo_iv;
    private ImageView upload_photo_iv2;
    private ImageView show_iv;
    private TextView upload_photo_tv2;
    private TextView upload_photo_button_tv;
    private TextView upload_photo_button_tv2;
    private LinearLayout show_ll;
    private ImageView delete_image_iv;
    private ImageView delete_image_iv2;
    private LinearLayout upload_photo_tv;

    /**
     * Decides what back_tv undoes. 1 returns from a FAQ answer to the FAQ list (set in initView);
     * 2 returns from a conversation to the request list (set in openMyQuestion).
     */
    private int CustomerServiceBack = 1;
    private TextView photo_tip_tv;
    TextView comfirm_tv;

    /**
     * Titles for the FAQ rows. They are indexed like question_detial_list, so row position p shows
     * listStr[p] as the title and question_detial_list[p] as the HTML body.
     */
    private List<String> listStr = new ArrayList<>();
    private List<String> question_detial_list = new ArrayList<>();
    private List<String> question_detial_list2 = new ArrayList<>();
    /**
     * Local file paths chosen for the new question (selectedPhotoURI) and for a reply
     * (selectedPhotoURI2). The empty string means no photo, and every check compares against it
     * rather than null.
     */
    private String selectedPhotoURI = "";
    private String selectedPhotoURI2 = "";
    /**
     * Server-side paths returned by uploadImage for the question and reply photos. They are sent
     * as upload_file_path, and the empty string means nothing was uploaded yet or the upload
     * failed.
     */
    private String upload_file_path = "";
    private String upload_file_path2 = "";
    /**
     * Filled either automatically when there is exactly one server, or by
     * onRefreshQuetionTypeMQServer. cpsid selects whose roles Server_Role returns, and serverID is
     * sent as server_id; an empty serverID blocks sending.
     */
    private String cpsid = "";
    private String serverID = "";
    /**
     * Filled automatically when there is exactly one role, or by onRefreshQuetionTypeMQRole. An
     * empty game_role blocks sending.
     */
    private String game_role = "";
    private String game_role_id = "";
    /**
     * Status of the open request as a string, copied from the list item in openMyQuestion. The
     * code sets it to "3" after a successful rating and treats "3" as already rated, which
     * disables the star taps and the switch back to the reply panel.
     */
    private String is_reply;

    /**
     * Scratch references reused by every routine that builds a conversation row. Each build
     * reassigns them, so after a build they point at the most recently added row only.
     */
    LayoutInflater inflater;
    LinearLayout linearLayout;
    LinearLayout layout;
    LinearLayout.LayoutParams layoutParams;
    TextView create_at_tv;
    TextView front_name_tv;
    TextView question_type_tv;
    TextView picture_tip_tv;
    TextView content_tv;
    TextView finish_tv;
    ImageView picture_iv;
    ImageView user_icon_iv;
    LinearLayout picture_ll;

    /**
     * Score labels of the most recently inflated comment_item. Each star listener recolors all
     * five through these fields, so they must belong to the same rating row as the tapped view.
     */
    TextView one_score_tv;
    TextView two_score_tv;
    TextView three_score_tv;
    TextView four_score_tv;
    TextView five_score_tv;

    /**
     * One placeholder string per request; it only gives the adapter its item count. bindView takes
     * the real data from listAnswerDataBean at the same position.
     */
    private List<String> listStrAL = new ArrayList<>();
    private List<AnswerListMessageBean.DataBean.AnswerDataBean> listAnswerDataBean = new ArrayList<>();

    /**
     * "0" means all types in the FAQ filter. For the ask form it means nothing chosen yet, and
     * send_my_question refuses to send while it is "0".
     */
    private String mQuetionType = "0";
    private String mQuetionTypeMQ = "0";

    /**
     * Number of children added to the thread container since the last openMyQuestion. onClick
     * scans exactly this many children.
     */
    private int linearLayoutChildCount = 0;
    /**
     * Id of the request opened by openMyQuestion. Append and rating requests send it, so they act
     * on whichever conversation was opened last.
     */
    private int question_id = 0;
    /**
     * Taken from the question detail in openMyQuestion: 1 selects the male head icon and any other
     * value the female one, for every user row built afterwards.
     */
    private int userGender = 1;
    /**
     * 1 lets a tap on a service reply's finish_tv add one rating row; the listener then sets it to
     * 0. openMyQuestion sets it back to 1 for each service reply while building, then to 0 again
     * if the request is already rated.
     */
    private int showCommentItem = 1;
    /**
     * One entry per clickable thread row, in the order the rows were added. "" means no picture, a
     * value containing "http" is loaded remotely, and anything else is treated as a local file
     * path.
     */
    List<String> picture_url = new ArrayList<>();

    /**
     * The last parsed reply detail. Rows appended later read the account name and question type
     * from it, so an append assumes openMyQuestion has already succeeded once.
     */
    AnswerDetailMessageBean mAnswerDetailMessageBean;

    /**
     * Rating sent to Question_Mark. openMyQuestion sets it to the stored star for a rated request
     * or back to "5" otherwise, and each star tap overwrites it before calling sendComment.
     */
    String star = "5";

    /**
     * Binds views by resource name, attaches all listeners and starts the startup requests.
     * Several listeners read fields assigned further down, such as back_tv and show_ll, which
     * works because the listeners only run after onCreate returns.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, or Android rejects the
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "view_customer_service_layout2"));
        frequence_quesion_bg_ll = findViewById(ResourceUtil.getId(this, "frequence_quesion_bg_ll"));
        ask_question_bg_ll = findViewById(ResourceUtil.getId(this, "ask_question_bg_ll"));
        request_list_bg_ll = findViewById(ResourceUtil.getId(this, "request_list_bg_ll"));

        frequence_quesion_v = findViewById(ResourceUtil.getId(this, "frequence_quesion_v"));
        // FAQ tab: shows the FAQ list pane and hides the ask form, the request list, the
        // conversation and the image overlay. Resetting the conversation scroll means a later open
        // starts at the top.
        frequence_quesion_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequence_quesion_bg_ll.setVisibility(View.VISIBLE);
                ask_question_bg_ll.setVisibility(View.GONE);
                request_list_bg_ll.setVisibility(View.GONE);
                frequently_asked_question_sv.setVisibility(View.GONE);
                back_tv.setVisibility(View.GONE);
                common_question_ll.setVisibility(View.VISIBLE);
                my_question_sv.setVisibility(View.GONE);
                answer_list_sv.setVisibility(View.GONE);
                answer_list_detail_sv.setVisibility(View.GONE);
                answer_list_detail_ll2.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);
            }
        });
        ask_question_v = findViewById(ResourceUtil.getId(this, "ask_question_v"));
        // Ask tab: shows the new-question form and hides the other panes and the overlay. No
        // request is made; the pickers were filled at startup.
        ask_question_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequence_quesion_bg_ll.setVisibility(View.GONE);
                ask_question_bg_ll.setVisibility(View.VISIBLE);
                request_list_bg_ll.setVisibility(View.GONE);
                frequently_asked_question_sv.setVisibility(View.GONE);
                back_tv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.VISIBLE);
                answer_list_sv.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_ll2.setVisibility(View.GONE);
                answer_list_detail_sv.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);
            }
        });
        request_list_v = findViewById(ResourceUtil.getId(this, "request_list_v"));
        // Requests tab: switches panes and refetches the user's requests each time, so a question
        // sent or rated meanwhile is shown with its current status.
        request_list_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequence_quesion_bg_ll.setVisibility(View.GONE);
                ask_question_bg_ll.setVisibility(View.GONE);
                request_list_bg_ll.setVisibility(View.VISIBLE);
                frequently_asked_question_sv.setVisibility(View.GONE);
                back_tv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.GONE);
                answer_list_sv.setVisibility(View.VISIBLE);
                answer_list_detail_sv.setVisibility(View.GONE);
                answer_list_detail_ll2.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);

                HashMap<String, String> paramsRequestList = new HashMap<>();
                // The token is added only when user info exists; otherwise the request is sent
                // without one. Every request in this class follows the same pattern.
                if (DataStore.getInstance().getUserInfo() != null) {
                    paramsRequestList.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                // Asks for page 1 with at most 200 items. The pull-to-load handlers in initViewAL
                // never fetch further pages, so that single page is the whole list shown.
                paramsRequestList.put("page", "1");
                paramsRequestList.put("limit", "200");
                UrlHttpUtil.post(Constant.Question_List, paramsRequestList, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errorCode, String errorMessage) {
                        L.e("请求结果", errorMessage);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        // initDataAL has to run before initViewAL, because the new adapter's
                        // bindView reads listAnswerDataBean by position.
                        AnswerListMessageBean mAnswerListMessageBean = FastJson.pareseObject(response, AnswerListMessageBean.class);
                        initDataAL(mAnswerListMessageBean);
                        initViewAL(mAnswerListMessageBean);
                    }
                });
            }
        });

        answer_list_detail_sv = findViewById(ResourceUtil.getId(this, "answer_list_detail_sv"));
        have_question_ll = findViewById(ResourceUtil.getId(this, "have_question_ll"));
        solved_ll = findViewById(ResourceUtil.getId(this, "solved_ll"));
        upload_photo_ll = findViewById(ResourceUtil.getId(this, "upload_photo_ll"));
        // Uses request code 101, so a granted result opens the reply picker, whose pick is
        // uploaded and appended immediately.
        upload_photo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(CustomerServiceActivity2.this, mPermissionList, 101);
            }
        });
        have_question_tv = findViewById(ResourceUtil.getId(this, "have_question_tv"));
        // Switches to the reply input panel and swaps the two tab styles, but only while the
        // request is not rated ("3"). Once rated, the solved panel stays.
        have_question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_reply.equals("3")) {
                    solved_ll.setVisibility(View.GONE);
                    have_question_ll.setVisibility(View.VISIBLE);
                    have_question_tv.setTextColor(0xFF622215);
                    have_question_tv.setBackgroundResource(ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "shape_corner_textview_yellow_left_bottom"));
                    solved_tv.setTextColor(0xFFFFFFFF);
                    solved_tv.setBackgroundResource(ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "shape_corner_textview_grey_right_bottom"));
                }
            }
        });
        solved_tv = findViewById(ResourceUtil.getId(this, "solved_tv"));
        // Switches to the solved panel and swaps the tab styles. Unlike the opposite tab, this is
        // allowed in any state.
        solved_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                have_question_ll.setVisibility(View.GONE);
                solved_ll.setVisibility(View.VISIBLE);
                have_question_tv.setTextColor(0xFFFFFFFF);
                have_question_tv.setBackgroundResource(ResourceUtil.getDrawableId(
                        CustomerServiceActivity2.this, "shape_corner_textview_grey_left_bottom"));
                solved_tv.setTextColor(0xFF622215);
                solved_tv.setBackgroundResource(ResourceUtil.getDrawableId(
                        CustomerServiceActivity2.this, "shape_corner_textview_yellow_right_bottom"));
            }
        });
        frequently_asked_question_sv = findViewById(ResourceUtil.getId(this, "frequently_asked_question_sv"));
        delete_image_iv = findViewById(ResourceUtil.getId(this, "delete_image_iv"));
        // Removes the pending photo of the new question. With selectedPhotoURI empty,
        // send_my_question skips the upload branch and calls sendQuestion directly.
        delete_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_photo_iv.setVisibility(View.GONE);
                delete_image_iv.setVisibility(View.GONE);
                realPathFromUri = "";
                selectedPhotoURI = "";
            }
        });
        delete_image_iv2 = findViewById(ResourceUtil.getId(this, "delete_image_iv2"));
        // Removes the pending reply photo and restores the upload button's normal style.
        // upload_file_path2 is left as is.
        delete_image_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_photo_iv2.setVisibility(View.GONE);
                delete_image_iv2.setVisibility(View.GONE);
                upload_photo_button_tv2.setBackgroundResource(ResourceUtil.getDrawableId(
                        CustomerServiceActivity2.this, "shape_corner_textview_yellow3"));
                realPathFromUri = "";
                selectedPhotoURI2 = "";
            }
        });
        complete_message_tv = findViewById(ResourceUtil.getId(this, "complete_message_tv"));
        // Jumps to the ask form, selecting its tab header, from the FAQ pane.
        complete_message_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                frequently_asked_question_sv.setVisibility(View.GONE);
                back_tv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.VISIBLE);
                answer_list_sv.setVisibility(View.GONE);
                frequence_quesion_bg_ll.setVisibility(View.GONE);
                ask_question_bg_ll.setVisibility(View.VISIBLE);
                request_list_bg_ll.setVisibility(View.GONE);
            }
        });

        back_tv = findViewById(ResourceUtil.getId(this, "back_tv"));
        // Undoes one level of drill-down depending on CustomerServiceBack. Any other value does
        // nothing, though only 1 and 2 are ever assigned.
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomerServiceBack == 1) {
                    frequently_asked_question_sv.setVisibility(View.GONE);
                    back_tv.setVisibility(View.GONE);
                    common_question_ll.setVisibility(View.VISIBLE);
                } else if (CustomerServiceBack == 2) {
                    answer_list_detail_sv.setVisibility(View.GONE);
                    answer_list_detail_ll2.setVisibility(View.GONE);
                    back_tv.setVisibility(View.GONE);
                    answer_list_sv.setVisibility(View.VISIBLE);
                }
            }
        });
        question_tv = findViewById(ResourceUtil.getId(this, "question_tv"));
        question_detial_tv = findViewById(ResourceUtil.getId(this, "question_detial_tv"));
        // Lets a long answer body scroll inside its TextView.
        question_detial_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        game_name_tv = findViewById(ResourceUtil.getId(this, "game_name_tv"));
        game_name_tv_mq = findViewById(ResourceUtil.getId(this, "game_name_tv_mq"));
        // Both form headers show the host app's label as the game name.
        game_name_tv.setText(AppUtils.getAppName(this));
        game_name_tv_mq.setText(AppUtils.getAppName(this));
        common_question_ll = findViewById(ResourceUtil.getId(this, "common_question_ll"));
        // A tap outside the open question-type picker closes it and applies the selection by
        // re-running the search. When the picker is already closed the tap does nothing.
        common_question_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_type_rl_show_contral == 1) {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;

                    HashMap<String, String> paramsQuestionIndex = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsQuestionIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsQuestionIndex.put("page", "1");
                    paramsQuestionIndex.put("limit", "200");
                    // An empty search box sends "0" as the title, the same value the first load
                    // uses, so the empty text is never sent.
                    if (search_et.getText().length() == 0) {
                        paramsQuestionIndex.put("title", "0");
                    } else {
                        paramsQuestionIndex.put("title", search_et.getText().toString());
                    }
                    paramsQuestionIndex.put("type_id", mQuetionType);
                    paramsQuestionIndex.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, paramsQuestionIndex, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });
        my_question_sv = findViewById(ResourceUtil.getId(this, "my_question_sv"));
        my_question_fl = findViewById(ResourceUtil.getId(this, "my_question_fl"));
        // A tap on the ask form background closes whichever pickers are open. Closing the server
        // picker this way also reloads the roles, the same as closing it through its header.
        my_question_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_type_rl_show_contral_mq != 0) {
                    question_type_rl_mq.setVisibility(View.GONE);
                    question_type_rl_show_contral_mq = 0;
                }
                if (server_rl_show_contral != 0) {
                    question_type_rl_mq_server.setVisibility(View.GONE);
                    server_rl_show_contral = 0;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "shape_corner_textview_grey2"));
                    HashMap<String, String> paramsServerRole = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsServerRole.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsServerRole.put("gid", DataStore.getInstance().getGameParams().getGid());
                    paramsServerRole.put("cpsid", cpsid);
                    UrlHttpUtil.post(Constant.Server_Role, paramsServerRole, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            RoleMessageBean roleMessageBean = FastJson.pareseObject(response, RoleMessageBean.class);
                            // The role picker is revealed only when roles came back. With zero
                            // roles the views stay as they were, and game_role stays empty unless
                            // set earlier, so sending stops at the role check.
                            if (roleMessageBean.getData().size() > 0) {
                                role_name_ll.setVisibility(View.VISIBLE);
                                no_role_name_tv.setVisibility(View.GONE);
                            }
                            initRoleViews(roleMessageBean.getData());
                        }
                    });
                }
                if (role_rl_show_contral != 0) {
                    question_type_rl_mq_role.setVisibility(View.GONE);
                    role_rl_show_contral = 0;
                }
            }
        });
        answer_list_sv = findViewById(ResourceUtil.getId(this, "answer_list_sv"));
        answer_list_detail_ll2 = findViewById(ResourceUtil.getId(this, "answer_list_detail_ll2"));
        small_window_layout = findViewById(ResourceUtil.getId(this, "small_window_layout"));
        // Same close-and-search behaviour as common_question_ll, for taps on the outer window
        // area.
        small_window_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_type_rl_show_contral == 1) {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;

                    HashMap<String, String> paramsQuestionIndex = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsQuestionIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsQuestionIndex.put("page", "1");
                    paramsQuestionIndex.put("limit", "200");
                    if (search_et.getText().length() == 0) {
                        paramsQuestionIndex.put("title", "0");
                    } else {
                        paramsQuestionIndex.put("title", search_et.getText().toString());
                    }
                    paramsQuestionIndex.put("type_id", mQuetionType);
                    paramsQuestionIndex.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, paramsQuestionIndex, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });
        customer_service_back_ll = findViewById(ResourceUtil.getId(this, "customer_service_back_ll"));
        // Closes the screen and plays the exit/enter animation pair instead of the default
        // transition.
        customer_service_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceActivity2.this.finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });


        title_et = findViewById(ResourceUtil.getId(this, "title_et"));
        search_et = findViewById(ResourceUtil.getId(this, "search_et"));
        search_ll = findViewById(ResourceUtil.getId(this, "search_ll"));
        // Search button: queries the FAQ list with the current text and the current type filter,
        // both of which are read at tap time.
        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> paramsQuestionIndex = new HashMap<>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    paramsQuestionIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                paramsQuestionIndex.put("page", "1");
                paramsQuestionIndex.put("limit", "200");
                if (search_et.getText().length() == 0) {
                    paramsQuestionIndex.put("title", "0");
                } else {
                    paramsQuestionIndex.put("title", search_et.getText().toString());
                }
                paramsQuestionIndex.put("type_id", mQuetionType);
                paramsQuestionIndex.put("game_id", DataStore.getInstance().getGameParams().getGid());
                UrlHttpUtil.post(Constant.Question_Index, paramsQuestionIndex, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errorCode, String errorMessage) {
                        L.e("请求结果", errorMessage);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                        initData(mQuestionListMessageBean.getData().getData());
                        initView();
                    }
                });
            }
        });
        question_tpye_tv = findViewById(ResourceUtil.getId(this, "question_tpye_tv"));
        question_type_tv2 = findViewById(ResourceUtil.getId(this, "question_type_tv2"));
        question_type_rl = findViewById(ResourceUtil.getId(this, "question_type_rl"));
        question_type_rl_show_contral = 0;
        question_tpye_ll = findViewById(ResourceUtil.getId(this, "question_tpye_ll"));
        // The first tap opens the type picker. The second tap closes it and searches, so a
        // scrolled selection is applied only on close, not while choosing.
        question_tpye_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_type_rl_show_contral == 0) {
                    question_type_rl.setVisibility(View.VISIBLE);
                    question_type_rl_show_contral = 1;
                } else {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;

                    HashMap<String, String> paramsQuestionIndex = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsQuestionIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsQuestionIndex.put("page", "1");
                    paramsQuestionIndex.put("limit", "200");
                    if (search_et.getText().length() == 0) {
                        paramsQuestionIndex.put("title", "0");
                    } else {
                        paramsQuestionIndex.put("title", search_et.getText().toString());
                    }
                    paramsQuestionIndex.put("type_id", mQuetionType);
                    paramsQuestionIndex.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, paramsQuestionIndex, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });

        question_tpye_tv_mq = findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq"));
        question_type_rl_mq = findViewById(ResourceUtil.getId(this, "question_type_rl_mq"));
        question_type_rl_show_contral_mq = 0;
        question_tpye_ll_mq = findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq"));
        // Toggles the ask-form type picker only. The chosen type is stored by
        // onRefreshQuetionTypeMQ, so no request is needed here.
        question_tpye_ll_mq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_type_rl_show_contral_mq == 0) {
                    question_type_rl_mq.setVisibility(View.VISIBLE);
                    question_type_rl_show_contral_mq = 1;
                } else {
                    question_type_rl_mq.setVisibility(View.GONE);
                    question_type_rl_show_contral_mq = 0;
                }
            }
        });

        question_tpye_tv_mq_role = findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq_role"));
        question_type_rl_mq_role = findViewById(ResourceUtil.getId(this, "question_type_rl_mq_role"));
        role_rl_show_contral = 0;
        question_tpye_ll_mq_role = findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq_role"));
        // Toggles the role picker; the chosen role is already stored by
        // onRefreshQuetionTypeMQRole.
        question_tpye_ll_mq_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role_rl_show_contral == 0) {
                    question_type_rl_mq_role.setVisibility(View.VISIBLE);
                    role_rl_show_contral = 1;
                } else {
                    question_type_rl_mq_role.setVisibility(View.GONE);
                    role_rl_show_contral = 0;
                }
            }
        });

        upload_photo_iv2 = findViewById(ResourceUtil.getId(this, "upload_photo_iv2"));
        // Enlarges the last picked image in the full-screen overlay; a tap on show_ll hides it
        // again.
        upload_photo_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_ll.setVisibility(View.VISIBLE);
                show_iv.setImageURI(Uri.fromFile(new File(realPathFromUri)));
            }
        });
        upload_photo_iv = findViewById(ResourceUtil.getId(this, "upload_photo_iv"));
        // Same overlay preview for the new-question thumbnail; it also reads realPathFromUri, the
        // path of the latest pick.
        upload_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_ll.setVisibility(View.VISIBLE);
                show_iv.setImageURI(Uri.fromFile(new File(realPathFromUri)));
            }
        });
        photo_tip_tv = findViewById(ResourceUtil.getId(this, "photo_tip_tv"));
        upload_photo_button_tv = findViewById(ResourceUtil.getId(this, "upload_photo_button_tv"));
        upload_photo_button_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        upload_photo_button_tv2 = findViewById(ResourceUtil.getId(this, "upload_photo_button_tv2"));
        // Uploads the chosen reply photo on a worker thread, because uploadImage blocks on the
        // network. It only stores upload_file_path2; the photo is sent with the next text reply
        // from send_question_ll.
        upload_photo_button_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotoURI2.equals("")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_photo"), Toast.LENGTH_SHORT).show();
                } else {
                    LoadView.showLoading(CustomerServiceActivity2.this);
                    // Only prompts when write access is missing and does not wait for the answer;
                    // the upload thread starts straight away.
                    verifyStoragePermissions(CustomerServiceActivity2.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs off the main thread. Every view change after it goes
                                // through runOnUiThread, since Android views may only be touched
                                // from the UI thread.
                                upload_file_path2 = uploadImage(DataStore.getInstance().getBaseUrl() + Constant.Upload_Index, selectedPhotoURI2);
                                // uploadImage returns "" for any failure, so this single check
                                // covers network errors, non-2xx replies and a server code other
                                // than 1.
                                if (upload_file_path2.equals("")) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            LoadView.stopLoading(3, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "upload_failed"), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "upload_successful"), Toast.LENGTH_SHORT).show();
                                                    upload_photo_button_tv2.setBackgroundResource(ResourceUtil.getDrawableId(
                                                            CustomerServiceActivity2.this, "shape_corner_gray_textview"));
                                                    delete_image_iv2.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        descript_et = findViewById(ResourceUtil.getId(this, "descript_et"));
        send_my_question = findViewById(ResourceUtil.getId(this, "send_my_question"));
        // Checks run in a fixed order: type, server, role, title, description. Only the first
        // failing one shows a toast, so a user missing several fields sees them one at a time.
        send_my_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuetionTypeMQ.equals("0")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_question_type"), Toast.LENGTH_SHORT).show();
                } else if (serverID.equals("")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_server"), Toast.LENGTH_SHORT).show();
                } else if (game_role.equals("")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_role"), Toast.LENGTH_SHORT).show();
                } else if (title_et.getText().toString().equals("")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_enter_question_theme"), Toast.LENGTH_SHORT).show();
                } else if (descript_et.getText().toString().equals("")) {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_enter_description"), Toast.LENGTH_SHORT).show();
                } else if (!selectedPhotoURI.equals("") && upload_file_path.equals("")) {
                    if (selectedPhotoURI.equals("")) {
                        Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_photo"), Toast.LENGTH_SHORT).show();
                    } else {
                        LoadView.showLoading(CustomerServiceActivity2.this);
                        verifyStoragePermissions(CustomerServiceActivity2.this);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    upload_file_path = uploadImage(DataStore.getInstance().getBaseUrl() + Constant.Upload_Index, selectedPhotoURI);
                                    if (upload_file_path.equals("")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                LoadView.stopLoading(3, new LoadView.DismissListener() {
                                                    @Override
                                                    public void dismiss() {
                                                        Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "upload_failed"), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                LoadView.stopLoading(2, new LoadView.DismissListener() {
                                                    @Override
                                                    public void dismiss() {
                                                        // The thumbnail's delete button is hidden because
                                                        // the photo is now on the server and deleting it
                                                        // locally would no longer affect what is sent.
                                                        delete_image_iv.setVisibility(View.GONE);
                                                        sendQuestion();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                } else {
                    // No photo picked, or one already uploaded: send at once with the current
                    // upload_file_path, which is "" when there is no photo.
                    sendQuestion();
                }
            }
        });
        descript_et2 = findViewById(ResourceUtil.getId(this, "descript_et2"));
        question_et = findViewById(ResourceUtil.getId(this, "question_et"));
        one_score_iv = findViewById(ResourceUtil.getId(this, "one_score_iv"));
        two_score_iv = findViewById(ResourceUtil.getId(this, "two_score_iv"));
        three_score_iv = findViewById(ResourceUtil.getId(this, "three_score_iv"));
        four_score_iv = findViewById(ResourceUtil.getId(this, "four_score_iv"));
        five_score_iv = findViewById(ResourceUtil.getId(this, "five_score_iv"));
        send_question_ll2 = findViewById(ResourceUtil.getId(this, "send_question_ll2"));

        comfirm_tv = findViewById(ResourceUtil.getId(this, "comfirm_tv"));
        // Submits the current star value for the open request. On success it hides this button and
        // marks the request rated, which blocks further star taps and the reply tab.
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> paramsQuestionMark = new HashMap<>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    paramsQuestionMark.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                // question_id is an int; the string concatenation converts it for the form map.
                paramsQuestionMark.put("question_id", question_id + "");
                paramsQuestionMark.put("star", star);
                UrlHttpUtil.post(Constant.Question_Mark, paramsQuestionMark, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errorCode, String errorMessage) {
                        L.e("请求结果", errorMessage);
                        Toast.makeText(CustomerServiceActivity2.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "rating_success"), Toast.LENGTH_SHORT).show();
                        comfirm_tv.setVisibility(View.GONE);
                        is_reply= "3";
                    }
                });
            }
        });
        send_question_ll = findViewById(ResourceUtil.getId(this, "send_question_ll"));
        // Sends a text reply only when question_et is not empty, attaching upload_file_path2 if a
        // reply photo was uploaded. On success the new row is built locally instead of reloading
        // the thread.
        send_question_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!question_et.getText().toString().equals("")) {
                    HashMap<String, String> paramsQuestionAppend = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsQuestionAppend.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsQuestionAppend.put("question_id", question_id + "");
                    paramsQuestionAppend.put("content", question_et.getText().toString());
                    paramsQuestionAppend.put("upload_file_path", upload_file_path2);
                    UrlHttpUtil.post(Constant.Question_Append, paramsQuestionAppend, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                            Toast.makeText(CustomerServiceActivity2.this, errorMessage, Toast.LENGTH_SHORT).show();

                        }

                        public void onResponseData(String response) {
                            L.e("请求结果", response);

                            // Inflates the right-aligned user row with no parent and takes its
                            // LinearLayout_item child, which is then added to the thread
                            // container.
                            layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "answer_detail_item_right"), null).findViewById(R.id.LinearLayout_item);
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // The margins are pixels. User rows are indented 60 on the left, while
                            // service rows in openMyQuestion use 0, 30, 60, 0 and sit indented on
                            // the right.
                            layoutParams.setMargins(60, 30, 0, 0);
                            layout.setLayoutParams(layoutParams);
                            create_at_tv = layout.findViewById(R.id.create_at_tv);
                            front_name_tv = layout.findViewById(R.id.front_name_tv);
                            question_type_tv = layout.findViewById(R.id.question_type_tv);
                            picture_tip_tv = layout.findViewById(R.id.picture_tip_tv);
                            // Follow-up rows hide the header fields, so only the text and picture
                            // show. The header setText calls below still run but stay invisible.
                            picture_tip_tv.setVisibility(View.GONE);
                            create_at_tv.setVisibility(View.GONE);
                            front_name_tv.setVisibility(View.GONE);
                            question_type_tv.setVisibility(View.GONE);
                            content_tv = layout.findViewById(R.id.content_tv);
                            picture_ll = layout.findViewById(R.id.picture_ll);
                            picture_iv = layout.findViewById(R.id.picture_iv);
                            user_icon_iv = layout.findViewById(R.id.user_icon_iv);
                            if (userGender == 1) {
                                user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "male_head_portrait"));
                            } else {
                                user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "female_head_portrait"));
                            }
                            // Builds a local timestamp for the hidden header. Calendar.MONTH is
                            // zero-based, hence the +1. Only minutes and seconds are padded: month
                            // 3, day 7, 9 h 5 min 42 s give "-3-7 9:05:42" after the year.
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int date = calendar.get(Calendar.DATE);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            String min = "";
                            String sec = "";
                            if (minute < 10) {
                                min = "0" + minute;
                            } else {
                                min = "" + minute;
                            }
                            if (second < 10) {
                                sec = "0" + second;
                            } else {
                                sec = "" + second;
                            }
                            create_at_tv.setText(year + "-" + month + "-" + date + " " + hour + ":" + min + ":" + sec);
                            front_name_tv.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "account_name") + mAnswerDetailMessageBean.getData().getData().getFront_name());
                            question_type_tv.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "question_type2") + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                            if (question_et.getText().toString().equals("")) {
                                content_tv.setVisibility(View.GONE);
                            } else {
                                content_tv.setText(question_et.getText().toString());
                            }
                            // The row shows the local file just picked, not the uploaded copy, so
                            // no download is needed.
                            if (selectedPhotoURI2.equals("")) {
                                picture_ll.setVisibility(View.GONE);
                            } else {
                                picture_ll.setVisibility(View.VISIBLE);
                                picture_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI2)));
                            }
                            // Registers the shared onClick and adds the row, then bumps the count
                            // and appends one picture_url entry together. That keeps child i and
                            // picture_url[i] referring to the same row.
                            layout.setOnClickListener(CustomerServiceActivity2.this);
                            linearLayout.addView(layout);
                            linearLayoutChildCount++;
                            picture_url.add(selectedPhotoURI2);
                            // Clears the reply input and all photo state, including both upload
                            // paths, so the next reply starts without an attachment.
                            question_et.setText("");
                            upload_photo_iv2.setVisibility(View.GONE);
                            delete_image_iv2.setVisibility(View.GONE);
                            upload_photo_button_tv2.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "shape_corner_textview_yellow3"));
                            realPathFromUri = "";
                            selectedPhotoURI2 = "";
                            upload_file_path = "";
                            upload_file_path2 = "";
                            // Posted rather than run directly, so the scroll happens after the new
                            // row has been laid out. An immediate fullScroll would stop at the old
                            // bottom.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    answer_list_detail_sv.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                }
            }
        });


        server_name_select_ll = findViewById(ResourceUtil.getId(this, "server_name_select_ll"));
        server_name_tv = findViewById(ResourceUtil.getId(this, "server_name_tv"));
        no_role_name_tv = findViewById(ResourceUtil.getId(this, "no_role_name_tv"));
        role_name_ll = findViewById(ResourceUtil.getId(this, "role_name_ll"));
        show_iv = findViewById(ResourceUtil.getId(this, "show_iv"));
        show_ll = findViewById(ResourceUtil.getId(this, "show_ll"));
        show_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_ll.setVisibility(View.GONE);
            }
        });
        upload_photo_tv = findViewById(ResourceUtil.getId(this, "upload_photo_tv"));
        upload_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(CustomerServiceActivity2.this, mPermissionList, 100);
            }
        });
        upload_photo_tv2 = findViewById(ResourceUtil.getId(this, "upload_photo_tv2"));
        upload_photo_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(CustomerServiceActivity2.this, mPermissionList, 101);
            }
        });

        question_tpye_tv_mq_server = findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq_server"));
        question_type_rl_mq_server = findViewById(ResourceUtil.getId(this, "question_type_rl_mq_server"));
        server_rl_show_contral = 0;
        question_tpye_ll_mq_server = findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq_server"));
        question_tpye_ll_mq_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (server_rl_show_contral == 0) {
                    question_type_rl_mq_server.setVisibility(View.VISIBLE);
                    server_rl_show_contral = 1;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "shape_corner_textview_grey"));
                } else {
                    question_type_rl_mq_server.setVisibility(View.GONE);
                    server_rl_show_contral = 0;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "shape_corner_textview_grey2"));
                    HashMap<String, String> paramsServerRole = new HashMap<>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        paramsServerRole.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    paramsServerRole.put("gid", DataStore.getInstance().getGameParams().getGid());
                    paramsServerRole.put("cpsid", cpsid);
                    UrlHttpUtil.post(Constant.Server_Role, paramsServerRole, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errorCode, String errorMessage) {
                            L.e("请求结果", errorMessage);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("请求结果", response);
                            RoleMessageBean roleMessageBean = FastJson.pareseObject(response, RoleMessageBean.class);
                            if (roleMessageBean.getData().size() > 0) {
                                role_name_ll.setVisibility(View.VISIBLE);
                                no_role_name_tv.setVisibility(View.GONE);
                            }
                            initRoleViews(roleMessageBean.getData());
                        }
                    });
                }
            }
        });

        // Startup request for question types; the result fills both type pickers through
        // initQuetionTypeViews.
        HashMap<String, String> paramsQuestionType = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsQuestionType.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsQuestionType.put("type", "");
        UrlHttpUtil.post(Constant.Question_Type, paramsQuestionType, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                QuestionTypeMessageBean mQuestionTypeMessageBean = FastJson.pareseObject(response, QuestionTypeMessageBean.class);
                initQuetionTypeViews(mQuestionTypeMessageBean.getData());
            }
        });

        // Startup request for this game's servers; "0" is sent as the name.
        HashMap<String, String> paramsServerIndex = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsServerIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsServerIndex.put("gid", DataStore.getInstance().getGameParams().getGid());
        paramsServerIndex.put("name", "0");
        UrlHttpUtil.post(Constant.Server_Index, paramsServerIndex, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                ServerMessageBean mServerMessageBean = FastJson.pareseObject(response, ServerMessageBean.class);
                // With at most one server the picker is skipped and the first server is chosen
                // automatically. An empty list makes get(0) throw; the catch swallows it, leaving
                // serverID empty so sending stops at the server check.
                if (mServerMessageBean.getData().size() <= 1) {
                    server_name_tv.setVisibility(View.VISIBLE);
                    server_name_select_ll.setVisibility(View.GONE);
                    try {
                        server_name_tv.setText("伺服器:" + mServerMessageBean.getData().get(0).getName());
                        cpsid = mServerMessageBean.getData().get(0).getCpsid();
                        serverID = mServerMessageBean.getData().get(0).getId() + "";
                        HashMap<String, String> paramsServerRole = new HashMap<>();
                        if (DataStore.getInstance().getUserInfo() != null) {
                            paramsServerRole.put("token", DataStore.getInstance().getUserInfo().getToken());
                        }
                        paramsServerRole.put("gid", DataStore.getInstance().getGameParams().getGid());
                        // Roles are requested for the auto-chosen server's cpsid, read directly
                        // from the response rather than from the cpsid field set just above.
                        paramsServerRole.put("cpsid", mServerMessageBean.getData().get(0).getCpsid());
                        UrlHttpUtil.post(Constant.Server_Role, paramsServerRole, new CallBackUtil.CallBackStringWarp() {
                            @Override
                            public void onFailureData(int errorCode, String errorMessage) {
                                L.e("请求结果", errorMessage);
                            }

                            @Override
                            public void onResponseData(String response) {
                                L.e("请求结果", response);
                                RoleMessageBean roleMessageBean = FastJson.pareseObject(response, RoleMessageBean.class);
                                // A single role is likewise chosen automatically and shown as
                                // plain text. With none or more than one role, the picker is
                                // filled instead, and send stops at the role check until one is
                                // picked.
                                if (roleMessageBean.getData().size() == 1) {
                                    no_role_name_tv.setText("角色名:" + roleMessageBean.getData().get(0).getNickname());
                                    game_role = roleMessageBean.getData().get(0).getNickname();
                                    game_role_id = roleMessageBean.getData().get(0).getRole_id() + "";

                                    role_name_ll.setVisibility(View.GONE);
                                    no_role_name_tv.setVisibility(View.VISIBLE);
                                } else {
                                    role_name_ll.setVisibility(View.VISIBLE);
                                    no_role_name_tv.setVisibility(View.GONE);
                                    initRoleViews(roleMessageBean.getData());
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {
                    // More than one server: show the picker. cpsid and serverID stay empty until
                    // onRefreshQuetionTypeMQServer stores a choice.
                    server_name_tv.setVisibility(View.GONE);
                    server_name_select_ll.setVisibility(View.VISIBLE);
                    initServerViews(mServerMessageBean.getData());
                }
            }
        });

        // Startup FAQ load with "0" for both title and type_id, the same values a blank search
        // with "all" selected sends.
        HashMap<String, String> paramsQuestionIndex = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsQuestionIndex.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsQuestionIndex.put("page", "1");
        paramsQuestionIndex.put("limit", "200");
        paramsQuestionIndex.put("title", "0");
        paramsQuestionIndex.put("type_id", "0");
        paramsQuestionIndex.put("game_id", DataStore.getInstance().getGameParams().getGid());
        UrlHttpUtil.post(Constant.Question_Index, paramsQuestionIndex, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                // The question list sits two levels down in the response, under data and then
                // data.
                initData(mQuestionListMessageBean.getData().getData());
                initView();
            }
        });
    }

    /**
     * The default back handling already finishes the activity; the override adds the same
     * exit/enter animation as the header back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomerServiceActivity2.this.finish();
        overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
    }

    /**
     * Builds parallel label and id lists, so picker index i pairs nickname i with role id i. The
     * picker reports the pair back through onRefreshQuetionTypeMQRole.
     */
    private void initRoleViews(List<RoleMessageBean.DataBean> roles) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            labels.add(roles.get(i).getNickname());
            keys.add(roles.get(i).getRole_id() + "");
        }
        EasyRoleTypeView mEasyRoleTypeView = findViewById(R.id.role_epv);
        mEasyRoleTypeView.setDataList(labels, keys);
        mEasyRoleTypeView.setQuetionTypeListen(this);
    }

    /**
     * Three parallel lists: name, server id and cpsid. A selection returns all three to
     * onRefreshQuetionTypeMQServer, which keeps the id and cpsid.
     */
    private void initServerViews(List<ServerMessageBean.DataBean> servers) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> cpsids = new ArrayList<>();
        for (int i = 0; i < servers.size(); i++) {
            labels.add(servers.get(i).getName());
            keys.add(servers.get(i).getId() + "");
            cpsids.add(servers.get(i).getCpsid());
        }
        EasyServerTypeView mEasyServerTypeView = findViewById(R.id.server_epv);
        mEasyServerTypeView.setDataList(labels, keys, cpsids);
        mEasyServerTypeView.setQuetionTypeListen(this);
    }

    /**
     * Puts the localized "all" entry with key "0" at index 0, ahead of the server's types. The
     * same lists fill the ask-form picker, so choosing "all" there sets mQuetionTypeMQ to "0" and
     * sending is refused.
     */
    private void initQuetionTypeViews(List<QuestionTypeMessageBean.DataBean> questionTypes) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        labels.add(getString(ResourceUtil.getStringId(this, "all")));
        keys.add("0");
        for (int i = 0; i < questionTypes.size(); i++) {
            labels.add(questionTypes.get(i).getName());
            keys.add(questionTypes.get(i).getId() + "");
        }
        EasyPickerQuestionTypeView mEasyPickerQuestionTypeView = findViewById(R.id.question_type_epv);
        mEasyPickerQuestionTypeView.setDataList(labels, keys);
        mEasyPickerQuestionTypeView.setQuetionTypeListen(this);

        EasyPickerQuestionTypeViewMQ mEasyPickerQuestionTypeViewMQ = findViewById(R.id.question_type_epv_mq);
        mEasyPickerQuestionTypeViewMQ.setDataList(labels, keys);
        mEasyPickerQuestionTypeViewMQ.setQuetionTypeListen(this);
    }

    /**
     * The picker passes the display label and the type key. Matching the localized
     * "all" label maps to "0", the key added for it in initQuetionTypeViews.
     */
    @Override
    public void onRefreshQuetionType(String label, String key) {
        if (label.equals(getString(ResourceUtil.getStringId(CustomerServiceActivity2.this, "all")))) {
            mQuetionType = "0";
        } else {
            mQuetionType = key;
        }
        question_tpye_tv.setText(label);
        question_type_tv2.setText(label);
    }

    /**
     * Only updates the preview label while the picker scrolls; mQuetionType changes only on
     * onRefreshQuetionType, which is what the search reads.
     */
    @Override
    public void onScrollQuetionType(String label, String key) {
        question_type_tv2.setText(label);
    }

    /**
     * Same label-to-"0" mapping as the FAQ picker, but it stores the ask-form type that
     * sendQuestion sends as question_type_id.
     */
    @Override
    public void onRefreshQuetionTypeMQ(String label, String key) {
        if (label.equals(getString(ResourceUtil.getStringId(CustomerServiceActivity2.this, "all")))) {
            mQuetionTypeMQ = "0";
        } else {
            mQuetionTypeMQ = key;
        }
        question_tpye_tv_mq.setText(label);
    }

    /**
     * Stores the server id and its cpsid. The cpsid is what the role reload sends when the server
     * picker is closed.
     */
    @Override
    public void onRefreshQuetionTypeMQServer(String label, String key, String serverCpsid) {
        question_tpye_tv_mq_server.setText(label);
        cpsid = serverCpsid;
        serverID = key;
    }

    /**
     * The role nickname is what is sent as game_role, along with the role id.
     */
    @Override
    public void onRefreshQuetionTypeMQRole(String nickname, String roleId) {
        question_tpye_tv_mq_role.setText(nickname);
        game_role = nickname;
        game_role_id = roleId;
    }

    /**
     * Clears and refills the FAQ lists in the same order, so position p in each list describes the
     * same question. An empty response leaves all three empty.
     */
    private void initData(List<QuestionListMessageBean.DataBean.QuestionDataBean> questionDataBeans) {
        listStr.clear();
        question_detial_list.clear();
        question_detial_list2.clear();
        for (int i = 0; i < questionDataBeans.size(); i++) {
            listStr.add(questionDataBeans.get(i).getTitle());
            question_detial_list.add(questionDataBeans.get(i).getDescript());
            question_detial_list2.add(questionDataBeans.get(i).getDescript());

        }
    }

    /**
     * Creates a new adapter on every call. Each row opens its answer pane and sets
     * CustomerServiceBack to 1, so back_tv returns to the list.
     */
    private void initView() {
        recyclerAdapter = new CommonRecycleAdapter<String>(this, ResourceUtil.getLayoutId(this, "item_recyclerview")) {
            @Override
            public void bindView(CommonAdapterHelper helper, String item, final int position, int viewType) {
                helper.setText(R.id.tv_text, item);
                helper.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frequently_asked_question_sv.setVisibility(View.VISIBLE);
                        back_tv.setVisibility(View.VISIBLE);
                        CustomerServiceBack = 1;
                        common_question_ll.setVisibility(View.GONE);
                        question_tv.setText(listStr.get(position));
                        // The answer body is HTML from the server and is rendered through
                        // Html.fromHtml rather than shown as raw text.
                        question_detial_tv.setText(Html.fromHtml(question_detial_list.get(position)));
                    }
                });
            }
        };
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.replaceAll(listStr);
        // Refresh and load-more only wait 3000 ms on a worker thread and then ask handler to stop
        // the spinner; neither fetches data again.
        mRecyclerView.setRefreashEnable(true);
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setXRecyclerViewListener(new XRecyclerView.IXRecyclerViewListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(0x20);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(0x30);
                    }
                }).start();
            }
        });
    }


    /**
     * Routes permission results: 100 opens the new-question picker and 101 the reply picker, and
     * only when both storage permissions were granted. The result for code 1 from
     * verifyStoragePermissions hits the default branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // grantResults can be empty when the prompt is dismissed, so both length checks
                // keep these index reads in range; an empty array yields false for both flags and
                // the toast.
                writeExternalStorage = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                readExternalStorage = (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(REQUEST_PICK_IMAGE_ASK);
                } else {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_set_the_necessary_permissions"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:
                writeExternalStorage = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                readExternalStorage = (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(REQUEST_PICK_IMAGE_REPLY);
                } else {
                    Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_set_the_necessary_permissions"), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Before KitKat uses ACTION_GET_CONTENT; from KitKat on, ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE limits choices to documents that can be opened as streams. Either way
     * requestCode comes back to onActivityResult unchanged.
     */
    private void getImage(int  requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored without a toast; only RESULT_OK is processed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case  REQUEST_PICK_IMAGE_REPLY:
                    if (data != null) {
                        // Turns the content Uri into a file path, because uploadImage and the
                        // previews need a File on disk.
                        realPathFromUri=RealPathFromUriUtils.getRealPathFromUri(this,data.getData());
                        selectedPhotoURI2=realPathFromUri;
                        upload_photo_iv2.setImageURI(Uri.fromFile(new File(selectedPhotoURI2)));
                        // An empty resolved path gets the select-photo toast and no upload.
                        if (selectedPhotoURI2.equals("")){
                            Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "please_select_photo"), Toast.LENGTH_SHORT).show();
                        }else {
                            // A reply pick uploads at once and, on success, posts an append with
                            // empty content and the uploaded path, so the image becomes its own
                            // reply.
                            LoadView.showLoading(CustomerServiceActivity2.this);
                            verifyStoragePermissions(CustomerServiceActivity2.this);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Blocking upload on this worker thread. The append
                                        // request and every view change after it are started from
                                        // runOnUiThread.
                                        upload_file_path2 = uploadImage(DataStore.getInstance().getBaseUrl() + Constant.Upload_Index, selectedPhotoURI2);
                                        if (upload_file_path2.equals("")) {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    LoadView.stopLoading(3, new LoadView.DismissListener() {
                                                        @Override
                                                        public void dismiss() {
                                                            Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "upload_failed"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                                                        @Override
                                                        public void dismiss() {

                                                            HashMap<String, String> paramsQuestionAppend = new HashMap<>();
                                                            if (DataStore.getInstance().getUserInfo() != null) {
                                                                paramsQuestionAppend.put("token", DataStore.getInstance().getUserInfo().getToken());
                                                            }
                                                            paramsQuestionAppend.put("question_id", question_id + "");
                                                            paramsQuestionAppend.put("content", "");
                                                            paramsQuestionAppend.put("upload_file_path", upload_file_path2);
                                                            UrlHttpUtil.post(Constant.Question_Append, paramsQuestionAppend, new CallBackUtil.CallBackStringWarp() {
                                                                @Override
                                                                public void onFailureData(int errorCode, String errorMessage) {
                                                                    L.e("请求结果", errorMessage);
                                                                    Toast.makeText(CustomerServiceActivity2.this, errorMessage, Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onResponseData(String response) {
                                                                    L.e("请求结果", response);

                                                                    layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "answer_detail_item_right"), null).findViewById(R.id.LinearLayout_item);
                                                                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                                    layoutParams.setMargins(60, 30, 0, 0);
                                                                    layout.setLayoutParams(layoutParams);
                                                                    create_at_tv = layout.findViewById(R.id.create_at_tv);
                                                                    front_name_tv = layout.findViewById(R.id.front_name_tv);
                                                                    question_type_tv = layout.findViewById(R.id.question_type_tv);
                                                                    picture_tip_tv = layout.findViewById(R.id.picture_tip_tv);
                                                                    picture_tip_tv.setVisibility(View.GONE);
                                                                    create_at_tv.setVisibility(View.GONE);
                                                                    front_name_tv.setVisibility(View.GONE);
                                                                    question_type_tv.setVisibility(View.GONE);
                                                                    content_tv = layout.findViewById(R.id.content_tv);
                                                                    picture_ll = layout.findViewById(R.id.picture_ll);
                                                                    picture_iv = layout.findViewById(R.id.picture_iv);
                                                                    user_icon_iv = layout.findViewById(R.id.user_icon_iv);
                                                                    if (userGender == 1) {
                                                                        user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "male_head_portrait"));
                                                                    } else {
                                                                        user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "female_head_portrait"));
                                                                    }
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    int year = calendar.get(Calendar.YEAR);
                                                                    int month = calendar.get(Calendar.MONTH) + 1;
                                                                    int date = calendar.get(Calendar.DATE);
                                                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                                                    int minute = calendar.get(Calendar.MINUTE);
                                                                    int second = calendar.get(Calendar.SECOND);
                                                                    String min = "";
                                                                    String sec = "";
                                                                    if (minute < 10) {
                                                                        min = "0" + minute;
                                                                    } else {
                                                                        min = "" + minute;
                                                                    }
                                                                    if (second < 10) {
                                                                        sec = "0" + second;
                                                                    } else {
                                                                        sec = "" + second;
                                                                    }
                                                                    create_at_tv.setText(year + "-" + month + "-" + date + " " + hour + ":" + min + ":" + sec);
                                                                    front_name_tv.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "account_name") + mAnswerDetailMessageBean.getData().getData().getFront_name());
                                                                    question_type_tv.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "question_type2") + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                                                                    // The row text comes from descript_et2 and is hidden
                                                                    // when that is empty, since the append itself sent
                                                                    // empty content.
                                                                    if (descript_et2.getText().toString().equals("")) {
                                                                        content_tv.setVisibility(View.GONE);
                                                                    } else {
                                                                        content_tv.setText(descript_et2.getText().toString());
                                                                    }
                                                                    if (selectedPhotoURI2.equals("")) {
                                                                        picture_ll.setVisibility(View.GONE);
                                                                    } else {
                                                                        picture_ll.setVisibility(View.VISIBLE);
                                                                        picture_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI2)));

                                                                    }
                                                                    layout.setOnClickListener(CustomerServiceActivity2.this);
                                                                    linearLayout.addView(layout);
                                                                    linearLayoutChildCount++;
                                                                    // Records the local path for this row, so a tap
                                                                    // opens the file on the device rather than
                                                                    // downloading it.
                                                                    picture_url.add(selectedPhotoURI2);
                                                                    descript_et2.setText("");
                                                                    upload_photo_iv2.setVisibility(View.GONE);
                                                                    delete_image_iv2.setVisibility(View.GONE);
                                                                    upload_photo_button_tv2.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "shape_corner_textview_yellow3"));
                                                                    realPathFromUri = "";
                                                                    selectedPhotoURI2 = "";
                                                                    upload_file_path = "";
                                                                    upload_file_path2 = "";
                                                                    handler.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            answer_list_detail_sv.fullScroll(ScrollView.FOCUS_DOWN);
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "photo_error"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_PICK_IMAGE_ASK:
                    // New-question picks are only previewed with a delete button; the upload is
                    // deferred until send_my_question.
                    if (data != null) {
                        realPathFromUri=RealPathFromUriUtils.getRealPathFromUri(this,data.getData());
                        selectedPhotoURI=realPathFromUri;
                        upload_photo_iv.setVisibility(View.VISIBLE);
                        delete_image_iv.setVisibility(View.VISIBLE);
                        upload_photo_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI)));
                    } else {
                        Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "photo_error"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads one file as multipart form data and returns the server's "data" string when the JSON
     * "code" is 1. Every failure returns "". It blocks on execute, so it must run off the main
     * thread, as all its callers here do.
     */
    public static String uploadImage(String requestUrl, String filePath) throws IOException, JSONException {
        OkHttpClient client = new OkHttpClient();
        File file = new File(filePath);
        // The form file name is the last 20 characters of the path with slashes removed. For
        // "/storage/emulated/0/DCIM/a.png" it takes "mulated/0/DCIM/a.png", i.e. characters
        // from length-20 onward, and sends "mulated0DCIMa.png" once "/" is stripped. A path
        // shorter than 20 characters is taken whole.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).
                addFormDataPart("upfile", filePath.substring(Math.max(0, filePath.length() - 20)).replace("/", ""), RequestBody.create(MediaType.parse("image/png"), file)).
                addFormDataPart("imagetype", "multipart/form-data").
                addFormDataPart("token", DataStore.getInstance().getUserInfo() != null ? DataStore.getInstance().getUserInfo().getToken() : "").
                build();
        // The URL is passed in whole; callers join the base URL from DataStore with
        // Constant.Upload_Index.
        Request request = new Request.Builder().url(requestUrl).post(requestBody).build();
        try {
            Response response = client.newCall(request).execute();
            // The body is read and logged before the status check, so an error reply's text still
            // appears in the log.
            String mJson = response.body().string();
            Log.d("test", " upload jsonString =" + mJson);
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(mJson);
                // A missing or non-integer "code" throws JSONException, which the catch below
                // turns into the "" result.
                int code = json.getInt("code");
                if (code == 1) {
                    String data = json.getString("data");
                    Log.d("test", " upload data =" + data);

                    return data;
                }
            }
        } catch (IOException e) {
            Log.d("test", "upload IOException ", e);
        } catch (JSONException e) {
            Log.d("test", "upload JSONException ", e);
        }
        return "";
    }

    /**
     * Requests storage permission only when write access is missing. Callers don't wait for the
     * answer; the upload proceeds either way.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Copies each request into listAnswerDataBean and adds a placeholder string to listStrAL, so
     * both lists always have the same length.
     */
    private void initDataAL(AnswerListMessageBean mAnswerListMessageBean) {
        listStrAL.clear();
        listAnswerDataBean.clear();
        for (int i = 0; i < mAnswerListMessageBean.getData().getData().size(); i++) {
            listStrAL.add("temp1");
            listAnswerDataBean.add(mAnswerListMessageBean.getData().getData().get(i));
        }
    }

    /**
     * Rebuilds the request list adapter. is_reply 0 labels the row as the user's own last message
     * with a head icon chosen by gender (0 female, otherwise male); any other value labels it as
     * customer service. Status text gets one color for 3 and another for every other value.
     */
    private void initViewAL(AnswerListMessageBean mAnswerListMessageBean) {
        recyclerAdapterAL = new CommonRecycleAdapter<String>(this, ResourceUtil.getLayoutId(this, "item_recyclerview_answer_list")) {
            @Override
            public void bindView(CommonAdapterHelper helper, String item, final int position, int viewType) {
                helper.setText(R.id.tv_text, item);
                if (listAnswerDataBean.get(position).getIs_reply() == 0) {
                    helper.setText(R.id.name_tv, "我");
                    if (listAnswerDataBean.get(position).getGender() == 0) {
                        helper.setBackgroundRes(R.id.answer_list_user_icon_iv, ResourceUtil.getDrawableId(
                                CustomerServiceActivity2.this, "female_head_portrait"));
                    } else {
                        helper.setBackgroundRes(R.id.answer_list_user_icon_iv, ResourceUtil.getDrawableId(
                                CustomerServiceActivity2.this, "male_head_portrait"));
                    }
                } else {
                    helper.setText(R.id.name_tv, "客服");
                    helper.setBackgroundRes(R.id.answer_list_user_icon_iv, ResourceUtil.getDrawableId(
                            CustomerServiceActivity2.this, "female_customer_service_portrait"));
                }
                helper.setText(R.id.title_tv, listAnswerDataBean.get(position).getTitle());
                helper.setText(R.id.create_at, listAnswerDataBean.get(position).getCreate_at());
                helper.setText(R.id.status_tv, listAnswerDataBean.get(position).getText());
                if (listAnswerDataBean.get(position).getIs_reply() == 3) {
                    helper.setTextColor(R.id.status_tv, 0xFF52BD30);
                } else {
                    helper.setTextColor(R.id.status_tv, 0xFFE57B20);
                }
                helper.setOnClickListener(R.id.answer_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final, so each row opens its own request in openMyQuestion.
                        openMyQuestion(position);
                    }
                });
            }
        };
        mRecyclerViewAL = findViewById(R.id.recyclerview_al);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAL.setLayoutManager(llm);
        mRecyclerViewAL.setAdapter(recyclerAdapterAL);
        recyclerAdapterAL.replaceAll(listStrAL);
        mRecyclerViewAL.setRefreashEnable(true);
        mRecyclerViewAL.setPullLoadEnable(true);
        mRecyclerViewAL.setXRecyclerViewListener(new XRecyclerView.IXRecyclerViewListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handlerAL.sendEmptyMessage(0x20);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handlerAL.sendEmptyMessage(0x30);
                    }
                }).start();
            }
        });
    }

    /**
     * The no-argument Handler attaches to the Looper of the thread that creates it. As a field
     * initializer that is the main thread, so its messages and posts can touch views. 0x20 ends
     * the FAQ refresh spinner and 0x30 the load-more spinner.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x20:
                    mRecyclerView.stopRefresh();
                    break;
                case 0x30:
                    mRecyclerView.stopLoadMore();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The same spinner handler for the request list, sent by the listeners set in initViewAL.
     */
    Handler handlerAL = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x20:
                    mRecyclerViewAL.stopRefresh();
                    break;
                case 0x30:
                    mRecyclerViewAL.stopLoadMore();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows a loading placeholder, then downloads the URL asynchronously. OkHttp callbacks run on
     * its own threads, so both outcomes switch to the UI thread before touching the ImageView.
     * Undecodable bytes give a null bitmap, which clears the image.
     */
    public void showPicture(final ImageView imageView, String url) {
        imageView.setImageResource(ResourceUtil.getDrawableId(
                CustomerServiceActivity2.this, "ph_loading"));
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageResource(
                                ResourceUtil.getDrawableId(
                                        CustomerServiceActivity2.this, "ph_fail_load"
                                )
                        );
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final byte[] data = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Finds the tapped row by identity among the first linearLayoutChildCount children and shows
     * its picture in the overlay. The lookup relies on child i matching picture_url entry i, which
     * the row builders keep by adding one entry per clickable row.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < linearLayoutChildCount; i++) {
            LinearLayout row = (LinearLayout) linearLayout.getChildAt(i);
            if (v == row) {
                String picture_url_item = picture_url.get(i);
                if (!picture_url_item.equals("")) {
                    show_ll.setVisibility(View.VISIBLE);
                    // A value containing "http" is downloaded with showPicture; anything else is
                    // read as a local file path.
                    if (picture_url_item.indexOf("http") != -1) {
                        showPicture(show_iv, picture_url_item);
                    } else {
                        show_iv.setImageURI(Uri.fromFile(new File(picture_url_item)));
                    }
                }
            }
        }
    }

    /**
     * Posts the new question with the stored type, server, role and uploaded path. On success it
     * clears the form, refetches the request list, switches to that tab and opens the entry at
     * position 0.
     */
    public void sendQuestion() {
        HashMap<String, String> paramsQuestionAsk = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsQuestionAsk.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsQuestionAsk.put("title", title_et.getText().toString());
        paramsQuestionAsk.put("descript", descript_et.getText().toString());
        paramsQuestionAsk.put("game_id", DataStore.getInstance().getGameParams().getGid());
        paramsQuestionAsk.put("server_id", serverID);
        paramsQuestionAsk.put("game_role_id", game_role_id);
        paramsQuestionAsk.put("game_role", game_role);
        paramsQuestionAsk.put("question_type_id", mQuetionTypeMQ);
        paramsQuestionAsk.put("upload_file_path", upload_file_path);
        UrlHttpUtil.post(Constant.Question_Ask, paramsQuestionAsk, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                Toast.makeText(CustomerServiceActivity2.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Toast.makeText(CustomerServiceActivity2.this, ResourceUtil.getStringId(CustomerServiceActivity2.this, "send_successful"), Toast.LENGTH_SHORT).show();
                title_et.setText("");
                descript_et.setText("");
                upload_photo_iv.setVisibility(View.GONE);
                delete_image_iv.setVisibility(View.GONE);
                // Resets the picker labels to their prompts; the stored type, server and role
                // fields keep their values.
                question_tpye_tv_mq.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "select_question"));
                question_tpye_tv_mq_role.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "select_role"));
                question_tpye_tv_mq_server.setText(ResourceUtil.getStringId(CustomerServiceActivity2.this, "select_server"));
                selectedPhotoURI = "";
                upload_file_path = "";
                answer_list_detail_sv.scrollTo(0, 0);
                HashMap<String, String> paramsRequestList = new HashMap<>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    paramsRequestList.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                paramsRequestList.put("page", "1");
                paramsRequestList.put("limit", "200");
                UrlHttpUtil.post(Constant.Question_List, paramsRequestList, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errorCode, String errorMessage) {
                        L.e("请求结果", errorMessage);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果", response);
                        AnswerListMessageBean mAnswerListMessageBean = FastJson.pareseObject(response, AnswerListMessageBean.class);
                        initDataAL(mAnswerListMessageBean);
                        initViewAL(mAnswerListMessageBean);
                        frequence_quesion_bg_ll.setVisibility(View.GONE);
                        ask_question_bg_ll.setVisibility(View.GONE);
                        back_tv.setVisibility(View.GONE);
                        my_question_sv.setVisibility(View.GONE);
                        answer_list_detail_sv.setVisibility(View.GONE);
                        answer_list_detail_ll2.setVisibility(View.GONE);
                        show_ll.setVisibility(View.GONE);
                        request_list_bg_ll.setVisibility(View.VISIBLE);
                        // Opens position 0 of the refreshed list. With an empty list,
                        // listAnswerDataBean.get(0) would throw inside openMyQuestion.
                        openMyQuestion(0);
                    }
                });
            }
        });
    }

    /**
     * Submits the chosen star rating. On success it hides the reply panel, marks the request rated
     * and appends a thanks row, which has no click listener and no picture_url entry.
     */
    private void sendComment() {
        HashMap<String, String> paramsQuestionMark = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsQuestionMark.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsQuestionMark.put("question_id", question_id + "");
        paramsQuestionMark.put("star", star);
        UrlHttpUtil.post(Constant.Question_Mark, paramsQuestionMark, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                Toast.makeText(CustomerServiceActivity2.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                send_question_ll2.setVisibility(View.GONE);
                is_reply = "3";
                layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "thanks_comment_item"), null).findViewById(R.id.LinearLayout_item);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 30, 60, 0);
                layout.setLayoutParams(layoutParams);
                linearLayout.addView(layout);
                linearLayoutChildCount++;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer_list_detail_sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    /**
     * Opens one request as a conversation. question_id, is_reply and star are taken from the list
     * item before the request, so the rating taps and appends target it even before the reply
     * detail arrives.
     */
    private void openMyQuestion(int position) {
        HashMap<String, String> paramsReply = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            paramsReply.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        paramsReply.put("id", listAnswerDataBean.get(position).getId() + "");
        question_id = listAnswerDataBean.get(position).getId();
        is_reply = listAnswerDataBean.get(position).getIs_reply() + "";
        // A rated request keeps its stored star, so the read-only rating row built below
        // highlights it. Otherwise star is reset to the default "5".
        if (is_reply.equals("3")) {
            star = listAnswerDataBean.get(position).getStar() + "";
        } else {
            star = "5";
        }
        UrlHttpUtil.post(Constant.Question_Reply, paramsReply, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                mAnswerDetailMessageBean = FastJson.pareseObject(response, AnswerDetailMessageBean.class);
                // Shows the conversation pane and sets CustomerServiceBack to 2, so back_tv
                // returns to the request list.
                answer_list_detail_sv.setVisibility(View.VISIBLE);
                answer_list_detail_ll2.setVisibility(View.VISIBLE);
                CustomerServiceBack = 2;
                back_tv.setVisibility(View.VISIBLE);
                upload_photo_button_tv2.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "shape_corner_textview_yellow3"));
                // inflater and linearLayout are assigned here. The append and rating routines
                // reuse them, so they work only after one openMyQuestion response.
                inflater = LayoutInflater.from(CustomerServiceActivity2.this);
                linearLayout = findViewById(R.id.answer_list_detail_ll);
                // The container, the child count and picture_url are cleared together, so the
                // index pairing onClick relies on starts fresh for each opened request.
                linearLayout.removeAllViews();
                linearLayoutChildCount = 0;
                picture_url.clear();
                layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "answer_detail_item_right"), null).findViewById(R.id.LinearLayout_item);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(60, 50, 0, 0);
                layout.setLayoutParams(layoutParams);
                create_at_tv = layout.findViewById(R.id.create_at_tv);
                front_name_tv = layout.findViewById(R.id.front_name_tv);
                question_type_tv = layout.findViewById(R.id.question_type_tv);
                content_tv = layout.findViewById(R.id.content_tv);
                picture_ll = layout.findViewById(R.id.picture_ll);
                picture_iv = layout.findViewById(R.id.picture_iv);
                user_icon_iv = layout.findViewById(R.id.user_icon_iv);
                // The gender stored here also picks the icon for user rows appended later by the
                // reply routines.
                userGender = mAnswerDetailMessageBean.getData().getData().getGender();
                if (userGender == 1) {
                    user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "male_head_portrait"));
                } else {
                    user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "female_head_portrait"));
                }
                create_at_tv.setText(mAnswerDetailMessageBean.getData().getData().getCreate_at());
                front_name_tv.setText("帳號名：" + mAnswerDetailMessageBean.getData().getData().getFront_name());
                question_type_tv.setText("問題類型：" + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                content_tv.setText("問題描述：" + mAnswerDetailMessageBean.getData().getData().getContent());
                // The server may send an empty string or the literal text "null" for no
                // attachment; both count as no picture and record "".
                if (mAnswerDetailMessageBean.getData().getData().getUpload_file_path().equals("") || mAnswerDetailMessageBean.getData().getData().getUpload_file_path().equals("null")) {
                    picture_ll.setVisibility(View.GONE);
                    picture_url.add("");
                } else {
                    picture_ll.setVisibility(View.VISIBLE);
                    showPicture(picture_iv, mAnswerDetailMessageBean.getData().getData().getUpload_file_path());
                    picture_url.add(mAnswerDetailMessageBean.getData().getData().getUpload_file_path());
                }
                layout.setOnClickListener(CustomerServiceActivity2.this);
                linearLayout.addView(layout);
                linearLayoutChildCount++;
                for (int i = 0; i < mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().size(); i++) {
                    // is_waiter 1 marks a customer-service reply, built as a left-side row with a
                    // finish button. Any other value is the user's own follow-up, built as a
                    // right-side row.
                    if (mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getIs_waiter() == 1) {
                        layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "answer_detail_item"), null).findViewById(R.id.LinearLayout_item);
                        // Set to 1 for every service reply, so any finish button can add the
                        // rating row once. The listener sets it to 0 after adding, and a rated
                        // request ends at 0 below.
                        showCommentItem = 1;
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 30, 60, 0);
                        layout.setLayoutParams(layoutParams);
                        create_at_tv = layout.findViewById(R.id.create_at_tv);
                        content_tv = layout.findViewById(R.id.content_tv);
                        finish_tv = layout.findViewById(R.id.finish_tv);
                        finish_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (showCommentItem == 1) {
                                    // Runs at tap time and reassigns the shared layout field, so
                                    // the star listeners set up here capture fields, not this
                                    // local build.
                                    layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "comment_item"), null).findViewById(R.id.LinearLayout_item);
                                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.setMargins(0, 30, 60, 0);
                                    layout.setLayoutParams(layoutParams);
                                    one_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "one_score_tv"));
                                    one_score_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Ignored once the request is rated. A tap highlights
                                            // its own star, blanks the other four and sends the
                                            // rating at once through sendComment.
                                            if (!is_reply.equals("3")) {
                                                one_score_tv.setTextColor(0xFFFEEB22);
                                                two_score_tv.setTextColor(0xFFFFFFFF);
                                                three_score_tv.setTextColor(0xFFFFFFFF);
                                                four_score_tv.setTextColor(0xFFFFFFFF);
                                                five_score_tv.setTextColor(0xFFFFFFFF);
                                                star = "1";
                                                sendComment();
                                            }
                                        }
                                    });
                                    two_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "two_score_tv"));
                                    two_score_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!is_reply.equals("3")) {
                                                one_score_tv.setTextColor(0xFFFFFFFF);
                                                two_score_tv.setTextColor(0xFFFEEB22);
                                                three_score_tv.setTextColor(0xFFFFFFFF);
                                                four_score_tv.setTextColor(0xFFFFFFFF);
                                                five_score_tv.setTextColor(0xFFFFFFFF);
                                                star = "2";
                                                sendComment();
                                            }
                                        }
                                    });
                                    three_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "three_score_tv"));
                                    three_score_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!is_reply.equals("3")) {
                                                one_score_tv.setTextColor(0xFFFFFFFF);
                                                two_score_tv.setTextColor(0xFFFFFFFF);
                                                three_score_tv.setTextColor(0xFFFEEB22);
                                                four_score_tv.setTextColor(0xFFFFFFFF);
                                                five_score_tv.setTextColor(0xFFFFFFFF);
                                                star = "3";
                                                sendComment();
                                            }
                                        }
                                    });
                                    four_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "four_score_tv"));
                                    four_score_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!is_reply.equals("3")) {
                                                one_score_tv.setTextColor(0xFFFFFFFF);
                                                two_score_tv.setTextColor(0xFFFFFFFF);
                                                three_score_tv.setTextColor(0xFFFFFFFF);
                                                four_score_tv.setTextColor(0xFFFEEB22);
                                                five_score_tv.setTextColor(0xFFFFFFFF);
                                                star = "4";
                                                sendComment();
                                            }
                                        }
                                    });
                                    five_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "five_score_tv"));
                                    five_score_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!is_reply.equals("3")) {
                                                one_score_tv.setTextColor(0xFFFFFFFF);
                                                two_score_tv.setTextColor(0xFFFFFFFF);
                                                three_score_tv.setTextColor(0xFFFFFFFF);
                                                four_score_tv.setTextColor(0xFFFFFFFF);
                                                five_score_tv.setTextColor(0xFFFEEB22);
                                                star = "5";
                                                sendComment();
                                            }
                                        }
                                    });
                                    // The rating row registers the shared onClick, so it gets a ""
                                    // entry to keep picture_url aligned with the children.
                                    picture_url.add("");
                                    layout.setOnClickListener(CustomerServiceActivity2.this);
                                    linearLayout.addView(layout);
                                    linearLayoutChildCount++;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            answer_list_detail_sv.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                    showCommentItem = 0;
                                }
                            }
                        });
                        create_at_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getCreate_at());
                        content_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getContent());
                        // Service replies never carry a picture here, so they get a "" entry.
                        picture_url.add("");
                        layout.setOnClickListener(CustomerServiceActivity2.this);
                        linearLayout.addView(layout);
                        linearLayoutChildCount++;
                    } else {
                        layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "answer_detail_item_right"), null).findViewById(R.id.LinearLayout_item);
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(60, 30, 0, 0);
                        layout.setLayoutParams(layoutParams);
                        create_at_tv = layout.findViewById(R.id.create_at_tv);
                        front_name_tv = layout.findViewById(R.id.front_name_tv);
                        user_icon_iv = layout.findViewById(R.id.user_icon_iv);
                        question_type_tv = layout.findViewById(R.id.question_type_tv);
                        picture_tip_tv = layout.findViewById(R.id.picture_tip_tv);
                        content_tv = layout.findViewById(R.id.content_tv);
                        picture_ll = layout.findViewById(R.id.picture_ll);
                        picture_iv = layout.findViewById(R.id.picture_iv);
                        user_icon_iv = layout.findViewById(R.id.user_icon_iv);
                        if (userGender == 1) {
                            user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "male_head_portrait"));
                        } else {
                            user_icon_iv.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity2.this, "female_head_portrait"));
                        }
                        create_at_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getCreate_at());
                        front_name_tv.setText("帳號名：" + mAnswerDetailMessageBean.getData().getData().getFront_name());
                        question_type_tv.setText("問題類型：" + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                        // The literal text "null" stands for no text; such a reply shows only its
                        // picture.
                        if (mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getContent().equals("null")) {
                            content_tv.setVisibility(View.GONE);
                        } else {
                            content_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getContent());
                        }
                        if (mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getUpload_file_path().equals("") || mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getUpload_file_path().equals("null")) {
                            picture_ll.setVisibility(View.GONE);
                            picture_url.add("");
                        } else {
                            picture_ll.setVisibility(View.VISIBLE);
                            showPicture(picture_iv, mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getUpload_file_path());
                            picture_url.add(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(i).getUpload_file_path());
                        }
                        layout.setOnClickListener(CustomerServiceActivity2.this);
                        linearLayout.addView(layout);
                        linearLayoutChildCount++;
                        // The header fields are hidden after the row is filled, so follow-ups show
                        // just the text and picture, like rows appended locally.
                        create_at_tv.setVisibility(View.GONE);
                        front_name_tv.setVisibility(View.GONE);
                        question_type_tv.setVisibility(View.GONE);
                        picture_tip_tv.setVisibility(View.GONE);
                    }
                }

                // A rated request gets a read-only rating row and a thanks row, and the reply
                // panel is hidden. No star listeners are attached here, so taps on this row change
                // nothing.
                if (is_reply.equals("3")) {
                    send_question_ll2.setVisibility(View.GONE);
                    layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "comment_item"), null).findViewById(R.id.LinearLayout_item);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 30, 60, 0);
                    layout.setLayoutParams(layoutParams);
                    one_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "one_score_tv"));
                    two_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "two_score_tv"));
                    three_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "three_score_tv"));
                    four_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "four_score_tv"));
                    five_score_tv = layout.findViewById(ResourceUtil.getId(CustomerServiceActivity2.this, "five_score_tv"));
                    // Highlights the one star matching star from "1" to "5". Any other value
                    // leaves all five labels as the layout defines them.
                    if (star.equals("1")) {
                        one_score_tv.setTextColor(0xFFFEEB22);
                        two_score_tv.setTextColor(0xFFFFFFFF);
                        three_score_tv.setTextColor(0xFFFFFFFF);
                        four_score_tv.setTextColor(0xFFFFFFFF);
                        five_score_tv.setTextColor(0xFFFFFFFF);
                    } else if (star.equals("2")) {
                        one_score_tv.setTextColor(0xFFFFFFFF);
                        two_score_tv.setTextColor(0xFFFEEB22);
                        three_score_tv.setTextColor(0xFFFFFFFF);
                        four_score_tv.setTextColor(0xFFFFFFFF);
                        five_score_tv.setTextColor(0xFFFFFFFF);
                    } else if (star.equals("3")) {
                        one_score_tv.setTextColor(0xFFFFFFFF);
                        two_score_tv.setTextColor(0xFFFFFFFF);
                        three_score_tv.setTextColor(0xFFFEEB22);
                        four_score_tv.setTextColor(0xFFFFFFFF);
                        five_score_tv.setTextColor(0xFFFFFFFF);
                    } else if (star.equals("4")) {
                        one_score_tv.setTextColor(0xFFFFFFFF);
                        two_score_tv.setTextColor(0xFFFFFFFF);
                        three_score_tv.setTextColor(0xFFFFFFFF);
                        four_score_tv.setTextColor(0xFFFEEB22);
                        five_score_tv.setTextColor(0xFFFFFFFF);
                    }else if (star.equals("5")) {
                        one_score_tv.setTextColor(0xFFFFFFFF);
                        two_score_tv.setTextColor(0xFFFFFFFF);
                        three_score_tv.setTextColor(0xFFFFFFFF);
                        four_score_tv.setTextColor(0xFFFFFFFF);
                        five_score_tv.setTextColor(0xFFFEEB22);
                    }
                    // These two rows are added without a picture_url entry or a click listener,
                    // since they are never tapped.
                    linearLayout.addView(layout);
                    linearLayoutChildCount++;
                    layout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(CustomerServiceActivity2.this, "thanks_comment_item"), null).findViewById(R.id.LinearLayout_item);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 30, 60, 0);
                    layout.setLayoutParams(layoutParams);
                    linearLayout.addView(layout);
                    linearLayoutChildCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer_list_detail_sv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    // Prevents a finish button from adding an interactive rating row to an already
                    // rated request.
                    showCommentItem = 0;
                } else {
                    // An unrated request shows the reply and rating panel, so the user can add
                    // messages or finish the thread.
                    send_question_ll2.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
