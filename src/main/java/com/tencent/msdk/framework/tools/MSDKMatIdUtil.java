/*
 * Supplies a matId to a callback, preferring the value cached in the settings table under "matId".
 * When none is cached, a background thread polls UserAction.getQIMEI once a second for up to
 * sMatIdTimeOut milliseconds. It caches the first non-empty result and reports it through
 * onSuccess, or calls onTimeout when time runs out. The cached path calls back on the caller's
 * thread, and the polling path calls back on the new thread.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

public class MSDKMatIdUtil {

    /**
     * Polling window in milliseconds, so about ten attempts one second apart.
     */
    private static long sMatIdTimeOut = 10 * 1000;

    private static String mMatId = "";

    public interface MatIdCallback {
        void onSuccess(String matId);

        void onTimeout();
    }

    public static void reqMatid(final MatIdCallback cb) {
        String cacheMatId = SettingDBHelper.get("matId");
        if (T.ckIsEmpty(cacheMatId)) {
            new Thread() {
                @Override
                public void run() {
                    long beginTime = System.currentTimeMillis();
                    while (System.currentTimeMillis() < beginTime + sMatIdTimeOut) {
                        try {
                            String matId = UserAction.getQIMEI();
                            if (T.ckIsEmpty(matId)) {
                                sleep(1000);
                            } else {
                                mMatId = matId;
                                MLog.i("Got reqMatid: " + matId);
                                SettingDBHelper.save("matId", matId);
                                cb.onSuccess(matId);
                                return;
                            }
                        } catch (InterruptedException e) {
                            // An interruption or any other exception ends the thread with neither
                            // callback invoked.
                            e.printStackTrace();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    MLog.e("reqMatid matid timeout!");
                    cb.onTimeout();
                }
            }.start();
        } else {
            cb.onSuccess(cacheMatId);
        }
    }
}
