/*
 * Shows a draggable floating button over an Activity's window, with a strip of menu items built
 * from the submenu list of a FloatViewMessageBean. A tap opens the menu, a drag moves the button
 * and snaps it to the nearer side edge, and a 3-second idle timer slides it half off the edge and
 * shrinks it. The int flags state, actionState, mouseDown and menuShow are shared by the touch
 * listener, the animation listeners and the timer, and decide which of them may act. Windows and
 * the instance are static: getInstance must run first, then showFirstView, before shutDown or any
 * touch has views to work on. The picker and dialog callbacks update birthday text views or hand
 * the hide and account actions on.
 */
package com.common.lib.widget.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.lib.CustomerServiceActivity2;
import com.common.lib.DataStore;
import com.common.lib.GameNoticeWebviewActivity;
import com.common.lib.HideFloatViewTipActivity;
import com.common.lib.HideFloatViewTipActivity2;
import com.common.lib.MyActivity2;
import com.common.lib.R;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.listener.DayCallback;
import com.common.lib.listener.DialogTipCallback;
import com.common.lib.listener.MonthCallback;
import com.common.lib.listener.YearCallback;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.CountDayUtil;
import com.common.lib.utils.EasyPickerDayView;
import com.common.lib.utils.EasyPickerMonthView;
import com.common.lib.utils.EasyPickerView;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferencesUtil;
import com.common.lib.utils.isScreenChange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton that owns both floating windows. It is also the listener for the year, month and day
 * pickers and for the hide-tip dialogs.
 */
public class FloatView extends BaseView implements  YearCallback, MonthCallback, DayCallback, DialogTipCallback {
	private ImageView floatImageView;
	private ImageView floatImageView2;

	//菜单
	private LinearLayout customer_service_back_ll;
	private LinearLayout back_ll;

	/**
	 * Layout of the button window mView. Snapping and opening the menu replace this object through
	 * createWMParames, so a reference read before that call goes stale.
	 */
	private WindowManager.LayoutParams wmParams;
	/**
	 * Full-screen layout built once in the constructor.
	 */
	private WindowManager.LayoutParams wmParams2;
	/**
	 * Both managers come from the same Activity. hideFloatView sets floatWindowManager to null,
	 * and showFirstView fetches it again.
	 */
	private static WindowManager floatWindowManager;
	private static WindowManager floatWindowManager2;

	private Handler mHandler = new Handler();
	private Handler handlerRegisterPage;
	private Runnable runnable;
	private LinearLayout itemContentLl;
	private LinkedList<LinearLayout> listLinearLayout; // 动态布局的集合
	private LinkedList<LinearLayout> listLinearLayout2; // 动态布局的集合2


	private FrameLayout small_window_layout,account_center_fl;

	private LinearLayout bg_meun;
	private ImageView iv1;
	private View view_customer_service_layout,view_my_layout;
	private TextView account_tv,uid_tv;
	private TextView change_psw_tv,bind_email_tv,real_name_tv,birthday_tv,gender_tv;
	private TextView answer_list_tv,forget_psw_tv,phone_number_tv,email_tv,account_center_tv;
	private TextView my_question_tv,frequently_asked_question_tv;
	private RelativeLayout year_rl,month_rl,day_rl;
	private View year_line_v,month_line_v,day_line_v;
	private TextView year_tv,month_tv,day_tv;
	private TextView save_tv, cancel_tv;
	private EditText real_name_et,phone_number_et;
	private LinearLayout dynamicMenuLl,dynamicMenuLl2; //动态菜单
	private LinearLayout birthday_ll, gender_man, gender_mowan,month_ll,year_ll,day_ll;
	private ImageView woman_confirm_point_iv, confirm_point_iv;
	private TextView complete_message_tv, getCode;
	private LinearLayout save_message_ll;
	private ScrollView account_center_sv, change_psw_sv, bind_email_sv, answer_list_sv,
			forget_psw_sv, my_question_sv, frequently_asked_question_sv;
	private int codeSecondsLeft;


	/**
	 * 状态栏高度
	 */
	int statusBarHeight = -1;

	/**
	 * Static so that the static shutDown can remove the windows without an instance. mView holds
	 * the button, and mView2 holds the menu used when the button is on the right half.
	 */
	private static View mView;
	private static View mView2;
	/**
	 * Button position saved at ACTION_DOWN. On ACTION_UP, if wmParams still equals it, no
	 * ACTION_MOVE changed the position, so the touch counts as a tap rather than a drag.
	 */
	private int xInScreen;
	private int yInScreen;
	/**
	 * Request code passed to every startActivityForResult call made here.
	 */
	private static final int BACK_SELECT = 10011;
	private static FloatView mFloatView;
	private LinearLayout second_float_top_tb_ll,second_float_top_tb_ll_layout2;
	private LinearLayout second_float_b_an,second_float_b_an_layout2;
	private TranslateAnimation ta;
	/**
	 * 0 means the full icon is shown, 1 means it is shrunk against an edge, and 3 means a tap
	 * opened the menu. The 500 ms shrink and floatViewHide act only when state is 0.
	 */
	private int state = 0;
	/**
	 * Drags move the window only while this is 1. ACTION_UP and the end of the restore animation
	 * set it to 1, and floatViewHide sets it to 0.
	 */
	private int actionState = 0;
	/**
	 * 1 from ACTION_DOWN until ACTION_UP. floatViewHide does nothing while it is 1, so the button
	 * never shrinks under a finger.
	 */
	private int mouseDown = 0;
	private int mouseMove = 0;
	private int mouseUp = 0;
	/**
	 * 1 while the menu is open. ACTION_MOVE is ignored then, and the next ACTION_UP closes the
	 * menu.
	 */
	private int menuShow = 0;
	private int year_rl_show_control = 0;
	private int month_rl_show_control = 0;
	private int day_rl_show_control = 0;
	String gender = "男";
	String originalGender = "男";
	private int getCodeControl = 0;
	int floatIgSize = 40;
	private FloatViewMessageBean mFloatViewMessageBean;
	/**
	 * Number of submenu entries placed in each menu. Both come from the same list, so they are
	 * equal after showFirstView.
	 */
	private int contentItemCount = 0, contentItemCount2 = 0;


	private Activity  activity;
	/**
	 * 45 dp in pixels. It is subtracted from the raw touch point to place the window, and it is
	 * also how far the icon slides when it tucks into the edge.
	 */
	private int xfloatIgSize;
	private int yfloatIgSize;
	/**
	 * Display size in pixels, taken once at construction. Every left/right choice in this class
	 * compares x against width / 2.
	 */
	private int width;
	private int height;
	private int xOfFloatInPlay;
	
	

	/**
	 * Private, so getInstance alone creates the instance. It keeps the first Activity it receives
	 * for the life of the instance.
	 */
	private FloatView(Activity activity) {
		this.activity = activity;
		wmParams2 = createFullScreenWMParams(activity);
		// getIdentifier returns 0 when the dimen does not exist, and statusBarHeight then stays
		// -1. The drag clamp against it then has no effect.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			//计算状态栏高度
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		// dip2px turns 45 dp into pixels for this screen's density.
		xfloatIgSize = CommonUtil.dip2px(activity.getApplicationContext(), 45);
		yfloatIgSize = CommonUtil.dip2px(activity.getApplicationContext(), 45);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;


		// A quarter of the width in landscape and a tenth in portrait. For example, with width
		// 1920 in landscape this gives 480.
		if (isScreenChange.isScreenChange(activity)) {
			L.d("isScreenChange:横屏");
			xOfFloatInPlay = width / 4;

		} else {
			L.d("isScreenChange:竖屏");
			xOfFloatInPlay = width / 10;

		}
		// Both fields refer to the same manager object.
		floatWindowManager = this.activity.getWindowManager();
		floatWindowManager2 = this.activity.getWindowManager();
	}

	/**
	 * Removes both windows through floatWindowManager and ignores any exception. That covers a
	 * view that was never added and a manager left null by hideFloatView. The idle timer is not
	 * cancelled here.
	 */
	public static void shutDown(){
		// 移除悬浮窗口
		try {
			floatWindowManager.removeView(mView);
		} catch (Exception e) {

		}
		try {
			floatWindowManager.removeView(mView2);
		} catch (Exception e) {

		}
	}


	// 单例模式 dcl
	public static FloatView getInstance(Activity activity) {
		// Double-checked locking. The second null test inside the lock stops two threads from each
		// building an instance. Later calls return the existing instance whatever Activity they
		// pass.
		if (mFloatView == null) {
			synchronized (FloatView.class) {//保证多线程下的单例
				if (mFloatView == null) {
					mFloatView = new FloatView(activity);
				}
			}
		}
		return mFloatView;
	}

	// 移除悬浮窗口
	public  void removeFirstView(View v){
		mView=v;
		if (mView != null) {
			floatWindowManager.removeView(mView);
		}
	}

	
	// 显示悬浮窗及动态菜单
	@SuppressLint("ClickableViewAccessibility")
	public void showFirstView(FloatViewMessageBean msg) {
		// New lists drop the item views of any earlier call. openMenuItem matches a clicked view
		// by identity against these lists.
		listLinearLayout = new LinkedList<LinearLayout>();
		listLinearLayout2 = new LinkedList<LinearLayout>();
		mFloatViewMessageBean = msg;
		Log.e("test","initFloatView>>>2");
		state = 0;
		// 拖动之前相关变量的管理
		actionState=0;//判断移动或拖动的值
		mouseDown=0;//手指按下的变量值：0：手指没有按下；1：手指按下了
		mouseMove=0;//手指移动的变量值：0：手指没有移动；1：手指按下了
		mouseUp=0;//手指抬起的变量值：0：手指没有抬起；1：手指抬起了
		menuShow=0;
		// hideFloatView lets go of the window manager, so it is taken again from the Activity.
		floatWindowManager = activity.getWindowManager();
		// Windows from an earlier call are removed before inflating again, so repeated calls do
		// not stack windows. A view that is not attached throws, and that exception is ignored.
		if (mView != null) {
			try {
				floatWindowManager.removeView(mView);
			} catch (Exception e) {

			}
		}
		if (mView2 != null) {
			try {
				floatWindowManager.removeView(mView2);
			} catch (Exception e) {

			}
		}
		state = 0;
		mView = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity,"min77_test_folat_layout"), null);
		dynamicMenuLl = mView.findViewById(ResourceUtil.getId(activity,"dynamic_menu")); //动态菜单
		//加载动态menu
		contentItemCount = mFloatViewMessageBean.getData().getSubmenu().size();

		for(int i = 0; i<contentItemCount; i++){
			contentItem(i, mFloatViewMessageBean.getData().getSubmenu().get(i).getName(), mFloatViewMessageBean.getData().getSubmenu().get(i).getIcon());
			dynamicMenuLl.addView(itemContentLl);
			listLinearLayout.add(itemContentLl);
		}

		mView2 = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "min77_test_folat_layout2"), null);
		dynamicMenuLl2 = mView2.findViewById(ResourceUtil.getId(activity, "dynamic_menu_layout2")); //动态菜单
		contentItemCount2 = mFloatViewMessageBean.getData().getSubmenu().size();
		//加载动态menu2
		for(int i = 0; i<contentItemCount2; i++){
			contentItem(i, mFloatViewMessageBean.getData().getSubmenu().get(i).getName(), mFloatViewMessageBean.getData().getSubmenu().get(i).getIcon());
			dynamicMenuLl2.addView(itemContentLl);
			listLinearLayout2.add(itemContentLl);
		}


		second_float_b_an_layout2 = mView2.findViewById(ResourceUtil.getId(activity,"second_float_b_an_layout2"));
		// Hide button in the menu window. If the "dialogTipSelectedOfHideView" preference is unset
		// (default 0), a confirmation screen opens with this object as its callback, and
		// onfinishOfHideView later calls shutDown. Otherwise it shuts down at once.
		second_float_b_an_layout2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_tip", activity.MODE_PRIVATE);
				int dialogTipSelectedOfHideView = sharedPreferences.getInt("dialogTipSelectedOfHideView",0);
				if(dialogTipSelectedOfHideView ==0){
					//设置接口回调
					HideFloatViewTipActivity2.setDialogTipCallback(FloatView.this);
					activity.startActivityForResult(new Intent(activity,HideFloatViewTipActivity2.class), BACK_SELECT);
					activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);


				}else {
					shutDown();
				}

			}
		});


		floatImageView = (ImageView) mView.findViewById(ResourceUtil.getId(activity,"float_ib")); //floatImageView:mView
		floatImageView2 = (ImageView) mView2.findViewById(ResourceUtil.getId(activity,"float_ib2")); //floatImageView2:mView2

		bg_meun = (LinearLayout) mView.findViewById(ResourceUtil.getId(activity,"bg_meun"));
		second_float_top_tb_ll_layout2 = mView2.findViewById(ResourceUtil.getId(activity,"second_float_top_tb_ll_layout2"));
		// Top button in the menu window. It checks the "dialogTipSelected" preference: a tip
		// screen on 0, otherwise a direct call to the DataStore account-change listener when one
		// is registered.
		second_float_top_tb_ll_layout2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_tip", activity.MODE_PRIVATE);
				int dialogTipSelected = sharedPreferences.getInt("dialogTipSelected",0);
				if(dialogTipSelected ==0){
					//设置接口回调
					HideFloatViewTipActivity.setDialogTipCallback(FloatView.this);
					activity.startActivityForResult(new Intent(activity,HideFloatViewTipActivity.class), BACK_SELECT);
					activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

				}else {
					if(DataStore.getInstance().getmFloatAccountChangeListner()!=null)
						DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
				}

			}
		});


		second_float_top_tb_ll = mView.findViewById(ResourceUtil.getId(activity,"second_float_top_tb_ll"));
		// Same handler as the menu window's top button. The two are duplicated because the menu
		// shows in mView on the left half and in mView2 on the right half.
		second_float_top_tb_ll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_tip", activity.MODE_PRIVATE);
				int dialogTipSelected = sharedPreferences.getInt("dialogTipSelected",0);
				if(dialogTipSelected ==0){
					//设置接口回调
					HideFloatViewTipActivity.setDialogTipCallback(FloatView.this);
					activity.startActivityForResult(new Intent(activity,HideFloatViewTipActivity.class), BACK_SELECT);
					activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

				}else {
					if(DataStore.getInstance().getmFloatAccountChangeListner()!=null)
						DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
				}

			}
		});


		second_float_b_an = mView.findViewById(ResourceUtil.getId(activity,"second_float_b_an"));
		// Same hide logic as second_float_b_an_layout2, for the menu inside the button window.
		second_float_b_an.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

				SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_tip", activity.MODE_PRIVATE);
				int dialogTipSelectedOfHideView = sharedPreferences.getInt("dialogTipSelectedOfHideView",0);
				if(dialogTipSelectedOfHideView ==0){
					//设置接口回调
					HideFloatViewTipActivity2.setDialogTipCallback(FloatView.this);
					activity.startActivityForResult(new Intent(activity,HideFloatViewTipActivity2.class), BACK_SELECT);
					activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);


				}else {
					shutDown();
				}


				
			}
		});


		
		// 0.7 is the resting alpha. A tap that opens the menu raises it to 1.0.
		floatImageView.setAlpha(0.7f);

		
		// The window is a 62 dp square. An x of -100 from SharedPreferencesUtil is treated as no
		// saved position, and the button then starts at (0, 300).
		int wh = CommonUtil.dip2px(activity, 62);
		if (SharedPreferencesUtil.getData( activity, "x") == -100) {
			wmParams = createWMParames( activity, wh, wh, 0, 300, 0);
		} else {
			wmParams = createWMParames( activity, wh, wh, SharedPreferencesUtil.getData( activity, "x"), SharedPreferencesUtil.getData( activity, "y"), 0);
		}
		floatWindowManager.addView(mView, wmParams);


		// 缩后透明动画
		Log.e("test","initFloatView>>>3");
		// Slides toward the nearer edge. For example, with width 1080 and x 0, x < 540, so the
		// icon moves left by xfloatIgSize.
		if (wmParams.x < width / 2) {
			ta = new TranslateAnimation(0, -xfloatIgSize, 0, 0);						
		}
		else {
			ta = new TranslateAnimation(0, xfloatIgSize, 0, 0);						
		}

		// This uses a fresh Handler rather than mHandler, so removeCallbacks(mRunnable) cannot
		// cancel it. Only the state == 0 check stops it from shrinking an icon that was tapped
		// within the 500 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (state == 0) {	
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);//从自身的50%，50%处开始运动
					AnimationSet animationSet = new AnimationSet(false);
					Log.e("test","animation>>>1");
					animationSet.addAnimation(alphaAnimation);
					animationSet.addAnimation(ta);
					animationSet.addAnimation(scaleAnimation);
					animationSet.setDuration(100);
					// setFillAfter keeps the icon at the end of the animation, shifted and at 70%
					// scale, after it finishes. state becomes 1 at once, and the image is swapped
					// when the animation ends.
					animationSet.setFillAfter(true);
					floatImageView.startAnimation(animationSet);
					state = 1;
					animationSet.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
							
						}

						public void onAnimationRepeat(Animation animation) {
							
						}

						public void onAnimationEnd(Animation animation) {
							floatImageView.setImageResource(ResourceUtil.getDrawableId(activity,"min77_hide_float_ib"));
						}
					});
				}
				
			}
		},500);
		// On release, the menu icon closes the menu window, resets the flags to the resting state
		// and restarts the 3-second idle timer. DOWN and MOVE are consumed so that UP is
		// delivered.
		floatImageView2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
					
				case MotionEvent.ACTION_UP:
					floatWindowManager.removeView(mView2);
					floatImageView.setAlpha(0.7f);
					menuShow=0;
					state=0;
					mouseDown=0;
					mHandler.removeCallbacks(mRunnable);// 移除handler，不再继续。
					mHandler.postDelayed(mRunnable, 3000);// 3秒之后执行。
					break;
				default:
					break;
				}
				return true;
			}			
		});
		// Main button gesture handler. It returns true for every event so that it keeps receiving
		// the rest of the gesture.
		floatImageView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mouseDown = 1;//
					// 捕获手指触摸按下动作

					// 获取相对屏幕的坐标，即以屏幕左上角为原点
					xInScreen = ((int) event.getRawX()) - xfloatIgSize;
					yInScreen = ((int) event.getRawY()) - yfloatIgSize;
					// 设定移动坐标，

					wmParams.x = ((int) event.getRawX()) - xfloatIgSize;
					wmParams.y = ((int) event.getRawY()) - yfloatIgSize;
					// Prepares the slide back from the edge offset to 0. The restore code in
					// ACTION_UP or ACTION_MOVE plays it if the icon is shrunk.
					if (wmParams.x < width / 2) {
						ta = new TranslateAnimation(-xfloatIgSize, 0, 0, 0);						
					}
					else {
						ta = new TranslateAnimation(xfloatIgSize, 0, 0, 0);						
					}
					break;
				case MotionEvent.ACTION_UP:
					//移动之后，菜单显示下，抬起才贴边
					if (menuShow == 1 ) {
						int wh = CommonUtil.dip2px( activity, 62);
						if (wmParams.x < width / 2) {
							wmParams.x = 0;
							wmParams= createWMParames( activity,wh, wh, wmParams.x, wmParams.y, 0);
							floatWindowManager.updateViewLayout(mView, wmParams);
						}
						else {
							wmParams.x = width;
						}
						bg_meun.setVisibility(View.GONE);
						floatImageView.setAlpha(0.7f);
						menuShow=0;
						state=0;
						mouseDown=0;
						// Removing before posting keeps at most one pending idle callback.
						mHandler.removeCallbacks(mRunnable);// 移除handler，不再继续。
						mHandler.postDelayed(mRunnable, 3000);// 3秒之后执行。
						break;
					}
					//控制多点，滑动的事件冲突
					mouseDown=0;//

					// Position unchanged since ACTION_DOWN, so this is a tap.
					if (xInScreen==wmParams.x && yInScreen==wmParams.y) {
						// A tap on the full icon opens the menu. state 3 stops the idle shrink,
						// and menuShow 1 makes the next release close the menu.
						if (state == 0) {
							
									state = 3;
									floatImageView.setAlpha(1.0f);
								bg_meun.setAlpha(1.0f);
	                    		menuShow=1;
	                            bg_meun.setVisibility(View.VISIBLE);
	                    		// On the left half the menu shows inside mView itself: the icon is
	                    		// pinned left, and the window is widened to menuWidth at x = 0.
	                    		if (wmParams.x < width / 2) {

									RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) floatImageView.getLayoutParams();
									layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
									layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
									floatImageView.setLayoutParams(layoutParams1);

	                    			Log.e("test","float>>>left");
	                    			// Width in dp is (base + count / k * 2) * count + 154, using
	                    			// integer division. For example, 2 items give 32 * 2 + 154 =
	                    			// 218, 5 items give (34 + 2) * 5 + 154 = 334, and 10 items
	                    			// give (32 + 4) * 10 + 154 = 514.
	                    			int menuWidth = 0;
	                    			//动态控制menu宽度
									if(contentItemCount>=0 && contentItemCount<4){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount/3*2)*contentItemCount + 154);
									}else if(contentItemCount>=4 && contentItemCount<6){
										menuWidth = CommonUtil.dip2px(activity, (34+contentItemCount/3*2)*contentItemCount + 154);
									}else if(contentItemCount>=6 && contentItemCount<8){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount/3*2)*contentItemCount + 154);
									}else if(contentItemCount>=8 && contentItemCount<12){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount/4*2)*contentItemCount + 154);
									}else if(contentItemCount>=12 && contentItemCount<15){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount/5*2)*contentItemCount + 154);
									}else {
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount/6*2)*contentItemCount + 154);
									}
									Log.e("contentItemCount/3","contentItemCount/3=" + contentItemCount/3);
									int wh = CommonUtil.dip2px( activity, 62);
	                			wmParams= createWMParames( activity,menuWidth, wh, 0, wmParams.y, 0);
	                			floatWindowManager.updateViewLayout(mView, wmParams);
	                    		} else {
	                    			// On the right half the button window stays square at x =
	                    			// width, and the menu goes into a separate window mView2.
	                    			// bg_meun is hidden there so the menu does not show twice.
	                    			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) floatImageView.getLayoutParams();
									layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
									floatImageView.setLayoutParams(layoutParams1);

									Log.e("test","float>>>Right");

                        			// 贴右边
									RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) floatImageView2.getLayoutParams();
                        			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
									floatImageView2.setLayoutParams(layoutParams2);

                        			// 菜单也要刷新一次
                        			int wh = CommonUtil.dip2px( activity, 62);
                        			// The old position is read first, because the next line
                        			// replaces wmParams. The menu window is then placed where the
                        			// button was.
                        			int oldX = wmParams.x;
                        			int oldY = wmParams.y;
                        			wmParams= createWMParames( activity,wh, wh,  width , oldY, 0);
                        			floatWindowManager.updateViewLayout(mView, wmParams);

                        			int menuWidth = 0;
                        			//动态控制menu宽度
									if(contentItemCount2>=0 && contentItemCount2<4){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount2/3*2)*contentItemCount2 + 154);
									}else if(contentItemCount2>=4 && contentItemCount2<6){
										menuWidth = CommonUtil.dip2px(activity, (34+contentItemCount2/3*2)*contentItemCount2 + 154);
									}else if(contentItemCount2>=6 && contentItemCount2<8){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount2/3*2)*contentItemCount2 + 154);
									}else if(contentItemCount2>=8 && contentItemCount2<12){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount2/4*2)*contentItemCount2 + 154);
									}else if(contentItemCount2>=12 && contentItemCount2<15){
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount2/5*2)*contentItemCount2 + 154);
									}else {
										menuWidth = CommonUtil.dip2px(activity, (32+contentItemCount2/6*2)*contentItemCount2 + 154);
									}
									int menuHeight = CommonUtil.dip2px( activity, 62);
	                			WindowManager.LayoutParams menuParams = createWMParames( activity,menuWidth, menuHeight, oldX, oldY, 0);
	                			floatWindowManager.addView(mView2, menuParams);
	                        	bg_meun.setVisibility(View.GONE);
	                    		}
	                        
						}
						else if (state == 1) {
							// 最小缩小时透明度
							AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
							AnimationSet animationSet = new AnimationSet(false);
							Log.e("test","animation>>>3");
							animationSet.addAnimation(ta);
							animationSet.setDuration(100);
							animationSet.setFillAfter(true);
							animationSet.setDuration(100);
							floatImageView.setImageResource(ResourceUtil.getDrawableId(activity,"min77_float_ib"));
							floatImageView.setAlpha(0.7f);
							floatImageView.startAnimation(animationSet);
							animationSet.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
									
								}
								
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								public void onAnimationEnd(Animation animation) {
									state = 0;
									actionState=1;
								}
							});
						}
						// Slide back from the edge, kept for a following ACTION_MOVE that restores
						// the icon.
						if (wmParams.x < width / 2) {
							ta = new TranslateAnimation(-xfloatIgSize, 0, 0, 0);						
						}
						else {
							ta = new TranslateAnimation(xfloatIgSize, 0, 0, 0);						
						}
						// The 100 ms delay lets the 100 ms animation finish before the 3-second
						// idle timer restarts.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mHandler.removeCallbacks(mRunnable);
								mHandler.postDelayed(mRunnable, 3000);
							}
						},100);
					} else {
						// End of a drag. When dragging was active and the icon is full, it snaps
						// to the nearer edge and the position is saved. For example, with width
						// 1080 and a release at x 700, x becomes 1080. The saved value feeds the
						// next showFirstView.
						if (actionState==1 && state==0) {
							if (wmParams.x < width / 2) {
								wmParams.x=0;
							} else {
								wmParams.x=width;
							}
							SharedPreferencesUtil.SaveData( activity,wmParams.x,wmParams.y);
							floatWindowManager.updateViewLayout(mView, wmParams);
							Log.e("wmParams","wmParams.x1>>>"+wmParams.x);
							Log.e("wmParams","wmParams.x2>>>"+SharedPreferencesUtil.getData( activity, "x"));
							Log.e("wmParams","wmParams.y1>>>"+wmParams.y);
							Log.e("wmParams","wmParams.y1>>>"+SharedPreferencesUtil.getData( activity, "y"));
						}
							// Set even when no drag happened, so the next drag moves the window.
							actionState=1;
							mHandler.removeCallbacks(mRunnable);// 移除handler，不再继续。
							mHandler.postDelayed(mRunnable, 3000);// 3秒之后执行。

					}
					break;

				case MotionEvent.ACTION_MOVE:
					// Drags are ignored while the menu is open.
					if (menuShow==0) {
					// The first move after ACTION_DOWN only updates wmParams without a relayout.
					// That breaks the equality with xInScreen, so the release counts as a drag.
					if (xInScreen==wmParams.x && yInScreen==wmParams.y) {
						// 获取相对屏幕的坐标，即以屏幕左上角为原点
						wmParams.x = ((int) event.getRawX()) - xfloatIgSize;
						wmParams.y = ((int) event.getRawY()) - yfloatIgSize;
					}						
					else {
						if (state == 0) {
							if (actionState==1) {
								wmParams.x = (int) event.getRawX() - xfloatIgSize;
								wmParams.y = (int) event.getRawY() - yfloatIgSize;
								// 更新界面
								if (wmParams.y<statusBarHeight) {
									wmParams.y=statusBarHeight;
								}
								floatWindowManager.updateViewLayout(mView, wmParams);
							}
						} else {
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
							AnimationSet animationSet = new AnimationSet(false);
							Log.e("test","animation>>>2");
							animationSet.addAnimation(alphaAnimation);
							animationSet.addAnimation(ta);
							animationSet.setDuration(100);
							animationSet.setFillAfter(true);
							animationSet.setDuration(100);
							floatImageView.setImageResource(ResourceUtil.getDrawableId(activity,"min77_float_ib"));
							floatImageView.setAlpha(0.7f);
							floatImageView.startAnimation(animationSet);
							state = 0;
						}
					}
					}
					break;
				default:
					break;
				}
				return true;
			}
			
		});
	
	
	}

	// 定时线程，当不对悬浮窗操作时，缩为半坨标
	Runnable mRunnable = new Runnable() {

		public void run() {
			floatViewHide();
			Log.e("test","floatViewHide>>>1");
		}
	};

	/**
	 * Shrinks the button only when the icon is full and no finger is down. It slides by
	 * xfloatIgSize toward the nearer edge and scales to 70% around the centre. It sets actionState
	 * to 0, and the half-hidden image replaces the icon when the animation ends.
	 */
	private void floatViewHide(){
		if (state == 0 && mouseDown==0) {
			if (wmParams.x < width / 2) {
				ta = new TranslateAnimation(0, -xfloatIgSize, 0, 0);						
			}
			else {
				ta = new TranslateAnimation(0, xfloatIgSize, 0, 0);						
			}
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);//从自身的50%，50%处开始运动
			AnimationSet animationSet = new AnimationSet(false);
			Log.e("test","animation>>>5");
			animationSet.addAnimation(ta);
			animationSet.addAnimation(scaleAnimation);
			animationSet.setDuration(100);
			animationSet.setFillAfter(true);
			floatImageView.startAnimation(animationSet);
			state = 1;
			actionState=0;
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					
				}

				public void onAnimationRepeat(Animation animation) {
					
				}

				public void onAnimationEnd(Animation animation) {
					floatImageView.setImageResource(ResourceUtil.getDrawableId(activity,"min77_hide_float_ib"));				
				}
			});
		}
	}

	
	// 销毁单例并移除悬浮窗
	public void destroyFloatView() {
		if (mFloatView != null) {
			// 假如还在显示就隐藏一下
			mFloatView.hideFloatView();			
			mFloatView = null;
		}	
		if (listLinearLayout != null) {
			listLinearLayout = null;
		}
		if(listLinearLayout2 != null){
			listLinearLayout2 = null;
		}
	}

	// 隐藏快速大图标视图
	public void hideFloatView() {
		if (floatWindowManager != null && mView2 !=null) {
			try{
				floatWindowManager.removeViewImmediate(mView2);
			}catch (Exception e){

			}
		}
		if (floatWindowManager != null && mView != null) {
			mHandler.removeCallbacks(mRunnable);// 移除handler，不再继续。
			try{
				floatWindowManager.removeViewImmediate(mView);
			}catch (Exception e){

			}
			floatWindowManager = null;
		}

	}

	/**
	 * Loads the image asynchronously with a new OkHttpClient for each call. On failure the
	 * ImageView is left unchanged. The bytes are decoded on OkHttp's thread, and the bitmap is set
	 * on the UI thread, because views may only be touched there. Bytes that do not decode give a
	 * null bitmap.
	 */
	public void loadImage(final ImageView imageView, final  String imageUrl) {

		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().
				url(imageUrl).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				byte[] bytes = response.body().bytes();
				final Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bmp);
					}
				});
			}
		});

	}

	/**
	 * Builds one menu item, an icon above a label, into the field itemContentLl, which the caller
	 * reads right after the call; each call overwrites it. The item is 30 dp wide with 3 dp side
	 * margins, and the icon is 16 x 18 dp.
	 */
	private void contentItem(int id, String name, String img) {
		itemContentLl = new LinearLayout(activity);
		LinearLayout.LayoutParams contentPara = new LinearLayout.LayoutParams(CommonUtil.dip2px(activity, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
		contentPara.leftMargin = CommonUtil.dip2px(activity, 3);
		contentPara.rightMargin = CommonUtil.dip2px(activity, 3);

		itemContentLl.setLayoutParams(contentPara);
		itemContentLl.setOrientation(LinearLayout.VERTICAL);
		// Ids are 1000 + index. Both menus use the same ids, so they tell only the index, not the
		// menu.
		itemContentLl.setId(id+1000);//手动设置id
		itemContentLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openMenuItem(v);
			}
		});

		ImageView icon = new ImageView(activity);
		loadImage(icon, img);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(activity, 16), CommonUtil.dip2px(activity, 18));
		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
		icon.setLayoutParams(iconParams);
		itemContentLl.addView(icon);

		TextView label = new TextView(activity);
		label.setText(name);
		// Labels longer than 3 characters use 7 sp, others 8 sp. For example, a 4-character name
		// gets 7.
		if(name.length() >3){
			label.setTextSize(7);
		}else{
			label.setTextSize(8);
		}

		label.setSingleLine();
		label.setTextColor(0xff8c8c8c);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_HORIZONTAL;
		labelParams.topMargin = CommonUtil.dip2px(activity, 2);
		label.setLayoutParams(labelParams);
		itemContentLl.addView(label);
	}

	// 布局点击添加事件
	private void openMenuItem(View view) {
		if (view == null) {
			return;
		}
		if (wmParams.x < width / 2){
			Log.e("test","oriantaion>>>左");
			for (int i = 0; i < listLinearLayout.size(); i++) {
				if (listLinearLayout.get(i) == view) {
					if(mFloatViewMessageBean.getData().getSubmenu().get(i).getType().equals("1")){
						Intent intent = new Intent(activity, GameNoticeWebviewActivity.class);
						intent.putExtra("url", mFloatViewMessageBean.getData().getSubmenu().get(i).getUrl());
						intent.putExtra("origin", mFloatViewMessageBean.getData().getSubmenu().get(i).getScreen());
						activity.startActivity(intent);
						return;
					}
					openBuiltInScreen(i);
					break;
				}
			}
		} else{
			Log.e("test","oriantaion>>>右");
			for (int i = 0; i < listLinearLayout2.size(); i++) {
				if (listLinearLayout2.get(i) == view) {
					if(mFloatViewMessageBean.getData().getSubmenu().get(i).getType().equals("1")){
						Intent intent = new Intent(activity, GameNoticeWebviewActivity.class);
						intent.putExtra("url", mFloatViewMessageBean.getData().getSubmenu().get(i).getUrl());
						intent.putExtra("origin", mFloatViewMessageBean.getData().getSubmenu().get(i).getScreen());
						activity.startActivity(intent);
						break;
					}
					openBuiltInScreen(i);
					break;
				}
			}
		}
	}

	/**
	 * The entry's url selects the screen: "my" or "customer service". Any other value opens
	 * nothing.
	 */
	private void openBuiltInScreen(int i) {
		if(mFloatViewMessageBean.getData().getSubmenu().get(i).getUrl().equals("my")){
			activity.startActivityForResult(new Intent(activity, MyActivity2.class), BACK_SELECT);
			activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
		}else if(mFloatViewMessageBean.getData().getSubmenu().get(i).getUrl().equals("customer service")){
			activity.startActivityForResult(new Intent(activity, CustomerServiceActivity2.class), BACK_SELECT);
			activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
		}
	}


	/**
	 * Window covering the full display, anchored top-left with x at 15 dp. FLAG_NOT_FOCUSABLE lets
	 * key input continue to reach the Activity.
	 */
	private WindowManager.LayoutParams createFullScreenWMParams(Activity activity) {
		WindowManager.LayoutParams wmParams;
		wmParams = new WindowManager.LayoutParams();
		wmParams.format = PixelFormat.TRANSLUCENT;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; //得到容器的坐标
		wmParams.format = PixelFormat.TRANSLUCENT; //设置图片格式，效果为背景透明
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = activity.getResources().getDisplayMetrics().density;
		int floatIgSize = this.floatIgSize;
		wmParams.width = activity.getResources().getDisplayMetrics().widthPixels; //设置图片的宽高
		wmParams.height = activity.getResources().getDisplayMetrics().heightPixels;
		wmParams.x = CommonUtil.dip2px(activity.getApplicationContext(), 15);//设置图片的x,y坐标
		wmParams.y = 0;
		return wmParams;
	}


	/**
	 * Fills the year picker with 1950 to 2030 inclusive (81 strings) and registers this object so
	 * onRefresh runs when scrolling settles. view_my_layout must already hold the picker.
	 */
	private void initViews() {
		ArrayList<String> years = new ArrayList<String>();
		for (int i = 1950; i < 2031; i++) {
			years.add(i + "");
		}
		EasyPickerView yearPicker = (EasyPickerView) view_my_layout.findViewById(R.id.epv);
		yearPicker.setDataList(years);
		//设置回调，监听实现
		yearPicker.setYearListen(this);
	}

	/**
	 * Months "01" to "12", zero-padded to two digits to match the text set in onRefreshMonth.
	 */
	private void initMonthViews() {
		ArrayList<String> months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			if(i<10){
				months.add("0" + i);
			}else{
				months.add(i + "");
			}

		}
		EasyPickerMonthView monthPicker = (EasyPickerMonthView) view_my_layout.findViewById(R.id.month_epv);
		monthPicker.setDataList(months);
		//设置回调，监听实现
		monthPicker.setMonthListen(this);
	}

	/**
	 * Days 1 to day, zero-padded. For example, 28 gives "01" to "28". The caller passes the count
	 * from CountDayUtil.days.
	 */
	private void initDayViews(int day) {
		Log.e("day","day>>>" + day);
		ArrayList<String> days = new ArrayList<String>();
		for (int i = 1; i <= day; i++) {
			if(i<10){
				days.add("0" + i);
			}else{
				days.add(i + "");
			}

		}
		EasyPickerDayView dayPicker = (EasyPickerDayView) view_my_layout.findViewById(R.id.day_epv);
		dayPicker.setDataList(days);
		//设置回调，监听实现
		dayPicker.setDayListen(this);
	}

	@Override
	public void onScrolling(int year) {

	}

	//=======================================================回调函数=====================================================================
	//滚动完成回调
	@Override
	public void onRefresh(int year) {
		Log.e("test","nownumber>>year:" + year + ">>month:" + month_tv.getText() +  ">>day:" + CountDayUtil.days(year,Integer.parseInt(month_tv.getText().toString())));
		year_tv.setText(year + "");
		initDayViews(CountDayUtil.days(year,Integer.parseInt(month_tv.getText().toString())));
		day_tv.setText("01");
	}

	@Override
	public void onRefreshMonth(int month) {
		if(month < 10){
			Log.e("test","nownumber>>month>0"  + month);
			month_tv.setText("0" + month);
		}else{
			Log.e("test","nownumber>>month>"  + month);
			month_tv.setText(month + "");
		}
		Log.e("test","nownumber>>year:" + year_tv.getText() + ">>month:" + month +  ">>day:" + CountDayUtil.days(Integer.parseInt(year_tv.getText().toString()),month));
		initDayViews(CountDayUtil.days(Integer.parseInt(year_tv.getText().toString()),month));
		day_tv.setText("01");
	}

	@Override
	public void onRefreshDay(int day) {
		if(day < 10){
			Log.e("test","nownumber>>day>0"  + day);
			day_tv.setText("0" + day);
		}else{
			Log.e("test","nownumber>>day>"  + day);
			day_tv.setText(day + "");
		}
	}

	@Override
	public void onScrollingMonth(int month) {

	}

	@Override
	public void onScrollingDay(int day) {

	}


	@Override
	public void onfinish() {
		if(DataStore.getInstance().getmFloatAccountChangeListner()!=null)
			DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
	}

	@Override
	public void onfinishOfHideView() {
		shutDown();
	}

}
