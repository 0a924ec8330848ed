/*
 * Records mono AMR narrowband audio from the microphone into record.amr in the external cache
 * directory, using one static MediaRecorder. start checks the RECORD_AUDIO runtime permission on
 * Android 6.0 and later, doStart builds and starts the recorder, and stop finalizes the file and
 * returns its path.
 */
package com.almeza.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public final class AudioRecorder {
    private static MediaRecorder mediaRecorder;

    public static boolean start() {
		boolean ret = false;
		Log.i("YSW AudioRecorder start", "sdk = " + Build.VERSION.SDK_INT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Activity activity = ActivityManager.getActivity();

			int check = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			Log.i("YSW AudioRecorder", "check permission = " + check);
			if (check != PackageManager.PERMISSION_GRANTED) {
				// Without permission, this only requests it with request code 0 and returns false.
				// Recording does not start, so start must be called again once access is granted.
				activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},0);
			} else {
			    ret = doStart();
            }
		} else {
			ret = doStart();
		}

		return ret;
    }

    private static boolean doStart() {
        Log.i("YSW AudioRecorder", "dostart");
        // A non-null recorder means recording is already running, so a second start returns false.
        if (mediaRecorder == null) {
            try {
                String cacheFilePath = FileUtil.externalCacheDir();
                if (!FileUtil.isDirectoryExist(cacheFilePath)) {
                    FileUtil.addDirectory(cacheFilePath);
                }

                String filePath = cacheFilePath + "record.amr";
                // Deleting the old file makes each recording replace the previous one.
                FileUtil.delFile(filePath);

                mediaRecorder = new MediaRecorder();
                // MediaRecorder needs the source, then the output format, then the encoder and
                // file, and prepare before start; other orders throw IllegalStateException.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.setAudioChannels(1);
                mediaRecorder.setAudioSamplingRate(8000);
                mediaRecorder.setAudioEncodingBitRate(64);

                mediaRecorder.prepare();
                mediaRecorder.start();
                return true;
            } catch (Exception e) {
                Log.e("YSW AudioRecorder", e.getMessage());
                // Release on failure so the next start can build a fresh recorder.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        }
        return false;
    }
    
    public static String stop() {        
        Log.i("YSW AudioRecorder stop", "media = " + mediaRecorder);

		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;

				String filePath = FileUtil.externalCacheDir() + "record.amr";
				return filePath;
			} catch (Exception e) {
				Log.e("YSW stopAudioRecorder", e.getMessage());
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}  
        // An empty string means nothing was recorded: either no recorder was running or stop
        // threw, for example when called too soon after start.
        return "";
    }
}
