/*
 * Callback contract for Activity lifecycle, result, key and permission events, which
 * ActivityManager passes to every registered implementation.
 */
package com.almeza.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityListener {
	
	void onResume();
	void onPause();
	void onStop();
	void onStart();
	void onRestart();
	void onDestroy();
	void onNewIntent(Intent intent);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	void onRestoreInstanceState(Bundle savedInstanceState);	
	
	void onBackPressed();
	/**
	 * Return true if the key was handled; ActivityManager reports the key handled when any
	 * listener returns true.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	
}
