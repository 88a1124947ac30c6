/*
 * Keeps one floating window per process that writes ImageMonitorTracker's static counters as HTML
 * text. The view refreshes on init, when maximised and when an ImageMonitorEvent reaches
 * onEventMainThread. textView exists only after inflateContentView, so any refresh before that, or
 * while getEnable() is false, does nothing. Minimising and maximising switch the tracker's window
 * status, and maximising redraws at once.
 */
package com.tencent.solromex.social.core.tools.imagemonitor;

import android.graphics.PixelFormat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.MonitorWindow.DragableWindow;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorEvent;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorTracker;

/**
 * Floating draggable summary of ImageMonitorTracker: cache sizes, hit rates and the newest network
 * loads. Like the other monitor windows it is shown only where getEnable() allows it; the tracker
 * stops collecting while the window is minimised.
 */
public class ImageMonitorWindow extends DragableWindow {

    private static ImageMonitorWindow instance;

    private TextView textView;

    /**
     * Created lazily under the class lock, so concurrent first calls share one window.
     */
    public static ImageMonitorWindow getInstance() {
        synchronized (ImageMonitorWindow.class) {
            if (instance == null) {
                instance = new ImageMonitorWindow();
            }
        }
        return instance;
    }

    private ImageMonitorWindow() {
    }

    /**
     * Does nothing visible until the content view has been inflated.
     */
    public static void init() {
        getInstance().refresh();
    }

    @Override
    protected String getTitle() {
        return "图片监控";
    }

    @Override
    public ViewGroup inflateContentView(LayoutInflater inflater) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.monitor_window, null);
        textView = contentView.findViewById(R.id.monitor_text);
        // The whole content view acts as the drag handle.
        setDragable(contentView);
        return contentView;
    }

    @Override
    public WindowManager.LayoutParams getInitialLayoutParams() {
        // Not focusable, so key input keeps going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.format = PixelFormat.TRANSPARENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top-end gravity, x=0 hugs the end edge and y=200 is pixels down from the top.
        params.gravity = Gravity.END | Gravity.TOP;
        params.x = 0;
        params.y = 200;
        return params;
    }

    @Override
    protected void onMinimum() {
        ImageMonitorTracker.setMonitorWindowStatus(true);
    }

    @Override
    protected void onMaximum() {
        // Redraws immediately, so the window shows current values rather than those from before it
        // was minimised.
        ImageMonitorTracker.setMonitorWindowStatus(false);
        refresh();
    }

    public void onEventMainThread(ImageMonitorEvent event) {
        refresh();
    }

    private void refresh() {
        if (!getEnable() || textView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Lines are joined with <br/> because the text passes through Html.fromHtml, which treats
        // plain newlines as spaces.
        sb.append("SD: ").append(ImageMonitorTracker.sdCacheNum).append(" / ").append(ImageMonitorTracker.sdCacheCaptity)
                .append(" hit ").append(ImageMonitorTracker.sdCacheHitPercent).append("<br/>");
        sb.append("Mem: ").append(ImageMonitorTracker.memoryCacheNum).append(" / ").append(ImageMonitorTracker.memoryCacheCaptity)
                .append(" hit ").append(ImageMonitorTracker.memoryCacheHitPercent).append("<br/>");
        sb.append("Net queue: ").append(ImageMonitorTracker.networkQueueNum);
        // Newest first: the tracker inserts at index 0.
        for (int i = 0; i < Math.min(3, ImageMonitorTracker.networkQueueArray.size()); i++) {
            // Math.min caps the list at three entries; an empty list adds nothing after the queue
            // count.
            sb.append("<br/>").append(ImageMonitorTracker.networkQueueArray.get(i));
        }
        textView.setText(Html.fromHtml(sb.toString()));
    }
}
