/*
 * Lays a white, center-cropped ImageView over the Unity player and steps through up to three
 * drawables named splash_image_0 to splash_image_2. ShowSplash collects their ids, shows the first
 * and starts a timer that advances through them. DeleteSplash later removes the view on the UI
 * thread. Both read the activity from ActivityManager.
 */
package com.almeza.unity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.almeza.android.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class Splash {
   private ImageView m_splashView = null;
   private List resources = new ArrayList();
   private UnityPlayer mUnityPlayer = null;

   private Splash() {

   }

    /**
     * The JVM creates SplashInstance only when getInstance first touches this holder class.
     */
    public static class SplashHoulder {
        private static final Splash SplashInstance = new Splash();
    }

    public static Splash getInstance() {
        return SplashHoulder.SplashInstance;
    }

   public void ShowSplash(UnityPlayer unityPlayer) {

        // getIdentifier returns 0 for a missing name, which ends the scan, so without
        // splash_image_1 only image 0 is used even if image 2 exists.
        for (int i = 0; i < 3; i++) {
            int resIdx = ActivityManager.getActivity().getResources().getIdentifier("splash_image_" + i, "drawable", ActivityManager.getActivity().getPackageName());
            if (null != this.m_splashView || 0 == resIdx) {
                break;
            }
            resources.add(resIdx);
        }

       if (resources.size() > 0 || unityPlayer == null) {
           Log.e("YSW Splash", "ShowSplash");
           try {
                m_splashView = new ImageView(ActivityManager.getActivity());
                m_splashView.setBackgroundColor(Color.WHITE);
                m_splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                unityPlayer.addView(m_splashView);
                mUnityPlayer = unityPlayer;
                int resIdx = (int) resources.get(0);
                m_splashView.setImageResource(resIdx);

               // Each tick, 1750 ms apart for up to 6000 ms, shows the list head and removes it;
               // with three ids they play in order and later ticks do nothing.
               new CountDownTimer(6000, 1750) {  //参数依次为总时长,间隔时间
                   @Override
                   public void onTick(long millisUntilFinished) {
                       if (resources.size() > 0) {
                           // DeleteSplash may null the view before the timer ends; the id is still
                           // dropped.
                           if (null != m_splashView) {
                               int resIdx = (int) resources.get(0);
                               m_splashView.setImageResource(resIdx);
                           }

                           resources.remove(0);
                       }
                   }

                   @Override
                   public void onFinish() {
                   }
               }.start();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }

   public void DeleteSplash() {
       Log.e("YSW Splash", "DeleteSplash");
       if (null == mUnityPlayer && null == m_splashView) {
        return;
       }

       // Removing the view touches the view tree, so it is posted to the UI thread.
       ActivityManager.getActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
               mUnityPlayer.removeView(m_splashView);
               m_splashView = null;
           }
       });
   }
}
