/*
 * Singleton floating performance panel built on DragableWindow that shows one text line per
 * Monitorable: PSS memory, frame rate, thread counts, traffic and CPU usage. While expanded, a
 * loop on a background "calc" HandlerThread collects the text of all monitors about once per
 * second and posts it to the main thread for the TextView. Minimizing pauses the monitors and
 * stops rescheduling; expanding resumes them and restarts the loop. Because getEnable returns
 * false, the constructor returns before creating handlers or monitors.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.tencent.solromex.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MonitorWindow extends DragableWindow {


    private static MonitorWindow instance;
    private ArrayList<Monitorable> monitorableArrayList = new ArrayList<>();
    private TextView textView;

    private MonitorWindow(){
        if(!getEnable()) {
            return;
        }

        // Monitor text is gathered on the calc thread and applied to the TextView through
        // uiHandler on the main thread.
        this.uiHandler = new Handler(Looper.getMainLooper());
        Looper selfLooper = Looper.myLooper();
        this.calcThread = new HandlerThread("calc");
        this.calcThread.start();
        calcHandler = new Handler(calcThread.getLooper());

        monitorableArrayList.add(new Monitorable() {
            @Override
            public String onGetContent() {

                // Debug.getPss reports kilobytes; the number is grouped by the default locale, for
                // example 123456 becomes "123,456 kb" in US English.
                long pss = Debug.getPss();
                String pssString = "pss: " + NumberFormat.getNumberInstance().format(pss);
                pssString += " kb";
                return pssString;
            }

            @Override
            public void pause() {

            }

            @Override
            public void resume() {

            }
        });

        // isMinimum() still holds its default true here, so the frame counter starts paused until
        // onMaximum resumes it.
        monitorableArrayList.add(new FrameCounter(!isMinimum()));
        monitorableArrayList.add(new ThreadCounter());
        monitorableArrayList.add(new TrafficStater());
        monitorableArrayList.add(new CpuCalculator());
        initUI();
    }

    @Override
    public ViewGroup inflateContentView(LayoutInflater inflater) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.monitor_window, null);
        this.textView = contentView.findViewById(R.id.monitor_text);
        return contentView;
    }

    public static void init() {
        // Locking on the class ensures that concurrent init calls create only one instance.
        synchronized (MonitorWindow.class) {
            if (instance == null) {
                instance = new MonitorWindow();
            }
        }
    }

    @Override
    public LayoutParams getInitialLayoutParams() {
        // Not focusable, so key input keeps going to the app beneath; on Android O and later the
        // base class replaces the type.
        LayoutParams layPam = new LayoutParams(LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE);
        layPam.format = -3;

        layPam.width = LayoutParams.WRAP_CONTENT;
        layPam.height = LayoutParams.WRAP_CONTENT;
        // Anchored bottom-left, so y is the distance from the bottom edge; saved offsets replace x
        // 0 and y 200.
        layPam.gravity = Gravity.START | Gravity.BOTTOM;
        layPam.x = 0;
        layPam.y = 200;
        return layPam;
    }


    private Handler uiHandler;
    private HandlerThread calcThread;
    private Handler calcHandler;
    /**
     * Delay between refreshes, in milliseconds.
     */
    private final int REFRESH_GAP = 1000;

    @Override
    protected boolean getEnable() {
        return false;
    }

    @Override
    protected String getTitle() {
        return "性能监控";
    }

    private void initUI() {
        if (!getEnable()) {
            return;
        }

        loop();
    }

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            loop();
        }
    };

    /**
     * The loop reschedules itself only while expanded. After minimizing, the next pending run
     * neither refreshes nor posts again, which ends the chain.
     */
    private void loop() {
        refresh();
        if (!isMinimum()) {
            if (calcHandler != null) {
                calcHandler.postDelayed(loopRunnable, REFRESH_GAP);
            }
        }
    }

    @Override
    protected void onMaximum() {
        super.onMaximum();
        if (monitorableArrayList != null) {
            for (Monitorable it : monitorableArrayList) {
                if (it != null) {
                    it.resume();
                }
            }
        }
        loop();
    }

    @Override
    protected void onMinimum() {
        super.onMinimum();
        if (monitorableArrayList != null) {
            for (Monitorable it : monitorableArrayList) {
                if (it != null) {
                    it.pause();
                }
            }
        }
    }

    /**
     * Monitor reads run on the calc thread; the lines are joined with newlines and no trailing
     * newline.
     */
    private void refresh() {
        if (isMinimum()) {
            return;
        }
        if (calcHandler != null) {
            calcHandler.post(new Runnable() {
                @Override
                public void run() {
                    String content = "";
                    for (int i = 0; i < monitorableArrayList.size(); i++) {
                        Monitorable it = monitorableArrayList.get(i);
                        content += it.onGetContent();
                        if (i != monitorableArrayList.size() - 1) {
                            content += "\n";
                        }
                    }
                    final String finalText = content;
                    // The TextView may only be changed on the main thread, so the finished text is
                    // handed to uiHandler.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textView != null) {
                                textView.setText(finalText);
                            }
                        }
                    });
                }
            });
        }
    }
}
