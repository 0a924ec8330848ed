/*
 * Runs as a short-lived started service: onStartCommand reads the id, title, message and ticker
 * extras, hands them to showNotification and stops itself, so nothing stays running between
 * alarms. showNotification builds the notification on the CHANNEL_ID channel from Android O on,
 * with the app icon or a system default, and a tap opens the package's launch activity.
 */
package com.almeza.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Target of LocalNotification's alarms: posts the notification with the title, message and ticker
 * that the alarm carries; a tap opens the game's launcher activity.
 */
public class PushService extends Service {
	static final String CHANNEL_ID = "local_notification";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a title extra nothing is posted, but the service still stops below; a missing id
		// extra becomes 0.
		if (intent != null && intent.hasExtra("title")) {
			showNotification(this, intent.getIntExtra("id", 0), intent.getStringExtra("title"),
					intent.getStringExtra("message"), intent.getStringExtra("ticker"));
		}
		// Passing startId stops the service only if no newer start request has arrived meanwhile.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	static void showNotification(Context context, int id, String title, String message, String ticker) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// An icon of 0 means the app declares none, so the system default icon is used.
		int icon = context.getApplicationInfo().icon;
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(ticker)
				.setAutoCancel(true);
		if (launch != null) {
			// Using the notification id as request code keeps one PendingIntent per id;
			// FLAG_UPDATE_CURRENT refreshes it when the id is reused.
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// Posting again with the same id replaces the earlier notification.
		manager.notify(id, builder.build());
	}
}
