package com.tencent.zennoren.apollo;

import android.text.TextUtils;

import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ApolloManager {

    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_APPKEY = "YOUR_WX_APPKEY";

    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";


    public static final String BUSSINESS_ID = "YOUR_BUSSINESS_ID";
    public static final String BUSSINESS_KEY = "YOUR_BUSSINESS_KEY";

    public static final String OFFER_ID = "YOUR_OFFER_ID";

    public static final String MSDK_KEY = "YOUR_MSDK_KEY";

    public static final String TAG = "wjy_ApolloManager";

    public static final int UPDATE_TIME_GAP = 30;  //30秒
    private boolean paused = false;

    /**
     * Flags are volatile and also read and written under the class lock, so a read after a set
     * sees the new value.
     */
    private volatile boolean isApolloInited = false;
    private volatile boolean isApolloLogined = false;

    private Timer updateTimer;
    private TimerTask updateTimerTask;

    private static volatile ApolloManager instance;

    private ApolloManager(){
    }

    /**
     * Double-checked locking; it depends on instance being volatile so no thread sees a half-built
     * object.
     */
    public static ApolloManager getInstance()
    {
        if (null == instance)
        {
            synchronized(ApolloManager.class)
            {
                if (null == instance)
                {
                    instance = new ApolloManager();
                }
            }
        }
        return instance;
    }

    public void setApolloInited(boolean inited)
    {
        synchronized(ApolloManager.class)
        {
            this.isApolloInited = inited;
        }
    }

    public boolean hasApolloInited()
    {
        synchronized(ApolloManager.class)
        {
            return this.isApolloInited;
        }
    }

    public boolean hasApolloLogined()
    {
        synchronized(ApolloManager.class)
        {
            return this.isApolloLogined;
        }
    }

    public void setApolloLogined(boolean logined)
    {
        synchronized(ApolloManager.class)
        {
            this.isApolloLogined = logined;
        }
        // Only a true login caches the ids; an empty open id or a platform of 0 or below leaves
        // the earlier stored value in place.
        if (logined)
        {
            // These native calls run outside the lock, so the cached values may lag a concurrent
            // state change.
            String openId = ApolloJniUtil.getOpenId();
            if(!TextUtils.isEmpty(openId)){
                SharePreferenceManager.getInstance().getGlobalStaticSP().putString("oid",openId );
            }

            int platform  = ApolloJniUtil.getLoginPlatform();
            if(platform>0){
                SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("platform",platform );
            }
        }
    }

    /**
     * After this, getInstance builds a new manager with both flags false.
     */
    public static void onDestroy()
    {
        if (null != instance)
        {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared and a new Timer is needed
     * to resume; the paused flag is never changed here.
     */
    public void pause()
    {
        if(null != updateTimer){
            updateTimer.cancel();
            updateTimer.purge();
            updateTimer = null;
        }
    }

    /**
     * Calls pause first so the timer thread is cancelled before the references are dropped.
     */
    public void destroy()
    {
        pause();
        updateTimer = null;
        updateTimerTask = null;
    }
}
