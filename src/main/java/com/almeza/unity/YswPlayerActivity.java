/*
 * Unity player activity that registers itself with ActivityManager, starts ChannelAgent and shows
 * the Splash overlay when created. It then forwards its lifecycle, intent, activity-result,
 * configuration, saved-state, back, key and permission callbacks to the matching ActivityManager
 * static methods. Most overrides call super first, so Unity handles the event before
 * ActivityManager sees it.
 */
package com.almeza.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;

public class YswPlayerActivity extends UnityPlayerActivity {
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before ShowSplash, because Splash reads the activity through
        // ActivityManager.getActivity().
        ActivityManager.setActivity(this);
        ChannelAgent channelAgent = ChannelAgent.getInstance();
        channelAgent.onCreate(bundle);
        // The mUnityPlayer field inherited from UnityPlayerActivity is passed only after
        // super.onCreate has run, and the splash view is added to it.
        Splash.getInstance().ShowSplash(mUnityPlayer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityManager.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super is not called, so the result reaches only ActivityManager.
        ActivityManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActivityManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ActivityManager returns true, the key is consumed and Unity's handling is skipped;
        // otherwise the superclass decides.
        if (ActivityManager.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
