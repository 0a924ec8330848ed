package com.common.lib.utils;

import android.util.Log;

import com.common.lib.DataStore;

/**
 * 日志类，正式版可设置为不打印日志，调试版打印日志
 *
 */
public class L {

	private L() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Read once when L is first loaded, so DataStore must already hold the setting by then;
	 * setProLog can change it at any time afterwards.
	 */
	public static boolean isDebug = DataStore.getInstance().getShowLog();// 调试版打印日志

	private static final String TAG = "TAG_L";


	/**
	 * 设置是否 打印日志
	 * @param isLog
	 */
	public static void setProLog(boolean isLog) {
		isDebug = isLog;
	}

	/**
	 * 使用TAG_L作为TAG打印日志
	 * @param msg
	 */
	public static void i(String msg) { // info log
		// Null messages are dropped because android.util.Log throws on a null message; nothing is
		// logged while isDebug is false.
		if (isDebug && msg != null)
			Log.i(TAG, msg);
	}

	/**
	 * 使用TAG_L作为TAG打印日志
	 * @param msg
	 */
	public static void d(String msg) { // debug log
		if (isDebug && msg != null)
			Log.d(TAG, msg);
	}

	/**
	 * 使用TAG_L作为TAG打印日志
	 * @param msg
	 */
	public static void e(String msg) { // error log
		if (isDebug && msg != null)
			Log.e(TAG, msg);
	}

	/**
	 * 使用TAG_L作为TAG打印日志
	 * @param msg
	 */
	public static void v(String msg) { // verbose log
		if (isDebug && msg != null)
			Log.v(TAG, msg);
	}

	/**
	 * 使用提供的tag打印日志
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (isDebug && msg != null)
			Log.i(tag, msg);
	}

	/**
	 * 使用提供的tag打印日志
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (isDebug && msg != null)
			Log.d(tag, msg);
	}

	/**
	 * 使用提供的tag打印日志
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (isDebug && msg != null)
			Log.e(tag, msg);
	}

	/**
	 * 使用提供的tag打印日志
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (isDebug && msg != null)
			Log.v(tag, msg);
	}
}
