/*
 * Measures frames per wall-clock second with a Choreographer frame callback that re-posts itself
 * while running, and reports the count of the last complete second. resume sets the running flag,
 * installs a Printer for main-Looper message logging and posts the callback. pause clears the
 * flag, so the chain ends after the next frame, and removes the printer.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;
import android.view.Choreographer;

import com.tencent.solromex.log.Logger;

public class FrameCounter implements Monitorable {

    public long curSeconds = 0;
    public int curFrameCount = 0;
    public int lastMaxFrame = 0;
    boolean isRuning = false;
    private static final long MAX_NORMAL_GAP = 200;
    private long dispatchStartTime = 0;

    private Printer printer = new Printer() {
        @Override
        public void println(String x) {

            if (x == null) {
                return;
            }

            // The main Looper logs a line starting with ">>>>>" before dispatching each message
            // and one starting with "<<<<<" after it.
            if (x.contains(">>>>>")) {
                dispatchStartTime = System.currentTimeMillis();
            } else if (x.contains("<<<<<")) {
                long dispatchEndTime = System.currentTimeMillis();
                long gap = dispatchEndTime - dispatchStartTime;
            }

        }
    };

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Integer division gives the whole second of the frame time. When it changes, the
            // finished second's count becomes lastMaxFrame and counting restarts at 1 for this
            // frame. For example, 58 frames in second 100 followed by a frame at 101.02 s set
            // lastMaxFrame to 58.
            long seconds = frameTimeNanos / 1000000000;
            if (curSeconds != seconds) {
                lastMaxFrame = curFrameCount;
                curFrameCount = 1;
                curSeconds = seconds;
            } else {
                curFrameCount++;
            }
            if (isRuning) {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        }
    };
    HandlerThread handlerThread;
    Handler handler;

    public FrameCounter(boolean autoStart) {
        isRuning = autoStart;
        handlerThread = new HandlerThread("frame_counter");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        if (autoStart) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public String onGetContent() {
        // A count from 1 to 49 is logged as low; 0 means no full second has been measured yet and
        // is shown as "--".
        if (lastMaxFrame > 0 && lastMaxFrame < 50) {
            Logger.e("frameCounter", "帧率" + lastMaxFrame + "，低于预期");
        }
        return "frame : " + (lastMaxFrame == 0 ? "--" : lastMaxFrame);
    }

    @Override
    public void pause() {
        isRuning = false;
        Looper.getMainLooper().setMessageLogging(null);

    }

    @Override
    public void resume() {
        isRuning = true;
        Looper.getMainLooper().setMessageLogging(printer);
        // Removing before posting keeps repeated resume calls from running two callback chains
        // that would double the count.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

}
