/*
 * Runs MultiDex.install on its own background HandlerThread, then deletes a temp file in the
 * user's external directory and waits two seconds. It then switches back to the main thread to
 * finish the activity with no transition and end the whole process.
 */
package com.tencent.solromex.social.module.dexopt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;

public class DexOptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DexOptActivity", "DexOptActivity onCreate");
        // The thread is started before getLooper is called, because getLooper blocks until the
        // thread's looper exists.
        HandlerThread dexOptThread = new HandlerThread("t_dexopt");
        dexOptThread.start();

        Handler uiHandler = new Handler(Looper.getMainLooper());
        Handler handler = new Handler(dexOptThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("BaseApp", "start MultiDex.install");
                // Install runs on the background looper rather than in onCreate itself, so the
                // main thread is not blocked while it works.
                MultiDex.install(DexOptActivity.this);

                try {
                    String dextempFile = EnvironmentUtil.getUserDirectoryExternal() + "/dexopt.tempfile";
                    // File.delete returns false rather than throwing when the file is absent, so
                    // the catch only covers failures in building the path or in the delete call.
                    boolean dexTempDeleteSuccess = (new File(dextempFile)).delete();
                    Log.d("BaseApp", "delete dex temp file success?" + dexTempDeleteSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // If the sleep is interrupted, it is only logged and the code still goes on to
                    // finish the activity.
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // finish and overridePendingTransition are posted to the main looper because they
                // are called from the background thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BaseApp", "start call finish");
                        DexOptActivity.this.finish();
                        //没有退出动画
                        overridePendingTransition(0, 0);
                        // Exiting right after finish ends the process, so nothing queued after
                        // this in either looper runs.
                        System.exit(0);
                    }
                });
            }
        });
    }
}
