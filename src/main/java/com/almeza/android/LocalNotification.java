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
        Log.e("YSW Push", (new StringBuilder()).append("id ").append(id).append("title ").append(title).append("mes ").append(message).append("ticker ").append(ticker).append("time ").append(triggerAtMillis).toString());
        Context context = getContext();
        if(context != null)
        {
            AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
            Intent intent = new Intent(context, PushService.class);
            intent.setAction((new StringBuilder()).append(context.getPackageName()).append(".PushService").toString());
            intent.putExtra("bundle", context.getPackageName());
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("ticker", ticker);
            PendingIntent pendingintent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if(Build.VERSION.SDK_INT >= 23)
                alarmmanager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingintent);
            else
                alarmmanager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingintent);
            Log.e("YSW Push", "SetNotification ok");
        }
    }

    public static void SetRepeatingNotification(int id, long triggerAtMillis, long intervalMillis, String title, String message, String ticker)
    {
        Log.e("YSW Push", "SetRepeatingNotification");
        Log.e("YSW Push", (new StringBuilder()).append("id ").append(id).append("title ").append(title).append("mes ").append(message).append("ticker ").append(ticker).append("time ").append(triggerAtMillis).append("intervalMillis ").append(intervalMillis).toString());
        Context context = getContext();
        if(context != null)
        {
            AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
            Intent intent = new Intent(context, PushService.class);
            intent.setAction((new StringBuilder()).append(context.getPackageName()).append(".PushService").toString());
            intent.putExtra("bundle", context.getPackageName());
            intent.putExtra("id", id);
            intent.putExtra("ticker", ticker);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            PendingIntent pendingintent = PendingIntent.getService(context, id, intent, 0x10000000);
            // Move the first trigger past the current time
            long nextTrigger;
            for(nextTrigger = triggerAtMillis; nextTrigger < System.currentTimeMillis(); nextTrigger += intervalMillis) { }
            alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, nextTrigger, intervalMillis, pendingintent);
            Log.e("YSW Push", "SetRepeatingNotification ok");
        }
    }

    public static void CancelNotification(int id)
    {
        Context context = getContext();
        if(context != null)
        {
            Log.e("YSW Push", (new StringBuilder()).append("id ").append(id).toString());
            AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
            Intent intent = new Intent(context, PushService.class);
            intent.setAction((new StringBuilder()).append(context.getPackageName()).append(".PushService").toString());
            PendingIntent pendingintent = PendingIntent.getService(context, id, intent, 0x20000000);
            if(pendingintent != null)
            {
                alarmmanager.cancel(pendingintent);
                pendingintent.cancel();
            }
        }
    }

    public static void CancelAllNotifications(int num)
    {
        for(int id = num; id >= 0; id--)
            CancelNotification(id);

    }
}
