/*
 * Reads and writes three private preference files. floatWindowXY holds integer x and y, phone
 * holds strings under caller-chosen keys, and user holds one username and password pair. Every
 * write uses commit, which saves before returning. Every read falls back to 0 or an empty string
 * when the key is absent.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * shared 保存相关工具类
 *
 */
public class SharedPreferencesUtil {

	public static void SaveData(Activity context, int x, int y) {
		Context mContext = context.getApplicationContext();
		// The file is opened through the passed activity; the application context only supplies
		// the MODE_PRIVATE constant.
		SharedPreferences sp = context.getSharedPreferences("floatWindowXY",
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("x", x);
		editor.putInt("y", y);
		editor.commit();
	}

	public static int getData(Activity context,String mark) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("floatWindowXY",
				mContext.MODE_PRIVATE);
		// SaveData writes only x and y. Any other key, or one not saved yet, returns 0.
		return sp.getInt(mark, 0);
	}

	/**
	 * SharedPreferences
	 * key : mark
	 * @param mark
	 * @param tel
	 */
	public static void SaveAccount(Activity context, String mark, String tel) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("phone",
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Saving again under the same mark replaces the earlier value.
		editor.putString(mark, tel);
		editor.commit();
	}
	public static String getAccount(Context context, String mark) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("phone",
				mContext.MODE_PRIVATE);
		return sp.getString(mark, "");
	}

	/**
	 * 用户名密码 SharedPreferences，一般用于跳转至登录界面时，默认填写用户名密码，上次登录用户名密码
	 * @param context
	 * @param userName
	 * @param psw
	 */

	public static void SaveLoginData(Context context,
									 String userName, String psw){
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("user",mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A later call overwrites both values, so only the last pair is kept.
		editor.putString("username", userName);
		editor.putString("password", psw);
		editor.commit();
	}

	/**
	 * 获取username
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("user",mContext.MODE_PRIVATE);
		return sp.getString("username", "");
	}
	/**
	 * 获取password
	 * @param context
	 * @return
	 */

	public static String getPassWord(Context context) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("user",mContext.MODE_PRIVATE);
		return sp.getString("password","");
	}

	/**
	 * 删除存储数据
	 * @param context
	 */
	public static void clear(Context context){
		// Clears only the user file; floatWindowXY and phone keep their values.
		context.getSharedPreferences("user",
				context.MODE_PRIVATE).edit().clear().commit();
	}
}
