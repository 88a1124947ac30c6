package com.cynovio.game.player.dsbridge;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * The bridge web view of the game player: the DSBridge web view (dsbridge.DWebView) with this
 * package's OnReturnValue for calls into the page, the Java objects the page can reach (by
 * namespace) and whether the page has finished loading. API methods taking this package's
 * CompletionHandler are served by the bridge as is.
 */
public class DWebView extends dsbridge.DWebView {

    private final HashMap<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private boolean pageFinished = false;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addJavascriptObject(Object object, String namespace) {
        super.addJavascriptObject(object, namespace);
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    @Override
    public void removeJavascriptObject(String namespace) {
        super.removeJavascriptObject(namespace);
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void removeAllJavascriptObject() {
        for (String namespace : javaScriptNamespaceInterfaces.keySet()) {
            super.removeJavascriptObject(namespace);
        }
        javaScriptNamespaceInterfaces.clear();
    }

    /**
     * The objects added with addJavascriptObject, by namespace ("" for none).
     */
    public HashMap<String, Object> getJavaScriptNamespaceInterfaces() {
        return javaScriptNamespaceInterfaces;
    }

    public void setPageFinished(boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        if (handler == null) {
            super.callHandler(method, args, (dsbridge.OnReturnValue<T>) null);
            return;
        }
        super.callHandler(method, args, new dsbridge.OnReturnValue<T>() {
            @Override
            public void onValue(T retValue) {
                handler.onValue(retValue);
            }
        });
    }

    @Override
    public void destroy() {
        javaScriptNamespaceInterfaces.clear();
        super.destroy();
    }
}
