/*
 * Hosts a Weex page inside a RenderContainer. loadUrl either takes an instance that
 * WXPrerenderManager already preloaded for the URL or creates a fresh WXSDKInstance, attaches this
 * view as its render listener and container, and then renders it from the network or from an app
 * asset. The render callbacks only log timings. The onCreate to onDestroy methods forward the
 * host's lifecycle to the current instance, and they do nothing until loadUrl has created one.
 */
package com.tencent.solromex.weex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.prerender.WXPrerenderManager;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WeexView extends RenderContainer implements IWXRenderListener{
    protected  WXSDKInstance mWXSDKInstance;
    private Map<String, Object> mLoadExtras = new HashMap<>();
    private long loadUrlStart;
    private long onRenderSuccess;
    private static final String TAG = "WeexView";
    /**
     * Counter shared by every WeexView; both fetNewId and loadUrl advance it, so a call to either
     * changes the suffix the next id gets.
     */
    private static AtomicInteger _id = new AtomicInteger(0);
    /**
     * Stays null until the first loadUrl; it is then passed to render and renderByUrl through
     * getWebId as the page's first argument.
     */
    protected String id;

    public WeexView(Context context) {
        super(context);
    }

    public WeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the next value of the counter that loadUrl also uses, so calling this skips a number
     * in later view ids.
     */
    public static int fetNewId(){
        return _id.incrementAndGet();
    }

    public void loadUrl(String url){
        loadUrlStart = System.currentTimeMillis();
        Log.i(TAG,"weex view loadUrl | "+loadUrlStart);
        // A null or empty url falls back to the asset "test.js", which then takes the non-http
        // branch below.
        if(TextUtils.isEmpty(url)){
            url = "test.js";
        }
        // Rebuilt on every load, for example "WeexView" followed by the current millis, "_" and a
        // counter value of 3.
        id = TAG + System.currentTimeMillis()+"_" + _id.incrementAndGet();
        // A reload first tells the old instance its activity is destroyed, because the field is
        // about to be overwritten and later lifecycle calls will reach only the new instance.
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityDestroy();
        }
        // Returns an instance already preloaded for this exact url, or null, in which case a new
        // one is created below.
        mWXSDKInstance = WXPrerenderManager.getInstance().fetchPreload(url);
        boolean bPreloaded = true;
        if(mWXSDKInstance == null){
            bPreloaded = false;
            mWXSDKInstance = new WXSDKInstance(getContext());
        }

        String uri = url;
        // Listener and container are set before rendering starts, so callbacks from this render
        // reach this view.
        mWXSDKInstance.setUseSingleProcess(true);
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.setRenderContainer(this);
        // A preloaded instance already holds its bundle and only needs realRender, so bundleUrl is
        // never put into the extras on that path.
        if (bPreloaded) {
            mWXSDKInstance.realRender(getContext());
        } else {
            // The extras map lives as long as the view, so each non-preloaded load overwrites the
            // same "bundleUrl" entry.
            mLoadExtras.put("bundleUrl", uri);
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                mWXSDKInstance.renderByUrl(getWebId(), uri, mLoadExtras, null, WXRenderStrategy.APPEND_ONCE);
            } else {
                // Any url that is not http or https is read as an asset path and its script text
                // is passed in.
                mWXSDKInstance.render(getWebId(), WXFileUtils.loadAsset(uri, getContext()), mLoadExtras, null, WXRenderStrategy.APPEND_ONCE);
            }
        }

        Log.i(TAG,"weex view loadUrl end | "+System.currentTimeMillis());
    }

    public String getWebId() {
        return id;
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.i(TAG,"weex view created | "+System.currentTimeMillis());
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Total time runs from the latest loadUrl call, so a refresh or a second load resets the
        // starting point.
        onRenderSuccess = System.currentTimeMillis();
        Log.i(TAG,"weex view render success | "+onRenderSuccess);
        Log.i(TAG,"total time | "+(onRenderSuccess-loadUrlStart));
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.i(TAG,"weex view onRefreshSuccess | "+System.currentTimeMillis());
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.e(TAG,"weex view onException:"+errCode+", "+msg+" | "+System.currentTimeMillis());
    }

    public void onCreate(){
        Log.e(TAG,"weex view onCreate | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityCreate();
        }
    }
    public void onStart(){
        Log.e(TAG,"weex view onStart | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityStart();
        }
    }
    public void onResume(){
        Log.e(TAG,"weex view onResume | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityResume();
        }
    }
    public void onPause(){
        Log.e(TAG,"weex view onPause | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityPause();
        }
    }
    public void onStop(){
        Log.e(TAG,"weex view onStop | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityStop();
        }
    }
    public void onDestroy(){
        Log.e(TAG,"weex view onDestroy | "+System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.onActivityDestroy();
        }
    }

}
