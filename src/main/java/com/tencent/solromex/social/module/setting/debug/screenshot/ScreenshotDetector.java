/*
 * Process-wide singleton that watches the MediaStore image tables and tells listeners when a new
 * row looks like a screenshot. register starts a background HandlerThread and installs one
 * ContentObserver on the internal and external image URIs. Each change reads only the newest row.
 * It dispatches when the app is in the foreground, the image is at least screen-sized, the path
 * has a screenshot keyword and the photo was taken within ten seconds. Listeners are called on the
 * handler thread from a copy of the list.
 */
package com.tencent.solromex.social.module.setting.debug.screenshot;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.zennoren.lib.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScreenshotDetector {

    private static final String LOG_TAG = "b";

    /**
     * Replaced on every register call; handleMediaChange can rely on it because an observer only
     * exists after register has set it.
     */
    private Application application;
    private static volatile ScreenshotDetector sInstance;
    /**
     * Once set, later register calls return early, so the observer is registered one time.
     */
    private DetectorObserver observer;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Guarded by synchronizing on the list itself in add, remove and notify.
     */
    private ArrayList<ScreenshotListener> listeners = new ArrayList<>();

    //查询媒体库时读取的列
    private static final String[] PROJECTION_COLUMNS = new String[]{
            MediaStore.Images.ImageColumns.DATA,// 地址
            MediaStore.Images.ImageColumns.DATE_TAKEN,// 时间戳
            MediaStore.Images.ImageColumns.WIDTH,// 图片宽
            MediaStore.Images.ImageColumns.HEIGHT// 图片高
    };

    // 关键字
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};

    /**
     * Holds the detector weakly; onChange runs on the handler passed in, which is the detector's
     * background thread.
     */
    private static class DetectorObserver extends ContentObserver {


        WeakReference<ScreenshotDetector> detector;

        //回调运行在传入的 handler 所在线程
        DetectorObserver(Handler handler, ScreenshotDetector screenshotDetector) {
            super(handler);
            detector = new WeakReference<>(screenshotDetector);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            ScreenshotDetector screenshotDetector = detector.get();
            if(screenshotDetector!=null) {
                screenshotDetector.handleMediaChange(uri);
            }
        }
    }

    private ScreenshotDetector() {
    }

    public static ScreenshotDetector getInstance() {
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (ScreenshotDetector.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotDetector();
                }
            }
        }
        return sInstance;
    }

    public void addListener(ScreenshotListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so repeated registration adds a listener
            // only once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ScreenshotListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    private void ensureHandlerThread() {
        //保证从该方法开始运行的线程是单例的
        if (handlerThread == null) {
            handlerThread = new HandlerThread(LOG_TAG + "_handler_thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public void register(Application application) {
        this.application = application;
        ensureHandlerThread();
        if (observer != null) {
            // The early return comes after the application and thread are set, so a repeat call
            // still updates the application.
            return;
        }
        observer = new DetectorObserver(handler, this);
        // The false argument means changes under descendant URIs are not reported to this
        // observer.
        this.application.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, observer);
        this.application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);

    }


    //读取最新一张图片的信息并判断是否为截屏
    private void handleMediaChange(Uri uri) {
        Cursor cursor = null;
        String data = null;
        long dateTaken = 0;
        int width = 0;
        int height = 0;
        try {
            // Sorting by date_added descending puts the newest row first, and only that row is
            // read.
            cursor = application.getContentResolver().query(uri, PROJECTION_COLUMNS, null, null, "date_added desc");
            if (null == cursor) {
                // A null cursor or an empty result ends the check without dispatching.
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }

            data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
            height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
            Log.d(LOG_TAG, "data =" + data + ",dateTaken=" + dateTaken + ",width=" + width + ",height=" + height);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Throwable ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        if (!TextUtils.isEmpty(data)) {
            // All four checks are computed before the test, so the log line below reports each
            // one.
            boolean isForeground = isAppForeground();
            boolean isValidSize = isValidSize(width, height);
            boolean isValidName = containsScreenshotKeyword(data);
            boolean isValidTime = isRecent(dateTaken);

            if (isForeground && isValidSize && isValidName && isValidTime) {
                dispatchScreenshot(data);
            }
            Log.d(LOG_TAG, "Valid shot isForeground=" + isForeground + ",isValidSize=" + isValidSize + ",isValidName=" + isValidName + ",isValidTime=" + isValidTime);
        }
    }

    private void notifyListeners(String path) {
        ArrayList<ScreenshotListener> snapshot;
        synchronized (listeners) {
            // Copying under the lock lets listeners add or remove themselves during onScreenshot,
            // and the lock is not held while they run.
            snapshot = new ArrayList<>(listeners);
        }
        for (ScreenshotListener listener : snapshot) {
            listener.onScreenshot(path);
        }
    }


    private void dispatchScreenshot(String path) {
        notifyListeners(path);
    }


    /**
     * 判断图片是否是10秒之内的
     */
    private boolean isRecent(long takenTime) {
        // Works in milliseconds. For an image taken at T, a change handled at T+3000 passes and
        // one at T+12000 fails; a DATE_TAKEN later than now also passes.
        return System.currentTimeMillis() - takenTime < 10 * 1000;
    }


    /**
     * 根据关键字判断截屏
     */
    private boolean containsScreenshotKeyword(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Lower-casing makes the keyword match case-insensitive; for example, a path holding
        // "Screenshot_1.png" matches "screenshot".
        String lowerPath = path.toLowerCase();

        for (String keyword : SCREENSHOT_KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAppForeground() {
        return ActivityManager.isForeground();
    }


    /**
     * 判断图片大小
     */
    private boolean isValidSize(int width, int height) {
        // Both sides must reach the screen size. A 1080x2340 image on a 1080x2340 screen passes,
        // but a 2340x1080 landscape image fails the height check.
        return width >= ScreenUtils.getScreenWidth(application) && height >= ScreenUtils.getScreenHeight(application);
    }


}
