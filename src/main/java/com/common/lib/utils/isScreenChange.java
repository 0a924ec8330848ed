/*
 * Returns true only when the activity's current configuration reports landscape. Portrait,
 * undefined or any other orientation value gives false.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class isScreenChange {

	// 是否是横屏
	public static boolean isScreenChange( Activity context) {
		Configuration configuration = context.getResources().getConfiguration();
		int ori = configuration.orientation;

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;

		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

}
