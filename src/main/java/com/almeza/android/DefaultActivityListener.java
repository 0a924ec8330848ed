/*
 * Does nothing in any callback and keeps no state, so an instance can be registered wherever an
 * ActivityListener is required, and a subclass overrides only what it handles; onKeyDown is the
 * only hook that returns a value, and it answers false.
 */
package com.almeza.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * ActivityListener with empty callbacks, so a listener overrides only the events it needs.
 */
public class DefaultActivityListener implements ActivityListener {
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onStart() {}
	public void onRestart() {}
	public void onDestroy() {}
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onConfigurationChanged(Configuration newConfig) {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onRestoreInstanceState(Bundle savedInstanceState) {}
	public void onBackPressed() {}
	/**
	 * False reports the key as not consumed by this listener.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
