/*
 * Holds the current Activity and Context in static fields and relays Activity callbacks to
 * registered ActivityListener objects. Nothing here calls the dispatch methods; the hosting
 * Activity must forward each callback to the matching static method, which calls every listener in
 * registration order. AudioPlayer and AudioRecorder read getActivity, so it returns null until
 * setActivity has run.
 */
package com.almeza.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityManager {
	
	private static Activity activity;
	/**
	 * Copy-on-write list: each dispatch loop walks a snapshot, so a listener may register or
	 * unregister during a callback without a ConcurrentModificationException, and the change
	 * applies from the next dispatch.
	 */
	private final static List<ActivityListener> eventListeners = new CopyOnWriteArrayList<>();
	
	public static void setActivity(Activity act) {
		activity = act;
	}	
	public static Activity getActivity() {
		return activity;
	}

	private static Context context;	
	public static void setContext(Context ctx) {
		context = ctx;
	}	
	public static Context getContext() {
		return context;
	}
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice per event, and one remove
	 * drops only one occurrence.
	 */
	public static void registerListener(ActivityListener listener) {
		eventListeners.add(listener);
	}
	public static void unregisterListener(ActivityListener listener) {
		eventListeners.remove(listener);
	}
	
	public static void onResume() {
		for (ActivityListener listener : eventListeners)
			listener.onResume();
	}
	
	public static void onPause() {
		for (ActivityListener listener : eventListeners)
			listener.onPause();
	}
	
	public static void onStop() {
		for (ActivityListener listener : eventListeners)
			listener.onStop();
	}
	
	public static void onStart() {
		for (ActivityListener listener : eventListeners)
			listener.onStart();							
	}
	
	public static void onRestart() {
		for (ActivityListener listener : eventListeners)
			listener.onRestart();
	}
	
	public static void onDestroy() {
		for (ActivityListener listener : eventListeners)
			listener.onDestroy();							
	}

	public static void onNewIntent(Intent intent) {
		for (ActivityListener listener : eventListeners)
			listener.onNewIntent(intent);			
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityListener listener : eventListeners)
			listener.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onConfigurationChanged(Configuration newConfig) {
		for (ActivityListener listener : eventListeners)
			listener.onConfigurationChanged(newConfig);
	}
	
	public static void onSaveInstanceState(Bundle outState) {
		for (ActivityListener listener : eventListeners)
			listener.onSaveInstanceState(outState);
	}
	
	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		for (ActivityListener listener : eventListeners)
			listener.onRestoreInstanceState(savedInstanceState);			
	}
	
	public static void onBackPressed() {
		for (ActivityListener listener : eventListeners)
			listener.onBackPressed();							
	}
	
	/**
	 * Every listener is called even after one returns true. The result is true if any listener
	 * handled the key, so replies of false, true and false give true.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean ret = false;
		for (ActivityListener listener : eventListeners) {
			if (listener.onKeyDown(keyCode, event))
				ret = true;
		}
		return ret;
	}

	public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    for (ActivityListener listener : eventListeners)
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
