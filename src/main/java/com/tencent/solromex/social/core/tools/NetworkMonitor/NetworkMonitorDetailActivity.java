/*
 * Debug screen that shows connection history, link state and uptime, recent pushes and recent
 * requests, all read from NetworkTracer's static lists and fields. It registers on the default
 * EventBus and redraws each section in the matching onEventMainThread handler. onCreate also calls
 * every handler once, so the screen is filled before any event arrives. Buttons post
 * reconnect-test events or time DNS lookups against two fixed hosts. While this screen is resumed
 * the floating monitor window is hidden, and onStop shows it again.
 */
package com.tencent.solromex.social.core.tools.NetworkMonitor;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.architecture.activity.plugins.IActivityPlugin;
import com.tencent.solromex.social.core.event.network.NetworkReconnectTestEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkChecker;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.NetworkMonitor.adapter.TextAdapter;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.LoginInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.PushInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.RequestInfoEvent;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.base.TitleTextBarPlugin;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.NetworkStateUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NetworkMonitorDetailActivity extends SolromexBaseActivity {

    /**
     * Looked up with findViewById in onCreate; the handlers below dereference them, so a handler
     * must not run before those lookups.
     */
    TextView       loginTitle;
    ListView       loginList;
    TextView       connectState;
    TextView       connectTime;
    TextView       networkType;

    ListView       pushList;
    ListView       requestList;

    View pingQQ;
    View pingBaidu;
    TextView pingQQDesc;
    TextView pingBaiduDesc;
    
    /**
     * Filled by the generated ViewBinder rather than by findViewById; onCreate attaches touch
     * listeners to these buttons, so they must already be bound by then.
     */
    @Bind(R.id.network_test_reconnect_kickoff)
    Button    testBtnErrNeedReConnect;

    @Bind(R.id.network_test_reconnect_background)
    Button testBtnBackgroundToForeground;

    @Bind(R.id.network_test_reconnect_network)
    Button testBtnNetworkChanged;

    @Override
    protected void initPlugin(List<IActivityPlugin> plugins) {
        super.initPlugin(plugins);
        plugins.add(new TitleTextBarPlugin(this, "网络详情"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching unregister is in onDestroy; EventBus delivers the onEventMainThread methods
        // on the main thread, which these view updates need.
        EventBus.getDefault().register(this);
        setContentView(R.layout.view_debug_network);

        loginTitle = (TextView) findViewById(R.id.login_title);
        loginList = (ListView) findViewById(R.id.login_list);
        connectState = (TextView) findViewById(R.id.connect_state);
        connectTime = (TextView) findViewById(R.id.connect_time);
        networkType = (TextView) findViewById(R.id.network_type);

        pushList = (ListView) findViewById(R.id.push_list);
        requestList = (ListView) findViewById(R.id.request_list);

        pingQQ = findViewById(R.id.ping_qq);
        pingQQDesc = (TextView) findViewById(R.id.ping_qq_desc);
        pingBaidu = findViewById(R.id.ping_baidu);
        pingBaiduDesc = (TextView) findViewById(R.id.ping_baidu_desc);

        // Each list gets its own TextAdapter, and the handlers cast getAdapter() back to
        // TextAdapter, so another adapter type would break them.
        loginList.setAdapter(new TextAdapter());
        pushList.setAdapter(new TextAdapter());
        requestList.setAdapter(new TextAdapter());

        // Calling the handlers directly renders the tracer's current state at once instead of
        // waiting for the next post; the handlers ignore the contents of the events.
        onEventMainThread(new LoginInfoEvent());
        onEventMainThread(new NetworkInfoEvent());
        onEventMainThread(new PushInfoEvent());
        onEventMainThread(new RequestInfoEvent());
        onEventMainThread(new NetworkChangedEvent(false));

        // Each touch listener acts on ACTION_DOWN only and returns true to consume the whole
        // gesture.
        testBtnErrNeedReConnect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    CustomToastView.showToastView("模拟后台返回错误码3，网络主动断开重连");
                    // Posts SERVER_NEED_RECONNECT to whichever subscriber handles reconnect tests;
                    // the toast describes this as a simulated server error code 3.
                    EventBus.getDefault().post(new NetworkReconnectTestEvent(NetworkReconnectTestEvent.ReconnectType.SERVER_NEED_RECONNECT));
                }
                return true;
            }
        });


        testBtnBackgroundToForeground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    CustomToastView.showToastView("模拟切后台10分钟，再切前台网络重连");
                    EventBus.getDefault().post(new NetworkReconnectTestEvent(NetworkReconnectTestEvent.ReconnectType.BACKGROUND_TO_FOREGROUND));
                }
                return true;
            }
        });



        testBtnNetworkChanged.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    // This button only shows a toast asking for a real network switch and posts no
                    // event.
                    CustomToastView.showToastView("请真实切换手机网络验证");
                }
                return true;
            }
        });

        
        pingQQ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Views that are disabled do not pass touches to their OnTouchListener, so
                    // this blocks a second lookup until one of the callbacks re-enables the view.
                    pingQQ.setEnabled(false);
                    pingQQDesc.setText("QQ.com：连接中");
                    // t1 is taken before the lookup starts; e.g. t1 = 1000 and a success callback
                    // at 1045 show 45ms.
                    final long t1 = System.currentTimeMillis();
                    NetworkChecker.checkDns("www.qq.com", new IResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The listener may be called off the main thread, so the view updates
                            // are posted to the UI thread.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    pingQQ.setEnabled(true);
                                    pingQQDesc.setText("QQ.com：" + (System.currentTimeMillis() - t1) + "ms");
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    pingQQ.setEnabled(true);
                                    pingQQDesc.setText("QQ.com：无法连接");
                                }
                            });
                        }
                    });
                }
                return true;
            }
        });

        // Same flow as the first host: disable the view, show connecting, time the lookup, then
        // re-enable the view in either callback.
        pingBaidu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pingBaidu.setEnabled(false);
                    pingBaiduDesc.setText("Baidu.com：连接中");
                    final long t1 = System.currentTimeMillis();
                    NetworkChecker.checkDns("www.baidu.com", new IResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    pingBaidu.setEnabled(true);
                                    pingBaiduDesc.setText("Baidu.com：" + (System.currentTimeMillis() - t1) + "ms");
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    pingBaidu.setEnabled(true);
                                    pingBaiduDesc.setText("Baidu.com：无法连接");
                                }
                            });
                        }
                    });
                }
                return true;
            }
        });

    }

    public void onEventMainThread(LoginInfoEvent event) {
        long time = 0;
        // A duration is shown only when end is after start; e.g. start 10000 and end 12500 give
        // 2500 ms, shown as 2.5 seconds. When a newer start is later than the last end, no time is
        // shown.
        if (NetworkTracer.loginEndTime - NetworkTracer.loginStartTime > 0) {
            time = (NetworkTracer.loginEndTime - NetworkTracer.loginStartTime);
        }
        loginTitle.setText("建立连接" + (time > 0 ? "耗时" + time / 1000.0f + "秒" : ""));
        ((TextAdapter) loginList.getAdapter()).setData(NetworkTracer.loginArray);
    }

    public void onEventMainThread(NetworkInfoEvent event) {
        String state = "断开";
        // Maps the state code to a label: 0 disconnected, 1 connecting, 2 connected, 3 connecting
        // while waiting for the network; any other value keeps the disconnected default.
        switch (NetworkTracer.networkState) {
            case 0:
                state = "断开";
                break;
            case 1:
                state = "连接中";
                break;
            case 2:
                state = "已连接";
                break;
            case 3:
                state = "连接中(如无网将等待网络恢复后重试)";
                break;
        }
        connectState.setText("状态：" + state);
        // Removing the pending callback before running it keeps a single once-per-second uptime
        // loop, rather than adding another loop on every event.
        ThreadPool.removeUICallback(renderRunnable);
        renderRunnable.run();
    }

    public void onEventMainThread(PushInfoEvent event) {
        ((TextAdapter) pushList.getAdapter()).setData(NetworkTracer.pushArray);
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        // A network change also blanks both DNS result texts, so timings taken on the previous
        // network no longer show.
        networkType.setText("当前网络:" + NetworkStateUtils.getNetType(this));
        pingQQDesc.setText("QQ.com：");
        pingBaiduDesc.setText("Baidu.com：");
    }

    public void onEventMainThread(RequestInfoEvent event) {
        ((TextAdapter) requestList.getAdapter()).setData(NetworkTracer.requestArray);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting uptime loop, which would otherwise keep writing to this
        // activity's views after it is destroyed.
        ThreadPool.removeUICallback(renderRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * While connected, formats now minus networkStartTime as HH:mm:ss in GMT so the elapsed
     * milliseconds read as a duration, e.g. 3,725,000 ms shows 01:02:05, then reposts itself after
     * 1000 ms; any other state shows zeros and ends the loop.
     */
    Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            // state 2 means connected
            if (NetworkTracer.networkState == 2) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                String time = dateFormat.format(new Date(System.currentTimeMillis() - NetworkTracer.networkStartTime));
                connectTime.setText("接入时长：" + time);
                ThreadPool.postUIDelayed(this, 1000);
            } else {
                connectTime.setText("接入时长：00:00:00");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The floating summary window is hidden while this detail screen is visible.
        NetworkMonitorWindow.getInstance().hide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The window returns only when ActivityManager.isForeground() reports true.
        if (ActivityManager.isForeground()) {
            NetworkMonitorWindow.getInstance().show();
        }
    }
}
