/*
 * Plays one audio URI at a time through a single static MediaPlayer and tells an optional listener
 * when playback ends.
 */
package com.almeza.android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public final class AudioPlayer {
	private static AudioPlayerListener audioListener;
	private static MediaPlayer mediaPlayer;
	public static void setListener(AudioPlayerListener listener) {
		Log.i("YSW AudioPlayer", "setListener");
		audioListener = listener;
	}
	
    public static void play(final String url) {
		Log.i("YSW AudioPlayer play", url);
		// Stop and release any earlier player so that only one clip plays at a time.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}		

		Activity activity = ActivityManager.getActivity();
		mediaPlayer = MediaPlayer.create(activity, Uri.parse(url));
		// create returns null when the URI cannot be opened, and play then returns without
		// notifying the listener.
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {				
				Log.i("YSW AudioPlayer ", "onCompletion");
				// The player is released before the listener is notified, so onComplete can start
				// a new clip.
				stop();
				if (audioListener != null) {					
					audioListener.onComplete();
				}
			}
		});
		mediaPlayer.start();
    }
    
    public static void stop() {        
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}	
    }
}
