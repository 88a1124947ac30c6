/*
 * Gives the game one process-wide embedded web view, passing lifecycle events and open, close,
 * background and messaging calls straight through to it. Web-view events arrive at an internal
 * observer. That observer first hands each event to the observer the game registered, if one is
 * set, and then to a native callback, so the native side is notified whether or not a Java
 * observer exists.
 */
package com.tencent.msdk.emweb.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.api.WGEmbeddedWebViewObserver;
import com.tencent.msdk.emweb.core.EmbeddedWebView;

public class EmWebApi {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile EmWebApi instance = null;

    // 1.内嵌WebView及游戏回调
    private EmbeddedWebView emWeb = null;
    private WGEmbeddedWebViewObserver gameObserver = null;
    // 2.内部回调类
    private WGEmbeddedWebViewObserver innerObserver = new WGEmbeddedWebViewObserver()
    {
        @Override
        public void OnJsCallback(String jsonParams) {
            // The game observer is optional; the native callback after it runs either way.
            if (gameObserver != null)
            {
            	gameObserver.OnJsCallback(jsonParams);
            }
            EmWebOnJsCallback(jsonParams);
        }

        @Override
        public void OnWebProgressChanged(String url, float progress) {
            if (gameObserver != null)
            {
            	gameObserver.OnWebProgressChanged(url, progress);
            }
            EmWebOnWebProgressChanged(url, progress);
        }

        @Override
        public void OnWebClose() {
            if (gameObserver != null)
            {
            	gameObserver.OnWebClose();
            }
            EmWebOnWebClose();
        }
    };

    
    // 3.单例对象
    public static EmWebApi getInstance() {
        if (instance == null) {
            // Locks on the EmbeddedWebView class object. The second null check stops two threads
            // that both passed the first check from each building an instance.
            synchronized (EmbeddedWebView.class) {
                if (instance == null) {
                    instance = new EmWebApi();
                }
            }
        }
        return instance;
    }

    // 4.构造实例对象，并注入内部回调类
    private EmWebApi() {
        emWeb = new EmbeddedWebView();
        // The inner observer is attached once here, so later changes to the game observer need no
        // re-registration with the web view.
        emWeb.setObserver(innerObserver);
    }

    // 6.相关回调接口
    public void init(Activity activity) 
    {
    	emWeb.setActivity(activity);
	}
    
    public void onResume() 
    {
    	emWeb.onResume();
	}
    
    public void onStop()
    {
    	emWeb.onStop();
    }
    
    public void onDestroy()
    {
    	emWeb.onDestroy();
    }
    
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		emWeb.onActivityResult(requestCode, resultCode, data);
	}
    
    // 7.相关基础业务
    public void setEmbeddedWebviewObserver(WGEmbeddedWebViewObserver observer) {
        // Read on every event, so a new observer takes effect from the next callback. Null stops
        // game callbacks but not the native ones.
        gameObserver = observer;
    }

    public int openWeb(String url){  return emWeb.openWeb(url); }
    public int openWebWithData(String url, byte[] data)
    {
    	return emWeb.openWebWithData(url, data);
    }
    public int closeWeb() { return emWeb.closeWeb(); }
    public void sendToWebJs(String json) { emWeb.sendToWebJs(json); }
    public boolean setWebViewBackground(byte[] data){return emWeb.setWebViewBackground(data);}

    // 8.回调JNI方法
    private static native void EmWebOnWebProgressChanged(String url, float progress);
    private static native void EmWebOnJsCallback(String jsonParams);
    private static native void EmWebOnWebClose();
}
