/*
 * Drawer layout that inflates the debug menu into itself and handles its clicks. Report-today and
 * log-point clicks go to the listener given through setDebugGestureViewListener. The other items
 * act directly: they open a fragment on the top activity, post a flush-log event across processes,
 * or start or stop method tracing. Every action except the log point closes the drawers
 * afterwards.
 */
package com.tencent.solromex.social.module.setting.debug.debuggesture;

import android.content.Context;
import android.os.Debug;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.event.interprocess.log.FlushLogEvent;
import com.tencent.solromex.social.core.widget.WatermarkView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;

public class DebugGestureView extends EdgeDrawerLayout implements View.OnClickListener {
    /**
     * Null until set, so report and log-point clicks do nothing before then.
     */
    private DebugGestureViewListener listener;

    private WatermarkView watermarkView;
    /**
     * Kept so setReportLogButtonText can change the label after construction.
     */
    private TextView reportTodayText;

    public DebugGestureView(Context context) {
        super(context);
        initViews(context);
    }

    public DebugGestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DebugGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void setDebugGestureViewListener(DebugGestureViewListener listener) {
        this.listener = listener;
    }


    public void setReportLogButtonText(String txt) {
        if (reportTodayText != null) {
            reportTodayText.setText(txt);
        }
    }

    /**
     * All three constructors call this, so the children exist right after construction. The layout
     * must contain every id used here, because the lookups are used without null checks.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_debug_gesture, this);
        reportTodayText = (TextView) findViewById(R.id.report_today_txt);
        watermarkView = (WatermarkView) findViewById(R.id.watermark);
        reportTodayText.setOnClickListener(this);
        findViewById(R.id.log_write_txt).setOnClickListener(this);
        findViewById(R.id.debug_txt).setOnClickListener(this);
        findViewById(R.id.xlog_flush_txt).setOnClickListener(this);
        findViewById(R.id.debug_start_trace).setOnClickListener(this);
        findViewById(R.id.debug_stop_trace).setOnClickListener(this);
    }

    public void setWatermarkViewContent(String content) {
        // Not null-checked; this relies on the watermark id being in the inflated layout.
        watermarkView.setWatermark(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_today_txt:
                if (listener != null) {
                    listener.onReportTodayRequested();
                    // The drawers close only when a listener handled the click.
                    closeDrawers();
                }
                break;
            case R.id.log_write_txt:
                if (listener != null) {
                    // Unlike the other items, this leaves the drawers open.
                    listener.onLogWriteRequested();
                }
                break;
            case R.id.debug_txt:
                // Uses the static top activity rather than this view's context.
                StartFragment.launchTreasureArenaFragment(BaseFragmentActivity.sTopActivity);
                closeDrawers();
                break;
            case R.id.xlog_flush_txt:
                InterProcessEventBus.getInstance().post(new FlushLogEvent());
                closeDrawers();
                break;
            case R.id.debug_start_trace:
                // Starts Android method tracing under the fixed name shown; the stop item ends it.
                Debug.startMethodTracing("yolo");
                closeDrawers();
                break;
            case R.id.debug_stop_trace:
                Debug.stopMethodTracing();
                closeDrawers();
                break;
            default:
                break;
        }
    }

}
