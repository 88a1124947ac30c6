/*
 * A lazily built singleton that links activity lifecycle calls to the native layer in
 * ApolloJniUtil and fans its results out to registered ApolloEventListeners. The constructor
 * registers the instance on EventBus, so the login and token-refresh events posted by native
 * callbacks reach the onEvent methods. initApolloOnCreate installs the data listener and starts
 * the account service. onResumeApollo starts a timer that calls updateManual every 30 seconds
 * while logged in, and pause, onPauseApollo and onDestroyApollo stop it. The static onDestroy
 * tears down the instance so the next getInstance builds a fresh one.
 */
package com.tencent.zennoren.apollo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.account.ApolloAccountInitEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountTokenRefreshEvent;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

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

    /**
     * The interval is in seconds; schedule multiplies it by 1000L to get milliseconds.
     */
    public static final int UPDATE_TIME_GAP = 30;  //30秒
    /**
     * onPauseApollo sets this and onResumeApollo clears it; the timer task checks it, so a tick
     * already running when a pause happens does nothing.
     */
    private boolean paused = false;

    /**
     * Accessors also take the class lock; volatile lets the timer thread see updates to the login
     * flag.
     */
    private volatile boolean isApolloInited = false;
    private volatile boolean isApolloLogined = false;

    /**
     * A null timer means no update timer is running; onResumeApollo creates one only in that case.
     */
    private Timer updateTimer;
    private TimerTask updateTimerTask;

    /**
     * volatile makes double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ApolloManager instance;

    /**
     * Iteration works on a snapshot, so a listener may register or unregister during a callback
     * without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ApolloEventListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Native data callbacks (ApolloJniUtil.onDataReceived) are fanned out to every registered
     * listener.
     */
    private final ApolloJniUtil.NetDataHandleListener mNetDataHandleListener = new ApolloJniUtil.NetDataHandleListener() {
        @Override
        public void onDataReceived(int type, boolean flag, byte[] data, int length) {
            for (ApolloEventListener listener : mListeners) {
                listener.onNetDataReceived(type, flag, data, length);
            }
        }
    };

    private ApolloManager(){
        // Registration is undone in destroy; an instance built after the static onDestroy
        // registers again.
        EventBus.getDefault().register(this);
    }

    public static ApolloManager getInstance()
    {
        if (null == instance)
        {
            synchronized(ApolloManager.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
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
        // On login, the native open id and platform are stored in global preferences under "oid"
        // and "platform". An empty id or a platform of 0 or less is not written, and logging out
        // (false) leaves the stored values as they are.
        if (logined)
        {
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

    public void registerApolloEventListener(ApolloEventListener listener)
    {
        if (listener != null)
        {
            // Null is ignored, and a listener already present is not added a second time, so it
            // never receives a callback twice.
            mListeners.addIfAbsent(listener);
        }
    }

    public void unRegisterApolloEventListener(ApolloEventListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Starts the native account service and takes the native data callbacks. The init flag is set
     * and the listeners told once the service has been started; login stays a separate step.
     */
    public void initApolloOnCreate(Activity activity, Bundle savedInstanceState)
    {
        Logger.i(TAG, "initApolloOnCreate " + activity);
        // The data listener is installed before the account service starts, so a data callback
        // that arrives after init already finds it.
        ApolloJniUtil.setNetDataHandleListener(mNetDataHandleListener);
        ApolloJniUtil.initAccountService();
        setApolloInited(true);
        for (ApolloEventListener listener : mListeners) {
            // Only listeners registered at this moment hear about init; later ones can check
            // hasApolloInited instead.
            listener.onApolloInitFinished();
        }
    }

    public void onEvent(ApolloAccountInitEvent event)
    {
        // Only logged; the init flag was already set in initApolloOnCreate, whatever this result
        // is.
        Logger.i(TAG, "onEvent ApolloAccountInitEvent " + event.mResult);
    }

    public void onEvent(ApolloAccountLoginEvent event)
    {
        // The login flag is not changed here; it changes only through setApolloLogined.
        for (ApolloEventListener listener : mListeners) {
            listener.onAccountLoginResult(event.mResult);
        }
    }

    public void onEvent(ApolloAccountTokenRefreshEvent event)
    {
        for (ApolloEventListener listener : mListeners) {
            listener.onAccountTokenRefresh(event.mResult);
        }
    }

    public void onNewIntentApollo(Activity activity, Intent intent)
    {
        Logger.d(TAG, "onNewIntentApollo " + activity);
    }

    public void onPauseApollo(Activity activity)
    {
        paused = true;
        // The timer is cancelled rather than suspended, so onResumeApollo has to build a new one.
        pause();
    }

    /**
     * Restarts the update timer that a pause cancelled; every UPDATE_TIME_GAP seconds it asks the
     * native side to update while logged in.
     */
    public void onResumeApollo(Activity activity)
    {
        paused = false;
        // Because of the null check, repeated resumes without a pause do not stack timers.
        if (null == updateTimer) {
            // The second argument makes the timer thread a daemon, so it does not keep the process
            // alive.
            updateTimer = new Timer("ApolloUpdate", true);
            updateTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!paused && hasApolloLogined()) {
                        ApolloJniUtil.updateManual();
                    }
                }
            };
            // The first run comes 30 000 ms after scheduling, then one every 30 000 ms.
            updateTimer.schedule(updateTimerTask, UPDATE_TIME_GAP * 1000L, UPDATE_TIME_GAP * 1000L);
        }
    }

    public void onDestroyApollo(Activity activity)
    {
        // Only the timer stops; the singleton and its registrations stay until the static
        // onDestroy.
        pause();
    }

    public void onRestartApollo(Activity activity)
    {
        Logger.d(TAG, "onRestartApollo " + activity);
    }

    public void onStartApollo(Activity activity)
    {
        Logger.d(TAG, "onStartApollo " + activity);
    }

    public void onStopApollo(Activity activity)
    {
        Logger.d(TAG, "onStopApollo " + activity);
    }

    public void onActivityResultApollo(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Logger.d(TAG, "onActivityResultApollo " + requestCode + " " + resultCode);
    }

    public static void onDestroy()
    {
        if (null != instance)
        {
            // destroy unregisters the instance from EventBus and clears its listeners before the
            // reference is dropped; the next getInstance then builds a new instance.
            instance.destroy();
            instance = null;
        }
    }

    public void pause()
    {
        if(null != updateTimer){
            // cancel stops any further runs, purge removes cancelled tasks from the timer's queue,
            // and setting the field to null lets onResumeApollo create a new timer.
            updateTimer.cancel();
            updateTimer.purge();
            updateTimer = null;
        }
    }

    public void destroy()
    {
        pause();
        updateTimer = null;
        updateTimerTask = null;
        EventBus.getDefault().unregister(this);
        mListeners.clear();
        // The identity check leaves alone a data listener that other code has installed since.
        if (ApolloJniUtil.getNetDataHandleListener() == mNetDataHandleListener) {
            ApolloJniUtil.setNetDataHandleListener(null);
        }
    }

    /**
     * Login and token callbacks run on the thread that posted the EventBus event, data callbacks
     * on the thread that called ApolloJniUtil.onDataReceived, and onApolloInitFinished on the
     * caller of initApolloOnCreate.
     */
    public interface ApolloEventListener
    {
        void onApolloInitFinished();

        void onAccountLoginResult(int result);

        void onAccountTokenRefresh(int errCode);

        /**
         * type receives serviceId, succ receives the isResponse flag, and length receives cmdID.
         */
        void onNetDataReceived(int type, boolean succ, byte[] buffer, int length);
    }

    /**
     * Empty implementations, so a listener overrides only the callbacks it needs.
     */
    public static class SimpleApolloEventListener implements ApolloEventListener
    {
        @Override
        public void onApolloInitFinished() {
        }

        @Override
        public void onAccountLoginResult(int result) {
        }

        @Override
        public void onAccountTokenRefresh(int errCode) {
        }

        @Override
        public void onNetDataReceived(int type, boolean succ, byte[] buffer, int length) {
        }
    }
}
