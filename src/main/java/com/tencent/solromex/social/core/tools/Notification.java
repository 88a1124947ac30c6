/*
 * Posts system notifications through a lazily created singleton that holds the NotificationManager
 * and Vibrator of the global application context. The public notification(...) takes each id from
 * a static counter and hands it to the private builder, which wraps the intent in a PendingIntent
 * keyed by that id and posts it. The per-type entry points first check whether the app is in the
 * foreground. The clear methods cancel the ids recorded in the chat and greet maps, or every
 * notification of the app, and then empty those maps.
 */
package com.tencent.solromex.social.core.tools;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;

import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;

import java.util.HashMap;

public class Notification {
    private static Notification instance = null;
    private NotificationManager   notificationManager;
    /**
     * Maps a long key to the notification posted for it, so clearAllChatNotification can cancel
     * each one by its stored id.
     */
    private HashMap<Long, NotificationData> chatNotificationMap = new HashMap<>();
    private HashMap<Long, NotificationData> greetNotificationMap = new HashMap<>();
    private HashMap<String, NotificationData> pkGameNotificationMap = new HashMap<>();
    private HashMap<String, NotificationData> blackjackNotificationMap = new HashMap<>();
    private HashMap<String, NotificationData> gameWeekNotificationMap = new HashMap<>();
    /**
     * Static counter for the ids of notifications posted through the public notification(...). It
     * is only ever incremented, so each post gets its own id and its own PendingIntent request
     * code.
     */
    private static int notificationId = 0;
    private Vibrator vibrator;

    public final static int TYPE_CHAT = 1;
    public final static int TYPE_GREET = 2;
    public final static int TYPE_PK_GAME_RESULT = 3;
    public final static int TYPE_PK_BLACKJACK_REPORT = 4;
    public final static int TYPE_PK_GAME_WEEK_REPORT = 5;

    /**
     * The instance is created on the first call. The constructor reads system services from the
     * global context, so that context must exist before the first call.
     */
    public static Notification getInstance() {
        if (instance == null) {
            instance = new Notification();
        }
        return instance;
    }

    private Notification() {
        notificationManager = (NotificationManager) BaseAppLike.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) BaseAppLike.getGlobalContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Record of a posted notification: its type, the id used with NotificationManager, a count
     * starting at 1, and a title.
     */
    static private class NotificationData {
        public int type;
        public int notificationId;
        public int count = 1;
        public String title;

        public NotificationData(int type, int id, String title) {
            this.type = type;
            notificationId = id;
            this.title = title;

        }
    }

    private int notification(int id, String title, String content, Intent intent) {
        // CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing instance of the target activity
        // and clear the activities above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The id is the request code with FLAG_UPDATE_CURRENT, so only a repost under the same id
        // replaces that notification's intent extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseAppLike.getGlobalContext(), id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseAppLike.getGlobalContext());
        builder.setTicker(content);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        builder.setDefaults(NotificationCompat.DEFAULT_ALL);//打开呼吸灯、声音、震动提醒

        builder.setContentTitle(title);//设置通知栏标题
        builder.setContentText(content);
        // Each id gets its own group key, so notifications with different ids are not bundled
        // together.
        builder.setGroup("group" + id);
        builder.setSmallIcon(R.drawable.small_app_icon);
        builder.setColor(BaseAppLike.getGlobalContext().getResources().getColor(R.color.notification_color));
        builder.setLargeIcon(BitmapFactory.decodeResource(BaseAppLike.getGlobalContext().getResources(), R.drawable.app_icon));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        android.app.Notification notification = builder.build();
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);
        // Returns the shared counter's current value, not the id that was just posted.
        return notificationId;
    }

    /**
     * Posts under the current counter value, then returns the value after the increment. With the
     * counter at 0, the notification gets id 0 and the call returns 1.
     */
    public int notification(String title, String content, Intent intent) {
        notification(notificationId++, title, content, intent);
        return notificationId;
    }

    public void chatNotification(long Uin, String title, String content, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
        }
    }

    public void greetNotification(long Uin, String title, String content, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
        }
    }

    public void vibrate() {
    }

    /**
     * In the foreground this only calls vibrate() and returns, so no notification is posted while
     * the app is in the foreground.
     */
    public void pkGameNotification(String title, String content, String id, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
            vibrate();
            return;
        }
    }

    public void blackjackNotification(String title, String content, String id, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
            vibrate();
            return;
        }
    }

    public void gameWeekNotification(String title, String content, String id, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
            vibrate();
            return;
        }
    }
    
    public void giftNotification(String title, String content, String id, Intent intent) {
        if (BaseAppLike.isApplicationForeground()) {
            vibrate();
            return;
        }
    }

    /**
     * Cancels each recorded chat notification by its id, then empties the map so the same ids are
     * not cancelled again.
     */
    public void clearAllChatNotification() {
        for (NotificationData data : chatNotificationMap.values()) {
            notificationManager.cancel(data.notificationId);
        }
        chatNotificationMap.clear();
    }

    public void clearAllGreetNotification() {
        for (NotificationData data : greetNotificationMap.values()) {
            notificationManager.cancel(data.notificationId);
        }
        greetNotificationMap.clear();
    }

    /**
     * cancelAll removes every notification this app posted, including ones held in no map, but
     * only the chat and greet maps are emptied.
     */
    public void clearAllNotification() {
        notificationManager.cancelAll();
        chatNotificationMap.clear();
        greetNotificationMap.clear();
    }

}
