// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.node.WXComponentNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page. No JS engine here: render and renderByUrl report onException with code
 * ERROR_NO_ENGINE to the render listener (on the main thread); nothing is rendered and no view is
 * created.
 */
public class WXSDKInstance {
    public static final String ERROR_NO_ENGINE = "-1";
    public static final String MSG_NO_ENGINE = "Weex engine not available: nothing rendered";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Map<String, WXComponentNode> nodeMap = new HashMap<String, WXComponentNode>();
    private IWXRenderListener renderListener;
    private RenderContainer renderContainer;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    /**
     * The flag is ignored in this stub, whereas in Weex it selects whether the JS engine runs in
     * the app's own process.
     */
    public void setUseSingleProcess(boolean useSingleProcess) {
    }

    public Map<String, WXComponentNode> getNodeMap() {
        return nodeMap;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy strategy) {
        reportNoEngine();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy strategy) {
        reportNoEngine();
    }

    /** Shows a prerendered page in the given context; nothing was prerendered here. */
    public void realRender(Context context) {
        this.context = context;
        reportNoEngine();
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /**
     * Always false in this stub, whereas Weex first offers the back press to the page, which may
     * consume it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    /**
     * Unlike Weex's destroy, which also tears down the page's views and its JS instance, this only
     * drops the listener and node map; because the no-engine report rechecks both the flag and the
     * listener when it runs, a destroy before then suppresses that report.
     */
    public void destroy() {
        destroyed = true;
        renderListener = null;
        nodeMap.clear();
    }

    private void reportNoEngine() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (listener != null && !destroyed) {
                    listener.onException(WXSDKInstance.this, ERROR_NO_ENGINE, MSG_NO_ENGINE);
                }
            }
        });
    }
}
