/*
 * Android service that, each time it is started, puts itself in the foreground with a notification
 * that opens MainActivity when tapped. It removes that notification when destroyed, and it cannot
 * be bound.
 */
package com.tencent.solromex.social.core.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.main.MainActivity;

public class GVoiceService extends Service {
    public GVoiceService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext());
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Uses request code 0 and no flags, so tapping the notification launches MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        notification.setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.app_icon_for_share))
                .setContentTitle("黑黑")
                .setSmallIcon(R.drawable.app_icon_for_share)
                .setContentText("连麦陪伴不掉线，开黑娱乐不孤单")
                .setWhen(System.currentTimeMillis())
                .setGroup("groupservice");
        Notification build = notification.build();
        // Assigning rather than adding flags leaves only the light default, so no default sound or
        // vibration is requested.
        build.defaults = Notification.DEFAULT_LIGHTS;
        // The fixed id 110 means each repeated start re-posts the same notification instead of
        // adding another.
        startForeground(110, build);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        super.onDestroy();
    }
}
