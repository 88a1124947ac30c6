package com.tencent.zennoren.apollo.iips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.apollo.iips.ApolloIIPSUpdateCallBack;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The resource update's manager (the app's resource check at every start): what its listener hears once the check fails. */
@RunWith(RobolectricTestRunner.class)
public class ApolloIIPSManagerTest {

    // Breaks if destroy (called on a failure) leaves the smoothed progress running: it went on feeding onProgress for up to 17 s after onFail.
    @Test
    public void noProgressAfterAFailedCheck() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        AtomicInteger progressAfterFail = new AtomicInteger();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        ApolloIIPSManager manager = new ApolloIIPSManager(new ApolloIIPSManager.RequestParam(1, 2, new JSONArray(), "0.0.0.0",
                new File(dir, "ifs").getPath(), new File(dir, "res").getPath()), new ApolloIIPSManager.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo newV, long updateTime, String resPath, boolean hasExtraDownloadFiles) {
            }

            @Override
            public void onProgress(int stage, String stageDesc, String total, String now, float progress, String speed, boolean hasExtraDownloadFiles) {
                if (failed.getCount() == 0) {
                    progressAfterFail.incrementAndGet();
                }
            }

            @Override
            public void onFail(int stage, int errorCode, String msg, String desc, IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
                failed.countDown();
            }

            @Override
            public void onGetNewVersionInfo(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo info) {
            }

            @Override
            public void onActionMsgArrive(String msg, String customStr, boolean isUpdateStrEdge, boolean hasExtraDownloadFiles) {
            }
        });
        manager.startIIPSDownload();
        // the stand-in's version check fails on the timer's first poll, a second after the start
        assertTrue("onFail", failed.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // at most the one progress already posted when the check failed
        assertTrue("progress reported after the failure: " + progressAfterFail, progressAfterFail.get() <= 1);
    }
}
