/*
 * Service that, once created, scans photo folders on a background thread and, when destroyed with
 * no activity open, ends the process.
 */
package cn.finalteam.galleryfinal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.utils.PhotoTools;
import cn.finalteam.toolsfinal.ActivityManager;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;

import java.util.ArrayList;

public class PreGalleryLoadService extends Service{

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadPool.post(() -> {
            // The folder list passed in is new and then discarded, so only the scan's side effects
            // are kept.
            PhotoTools.getAllPhotoFolder(PreGalleryLoadService.this, new ArrayList<>(), false);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("GALLERY_SERVICE", "onDestroy PreGalleryLoadService");
        try {
            // The process is killed when there is no current activity, or when this check itself
            // throws.
            if (ActivityManager.getActivityManager().currentActivity() ==null) {
                AppUtils.killSelf();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppUtils.killSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service can only be started.
        return null;
    }
}
