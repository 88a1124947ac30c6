/*
 * Floating, draggable overlay that summarizes network status from NetworkTracer: a connection
 * indicator, the current network type, the newest push and up to three of the newest requests. It
 * is a lazily created singleton. inflateContentView builds the views and getInitialLayoutParams
 * places the window at the top left without focus. Each onEventMainThread handler returns early
 * when getEnable() is false and skips views that are not inflated yet. Tapping the overlay opens
 * NetworkMonitorDetailActivity.
 */
package com.tencent.solromex.social.core.tools.NetworkMonitor;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.tools.MonitorWindow.DragableWindow;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.PushInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.RequestInfoEvent;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.NetworkStateUtils;

public class NetworkMonitorWindow extends DragableWindow {
    private static boolean enable;

    private static NetworkMonitorWindow instance;

    private View     connectIndicator;

    private TextView networkTitle;
    private TextView pushTitle;
    private TextView requestTitle;

    private final int REFRESH_GAP = 1000;

    public static NetworkMonitorWindow getInstance() {
        // The lock covers only creation, so callers racing on the first call still share one
        // instance.
        synchronized (NetworkMonitorWindow.class) {
            if (instance == null) {
                instance = new NetworkMonitorWindow();
            }
        }
        return instance;
    }
    private NetworkMonitorWindow() {
    }

    @Override
    protected String getTitle() {
        return "网络监控";
    }


    /**
     * Fills the views from the tracer's current state by running each handler once; because the
     * handlers skip null views, nothing shows unless inflateContentView has already run.
     */
    public static void init(){
         getInstance().initUI();
    }
    private void initUI() {
        refresh();
    }

    private void refresh() {
        onEventMainThread(new NetworkInfoEvent());
        onEventMainThread(new PushInfoEvent());
        onEventMainThread(new RequestInfoEvent());
        onEventMainThread(new com.tencent.solromex.social.core.network.NetworkChangedEvent(false));
    }


    @Override
    public ViewGroup inflateContentView(LayoutInflater inflater) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.view_debug_network_lite, null);


        connectIndicator = contentView.findViewById(R.id.connect_indicator);
        networkTitle = (TextView) contentView.findViewById(R.id.network_title);
        pushTitle = (TextView) contentView.findViewById(R.id.push_title);
        requestTitle = (TextView) contentView.findViewById(R.id.request_title);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                // required for startActivity to succeed.
                Intent intent = new Intent(BaseAppLike.getGlobalContext(), NetworkMonitorDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseAppLike.getGlobalContext().startActivity(intent);
            }
        });

        // Drag handling is attached to the same root view that takes the click.
        setDragable(contentView);

        return contentView;
    }

    @Override
    public WindowManager.LayoutParams getInitialLayoutParams() {
        // TYPE_PHONE is a system overlay window type, and FLAG_NOT_FOCUSABLE leaves key input with
        // the windows beneath it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.format = PixelFormat.TRANSPARENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.TOP;

        return params;
    }

    public void onEventMainThread(NetworkInfoEvent event) {
        if (! getEnable()) return;
        int tagResId = R.drawable.network_state_disconnect;
        // States 1 and 3 share the connecting drawable; unknown codes keep the disconnected one.
        switch (NetworkTracer.networkState) {
            case 0:
                tagResId = R.drawable.network_state_disconnect;
                break;
            case 1:
                tagResId = R.drawable.network_state_connecting;
                break;
            case 2:
                tagResId = R.drawable.network_state_connected;
                break;
            case 3:
                tagResId = R.drawable.network_state_connecting;
                break;
        }
        if (connectIndicator != null) {
            connectIndicator.setBackgroundResource(tagResId);
        }
    }

    public void onEventMainThread(PushInfoEvent event) {
        if (! getEnable()) return;
        if (pushTitle != null) {
            // pushArray holds the newest entry first, so index 0 is the latest push; entries carry
            // font markup, hence Html.fromHtml. An empty list shows the plain label Push.
            pushTitle.setText(Html.fromHtml(NetworkTracer.pushArray.size() > 0 ? NetworkTracer.pushArray.get(0) : "Push"));
        }
    }

    public void onEventMainThread(com.tencent.solromex.social.core.network.NetworkChangedEvent event) {
        if (! getEnable()) return;
        if (networkTitle != null) {
            networkTitle.setText("当前网络:" + NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext()));
        }
    }

    public void onEventMainThread(RequestInfoEvent event) {
        if (! getEnable()) return;
        String result = "Request";
        if (NetworkTracer.requestArray.size() > 0) {
            result = "";
            // Joins at most the three newest requests with <br/> breaks; e.g. five entries give
            // indexes 0, 1 and 2.
            for (int i = 0; i < Math.min(3, NetworkTracer.requestArray.size()); i ++) {
                result += NetworkTracer.requestArray.get(i) + "<br/>";
            }
        }
        if (requestTitle != null) {
            requestTitle.setText(Html.fromHtml(result));
        }
    }
}
