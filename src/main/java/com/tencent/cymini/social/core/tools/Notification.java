/*
 * Builds and posts system notifications through a lazily created singleton that owns one
 * high-importance channel on Android O and later. Posting goes through the private builder method.
 * It wraps the caller's intent in a PendingIntent keyed by the notification id and hands the built
 * notification to the system NotificationManager. A static counter supplies ids for the public
 * posting method. Five maps, keyed by room id, user id or string ids, hold NotificationData
 * records per kind. The two per-kind clear methods cancel the ids recorded in the chat or greet
 * map and then empty it.
 */
package com.tencent.cymini.social.core.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.tencent.cymini.R;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.tinker.BaseAppLike;

import java.util.HashMap;
import java.util.Iterator;

public class Notification {
    public final static int TYPE_CHAT = 1;
    public final static int TYPE_GREET = 2;
    public final static int TYPE_PK_GAME_RESULT = 3;
    public final static int TYPE_PK_BLACKJACK_REPORT = 4;
    public final static int TYPE_PK_GAME_WEEK_REPORT = 5;
    /**
     * Static and so shared across the class; the public notification method posts under its
     * current value and then increments it, so posts from a fresh process get 0, 1, 2 and so on.
     */
    private static int notificationId;
    private String channelId = "notification_channel";
    private NotificationChannel channel;
    /**
     * Resolved when the singleton is constructed, so BaseAppLike's global context must already be
     * set before the first getInstance call.
     */
    private NotificationManager notificationManager = (NotificationManager) BaseAppLike.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Records keyed by chat room id; clearAllChatNotification reads each record's notificationId
     * to cancel it.
     */
    private HashMap<Long, NotificationData> chatNotificationMap;
    private HashMap<Long, NotificationData> greetNotificationMap;
    private HashMap<String, NotificationData> pkGameNotificationMap;
    private HashMap<String, NotificationData> blackjackNotificationMap;
    private HashMap<String, NotificationData> gameWeekNotificationMap;
    private Vibrator vibrator;

    private static Notification instance;

    private Notification() {

        // Channels exist only from API 26 (O); on older releases the builder's priority decides
        // how the notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            // The channel bypasses Do Not Disturb and vibrates, and VISIBILITY_SECRET keeps the
            // notification off a secure lock screen.
            channel.setBypassDnd(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_SECRET);

            // Creating a channel whose id already exists does not reset settings the user changed
            // on it.
            notificationManager.createNotificationChannel(channel);
        }

        chatNotificationMap = new HashMap<>();
        greetNotificationMap = new HashMap<>();
        pkGameNotificationMap = new HashMap<>();
        blackjackNotificationMap = new HashMap<>();
        gameWeekNotificationMap = new HashMap<>();

        vibrator = (Vibrator) BaseAppLike.getGlobalContext().getSystemService(Context.VIBRATOR_SERVICE);

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static Notification getInstance() {
        if (null == instance) {
            instance = new Notification();
        }
        return instance;
    }

    private int notification(int notificationId, String title, String content, Intent intent) {

        // setFlags replaces any flags already on the caller's Intent object. CLEAR_TOP with
        // SINGLE_TOP brings an existing instance of the target activity forward, finishing
        // activities above it, and hands it the intent instead of starting a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each notification uses its own id as the request code with FLAG_UPDATE_CURRENT, so only
        // a repost under the same id replaces that notification's intent extras.
        PendingIntent p = PendingIntent.getActivity(BaseAppLike.getGlobalContext(), notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The channel id is passed on every release; NotificationCompat ignores it below O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseAppLike.getGlobalContext(), channelId);
        builder.setTicker(content);
        builder.setAutoCancel(true);
        builder.setContentIntent(p);
        builder.setDefaults(android.app.Notification.DEFAULT_ALL);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // A distinct group per id keeps each notification separate instead of bundling them
        // together.
        builder.setGroup("group" + notificationId);
        builder.setSmallIcon(R.drawable.small_app_icon);
        builder.setColor(BaseAppLike.getGlobalContext().getResources().getColor(R.color.notification_color));
        // The large icon bitmap is decoded from resources again on every post.
        builder.setLargeIcon(BitmapFactory.decodeResource(BaseAppLike.getGlobalContext().getResources(), R.drawable.app_icon));
        // PRIORITY_MAX matters below O, where there is no channel importance to decide heads-up
        // display.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        android.app.Notification notification = builder.build();

        // This assignment replaces the whole flags field produced by build(), leaving
        // FLAG_AUTO_CANCEL as the only flag set.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(notificationId, notification);
        return Notification.notificationId;
    }


    /**
     * Worked case: with the counter at 5, the notification is posted under id 5, and the method
     * returns 6, the counter's value after the increment.
     */
    public int notification(String title, String content, Intent intent) {
        notification(Notification.notificationId++, title, content, intent);

        return Notification.notificationId;
    }

    public void chatNotification(long roomid, String title, String content, Intent intent) {
        ActivityManager.isForeground();

    }

    public void greetNotification(long userid, String title, String content, Intent intent) {
        if (ActivityManager.isForeground()) {
            return;
        }

    }

    public void pkGameNotification(String notificationId, String title, String content, Intent intent) {

        if (ActivityManager.isForeground()) {
            vibrate();
        }
    }

    public void blackjackNotification(String notificationId, String title, String content, Intent intent) {

        if (ActivityManager.isForeground()) {
            vibrate();
        }
    }

    public void gameWeekNotification(String notificationId, String title, String content, Intent intent) {
        if (ActivityManager.isForeground()) {
            vibrate();
        }
    }

    public void giftNotification(String notificationId, String content, String pushExt, Intent intent) {
        if (ActivityManager.isForeground()) {
            vibrate();
        }
    }

    /**
     * Cancels each chat notification recorded in the map, then empties the map; notifications of
     * other kinds stay visible.
     */
    public void clearAllChatNotification() {
        Iterator<NotificationData> notificationDataIterator = chatNotificationMap.values().iterator();
        while (notificationDataIterator.hasNext()) {
            NotificationData notificationData = notificationDataIterator.next();
            notificationManager.cancel(notificationData.notificationId);

        }
        chatNotificationMap.clear();
    }

    public void clearAllGreetNotification() {
        Iterator<NotificationData> notificationDataIterator = greetNotificationMap.values().iterator();
        while (notificationDataIterator.hasNext()) {
            NotificationData notificationData = notificationDataIterator.next();
            notificationManager.cancel(notificationData.notificationId);

        }
        greetNotificationMap.clear();
    }

    /**
     * cancelAll removes every notification this app has posted, but only the chat and greet maps
     * are emptied here.
     */
    public void clearAllNotification() {
        notificationManager.cancelAll();
        chatNotificationMap.clear();
        greetNotificationMap.clear();
    }

    public void vibrate() {
        return;

    }

    /**
     * Record of one posted notification: its kind, the id it was posted under and its title, with
     * count starting at 1.
     */
    private static class NotificationData {
        public int type;
        public int notificationId;
        public String title;

        public int count = 1;

        public NotificationData(int type, int notificationId, String title) {
            this.type = type;
            this.notificationId = notificationId;
            this.title = title;
        }

    }
}
