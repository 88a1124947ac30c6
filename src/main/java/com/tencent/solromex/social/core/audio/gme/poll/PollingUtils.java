/*
 * Schedules and cancels AlarmManager alarms that start the given Service class with the given
 * action, at an interval counted on the elapsed-realtime clock. Stopping works because
 * stopPollingService rebuilds the same PendingIntent: the same component, the same action and
 * request code 0.
 */
package com.tencent.solromex.social.core.audio.gme.poll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class PollingUtils {

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.
                ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtTime = SystemClock.elapsedRealtime();
        // The 1000L makes the multiplication run in long, so a large seconds value cannot overflow
        // int; for example, 30 seconds gives 30000 ms.
        long intervalms = seconds * 1000L;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, intervalms, pendingIntent);

        // The API level picks the wakeup alarm: exact-while-idle on M and later, exact on KITKAT
        // and later, repeating before that. The first two fire once, at triggerAtTime +
        // intervalms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + intervalms, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + intervalms, pendingIntent);
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, intervalms, pendingIntent);
        }
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
}
