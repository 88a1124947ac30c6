/*
 * Connects the process to the HardCoder service once and asks it for performance boosts. Its info
 * and error logs go to Logger and its debug logs are dropped. On the first successful connection
 * it requests the highest level for 8000 ms under the startup scene, always issued from the main
 * thread. startHighestPerformance and startNormalPerformance both call start with mode 1 or 2 and
 * return -1 when disabled or when HardCoderJNI.isCheckEnv fails. Every public call is gated by
 * enable.
 */
package com.zennoren.lib.thread;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;
import com.tencent.mm.hardcoder.HardCoderCallback;
import com.tencent.mm.hardcoder.HardCoderJNI;
import com.tencent.mm.hardcoder.HardCoderLog;

public class HCUtil {

    /**
     * Volatile because it is read and cleared inside the connect callback, which can run off the
     * main thread; once cleared, later successful reconnects do not repeat the startup boost.
     */
    private volatile static boolean firstConnect = true;

    private final static String TAG = "HCUtil";

    private static boolean enable = true;

    public static int shortTime = 3000;
    public static int longTime = 1800000;

    public static void init() {
        try {
            if (enable) {
                // The address is read before anything else so it can be handed to initHardCoder
                // below.
                String servAddr = HardCoderJNI.readServerAddr();
                HardCoderJNI.setHcEnable(enable);

                //true启动调试，会打印调试日志
                HardCoderJNI.setHcDebug(false);
                HardCoderLog.setLog(new HardCoderLog.ILog() {
                    @Override
                    public void d(String tag, String message) {
                    }

                    @Override
                    public void i(String tag, String message) {
                        Logger.i(TAG, "HardCoderLog i " + tag + " " + message);
                    }

                    @Override
                    public void e(String tag, String message) {
                        Logger.i(TAG, "HardCoderLog e " + tag + " " + message);
                    }

                    @Override
                    public void printErrStackTrace(String tag, Throwable throwable, String format, Object... args) {
                        Logger.i(TAG, "HardCoderLog printErrStackTrace " + tag + " " + format);
                    }
                });

                HardCoderJNI.initHardCoder(servAddr, 0, ".hardcoder.client.sock", null, new HardCoderCallback.ConnectStatusCallback() {
                    @Override
                    public void onConnectStatus(boolean isConnectSuccess) {
                        Logger.i(TAG, "initHardCoder callback, isConnectSuccess:" + isConnectSuccess);

                        // Failed connections are only logged here; nothing retries from this
                        // class.
                        if (isConnectSuccess) {
                            if (firstConnect) {
                                firstConnect = false;
                                // The boost is sent from the main thread so that start, which
                                // defaults tids to the calling thread, boosts the main thread
                                // whichever thread delivered the callback.
                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                    startHighestPerformance(null, 8000, HCScence.APP_SCENE_STARTUP);
                                } else {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            startHighestPerformance(null, 8000, HCScence.APP_SCENE_STARTUP);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "HardCoder init failed!");
        }
    }

    public static int startHighestPerformance(@Nullable int[] tids, int suggestTimeout, HCScence scence) {
        return start(tids, suggestTimeout, scence, 1);
    }

    public static int startNormalPerformance(@Nullable int[] tids, int suggestTimeout, HCScence scence) {
        return start(tids, suggestTimeout, scence, 2);
    }

    /**
     * Shared by both public start methods, which differ only in mode; returns -1 without calling
     * native code when disabled or the environment check fails.
     */
    private static int start(@Nullable int[] tids, int suggestTimeout, HCScence scence, int mode) {

        if (enable && HardCoderJNI.isCheckEnv()) {
            // A null or empty list becomes the calling thread alone, e.g. called from the UI
            // thread with null it boosts just the UI thread.
            if (tids == null || tids.length == 0) {
                tids = new int[]{
                        android.os.Process.myTid()
                };
            }

            // The calling thread id is passed again here regardless of which tids were given.
            return HardCoderJNI.startPerformance(0, mode, 1, 1, tids, suggestTimeout, scence.getValue(), 101L, android.os.Process.myTid(), "HCUtil");
        }
        return -1;
    }

    public static void stopHighestPerformance(int ticket) {
        if (enable) {
            HardCoderJNI.stopPerformance(ticket);
        }
    }

    /**
     * Each constant carries an integer code that start passes to startPerformance through
     * getValue.
     */
    public enum HCScence {
        APP_SCENE_UNDEFINE(0),
        APP_SCENE_STARTUP(1),
        APP_SCENE_WINDOW_SWITCH(2),
        APP_SCENE_WINDOW_SCROLL(3),

        APP_SCENE_DATA_LOADING_AND_PROCESS(4),
        APP_SCENE_MULTI_MEDIA_PROCESS(5),
        APP_SCENE_COMMUNICATE(6),
        APP_SCENE_SYSTEM_DEVICE(7),;

        HCScence(int scece) {
            this.scene = scece;
        }

        private int scene;

        public int getValue() {
            return scene;
        }
    }
}
