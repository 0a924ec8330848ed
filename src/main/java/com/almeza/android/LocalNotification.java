/*
 * Schedules, repeats and cancels alarms that start PushService with the id, title, message and
 * ticker as extras. Each alarm's PendingIntent uses the notification id as its request code, so a
 * later call with the same id replaces the earlier alarm and CancelNotification can find it again.
 * Each method does nothing when getContext finds no context.
 */
package com.almeza.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

final public class LocalNotification
{

    public LocalNotification()
    {
    }

    /**
     * Prefers the base context of ActivityManager's activity, then its stored context, and returns
     * null when neither is set.
     */
    public static Context getContext()
    {
        if(ActivityManager.getActivity() != null)
            return ActivityManager.getActivity().getBaseContext();
        if(ActivityManager.getContext() != null)
            return ActivityManager.getContext();
        else
            return null;
    }

    public static void SetNotification(int id, long triggerAtMillis, String title, String message, String ticker)
    {
        Log.e("YSW Push", "SetNotification");
        Log.e("YSW Push", "id " + id + "title " + title + "mes " + message + "ticker " + ticker + "time " + triggerAtMillis);
        Context context = getContext();
        if(context != null)
        {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(context.getPackageName() + ".PushService");
            intent.putExtra("bundle", context.getPackageName());
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("ticker", ticker);
            // FLAG_CANCEL_CURRENT drops any pending intent with the same id and action, so the new
            // extras take effect.
            PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // From API 23 on the alarm is set exact; older versions use set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            Log.e("YSW Push", "SetNotification ok");
        }
    }

    public static void SetRepeatingNotification(int id, long triggerAtMillis, long intervalMillis, String title, String message, String ticker)
    {
        Log.e("YSW Push", "SetRepeatingNotification");
        Log.e("YSW Push", "id " + id + "title " + title + "mes " + message + "ticker " + ticker + "time " + triggerAtMillis + "intervalMillis " + intervalMillis);
        Context context = getContext();
        if(context != null)
        {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(context.getPackageName() + ".PushService");
            intent.putExtra("bundle", context.getPackageName());
            intent.putExtra("id", id);
            intent.putExtra("ticker", ticker);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Move the first trigger past the current time
            long nextTrigger;
            // Advances by whole intervals until the trigger is no longer in the past: start 1000,
            // interval 300 and now 1700 give 1300, 1600, then 1900. intervalMillis must be
            // positive whenever the start is in the past, or the loop never ends.
            for(nextTrigger = triggerAtMillis; nextTrigger < System.currentTimeMillis(); nextTrigger += intervalMillis) { }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTrigger, intervalMillis, pendingIntent);
            Log.e("YSW Push", "SetRepeatingNotification ok");
        }
    }

    public static void CancelNotification(int id)
    {
        Context context = getContext();
        if(context != null)
        {
            Log.e("YSW Push", "id " + id);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Extras can be left out because PendingIntent matching ignores them; the action, the
            // component and the id as request code are enough to find the alarm's intent.
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(context.getPackageName() + ".PushService");
            // FLAG_NO_CREATE returns null when no matching intent exists, so an unknown id is
            // skipped.
            PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_NO_CREATE);
            if(pendingIntent != null)
            {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }

    public static void CancelAllNotifications(int num)
    {
        // Cancels ids from num down to 0 inclusive: num 3 cancels four ids, and a negative num
        // cancels none.
        for(int id = num; id >= 0; id--)
            CancelNotification(id);

    }
}
