/*
 * Serves one-shot location requests on the main thread. startUpdatingLocation queues a caller's
 * listener, then either answers it from a cached fix younger than 30 minutes or starts SDK updates
 * with a 15-second timeout. The single SDK listener caches successful fixes and hands every
 * result, success or error, to notifyAllListener. That method calls each queued listener once,
 * clears the queue and stops updates, so the next request starts again. The listener list, timeout
 * map, cache and SDK handle are changed only from runnables posted to the main-looper handler, and
 * the getters read the SDK's last known location with "" or 0 as fallback.
 */
package com.zennoren.lib.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.solromex.log.Logger;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于腾讯LBS
 *
 */
public class LBSManager {
    public static final int    LOCATION_UPDATE_INTERVAL = 5000; // 每隔*秒请求定位
    public static       String TAG                      = "LBSManager";
    private static final int TIMEOUT  = 15*1000;
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static       LBSManager                                           instance            = new LBSManager();
    /**
     * Created lazily from the caller's Context by the first posted request, so the getters return
     * "" or 0 until startUpdatingLocation has run on the main thread.
     */
    private              TencentLocationManager                               locationManager;
    /**
     * Listeners waiting for the next result; iteration works on a snapshot, so entries added or
     * removed during a callback do not disturb the running loop.
     */
    private              CopyOnWriteArrayList<TencentLocationListener>        mLocationListenerList      = new CopyOnWriteArrayList<TencentLocationListener>();
    private              LocationCache                                   locationCache       = new LocationCache();
    /**
     * Stops a second request from registering the SDK listener again while updates are already
     * running.
     */
    private volatile boolean  isUpdating;
    /**
     * Maps each waiting listener to its pending timeout runnable, so a delivered result can cancel
     * exactly that runnable.
     */
    private ConcurrentHashMap<TencentLocationListener, Runnable> timeoutRunnableMap = new ConcurrentHashMap<>();
    /**
     * The only listener registered with the SDK; it passes status updates straight through and
     * routes location results through notifyAllListener.
     */
    private TencentLocationListener locationListener = new TencentLocationListener() {

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            Logger.d(TAG, "terry onStatusUpdate name:" + name + " status:" + status + " desc == " + desc);
            for (TencentLocationListener locationListener : mLocationListenerList) {
                locationListener.onStatusUpdate(name, status, desc);
            }
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error,
                                      String reason) {
            Logger.d(TAG, "terry onLocationChanged error:" + error + " reason:" + reason + " tencentLocation == " + tencentLocation);
            // Only successful fixes refresh the cache, so an error never replaces a still-valid
            // earlier location; errors are still delivered to every waiting listener.
            if (error == TencentLocation.ERROR_OK) {
                locationCache.setCache(tencentLocation, error, reason);
            }
            notifyAllListener(false, error, reason, tencentLocation);
        }

    };
    /**
     * Every posted runnable runs on the main thread, which serializes access to the list, map and
     * cache and satisfies the thread check in stopUpdatingLocation.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private LBSManager() {}

    /**
     * Work is posted rather than run inline, so this can be called from any thread; context is
     * used only on the first call, to obtain the SDK manager.
     */
    public void startUpdatingLocation(final Context context, final TencentLocationListener extraListener) {
        Logger.d(TAG, "startUpdatingLocation, locationManager = " + locationManager + ", extraListener = " + extraListener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (locationManager == null) {
                    locationManager = TencentLocationManager.getInstance(context);
                }

                mLocationListenerList.add(extraListener);

                // A cache hit still goes through notifyAllListener, which also answers any other
                // queued listeners and stops updates that may be running.
                if (isCacheValid()) {
                    notifyAllListener(true, locationCache.cacheError, locationCache.cacheReason, locationCache.cacheLocation);
                } else {
                    startLocationUpdate();
                    // The timeout is armed only when a live fix is awaited; the cache path answers
                    // on the next posted runnable instead.
                    startTimeoutCheck(extraListener);
                }

            }
        });
    }

    /**
     * Schedules a runnable TIMEOUT (15000 ms) out; if the listener is still queued then, it alone
     * is removed and told of failure with code -8020 and a timeout reason, while other listeners
     * keep waiting.
     */
    private void startTimeoutCheck(final TencentLocationListener extraListener) {
        if(extraListener == null){
            return;
        }
        Runnable timeoutRunnable  = new Runnable() {
            @Override
            public void run() {
                // The contains check makes the runnable do nothing when the listener was already
                // answered and the list cleared.
                if(mLocationListenerList.contains(extraListener)){
                    removeTimeoutCheck(extraListener);
                    mLocationListenerList.remove(extraListener);
                    extraListener.onLocationChanged(null, -8020, "定位超时");
                }
            }
        };
        timeoutRunnableMap.put(extraListener, timeoutRunnable);
        mHandler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    /**
     * Cancels and forgets the listener's pending timeout, if one was armed.
     */
    private void removeTimeoutCheck(TencentLocationListener listener){
        if(listener == null){
            return;
        }
        Runnable runnable = timeoutRunnableMap.remove(listener);
        mHandler.removeCallbacks(runnable);
        Logger.e(TAG, "lbs request timeout:" + listener);
    }

    /**
     * Posting again defers delivery to a later main-thread turn, after the current runnable, such
     * as the one in startUpdatingLocation that just added a listener, has finished.
     */
    private void notifyAllListener(final boolean fromCache, final int errorCode ,final String reason ,final TencentLocation tencentLocation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                Logger.d(TAG, "notifyAllListener, fromCache = " + fromCache + ", errorCode = " + errorCode + ",reason="+reason+",tencentLocation="+tencentLocation);
                // Each listener is called once and its timeout is cancelled, then the whole queue
                // is dropped, so a listener must call startUpdatingLocation again for another fix.
                for (TencentLocationListener tencentLocationListener : mLocationListenerList) {
                    Logger.d(TAG, "tencentLocationListener.onLocationChanged, listener:" +
                            tencentLocationListener);
                    tencentLocationListener.onLocationChanged(tencentLocation, errorCode, reason);
                    removeTimeoutCheck(tencentLocationListener);
                }
                mLocationListenerList.clear();
                // This runs on the main thread here, so the thread check inside passes and SDK
                // updates are removed.
                stopUpdatingLocation();
            }
        });

    }

    /**
     * Only a successful fix younger than CACHE_INTERVAL is valid: a fix stored 600000 ms ago
     * passes (600000 < 1800000), one stored 1860000 ms ago does not.
     */
    private boolean isCacheValid() {
        if (locationCache != null
                && locationCache.cacheError == TencentLocation.ERROR_OK
                && System.currentTimeMillis() - locationCache.cacheLocationTimeStamp < LocationCache.CACHE_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Registers the SDK listener for updates every LOCATION_UPDATE_INTERVAL ms, with request level
     * 4 and SDK caching allowed; it does nothing while updates already run or before a manager
     * exists.
     */
    private void startLocationUpdate() {

        if (isUpdating) {
            return;
        }

        if (locationManager != null) {
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setInterval(LOCATION_UPDATE_INTERVAL);
            request.setRequestLevel(4);
            request.setAllowCache(true);

            Logger.d(TAG, "startLocationUpdate_requestLocationUpdates");
            try {
                int error = locationManager.requestLocationUpdates(request, locationListener);
                Logger.i("terry_lbs","## error == " + error);
                // isUpdating is set only when the returned error code is zero, and it stays
                // set until stopUpdatingLocation runs.
                isUpdating = (error == 0);
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError during registration becomes a failure result with code -1000
                // through the SDK listener, so waiting listeners are answered instead of waiting
                // for their timeouts.
                Logger.e(TAG, "requestLocationUpdates oom", e);

                if (locationListener != null) {
                    locationListener.onLocationChanged(null, -1000, "outOfMemoryError");
                }
            }
        }
    }

    /**
     * Returns early on any thread other than the main looper's, leaving state untouched; in this
     * class it is reached only from posted runnables.
     */
    private void stopUpdatingLocation() {

        if(Thread.currentThread() != mHandler.getLooper().getThread()){
            return;
        }

        isUpdating = false;

        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Each getter re-reads getLastKnownLocation rather than the local cache; with no manager or no
     * fix they return "" for text and 0 for coordinates.
     */
    public String getCityCode() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getCityCode();
        }
        return "";
    }

    public String getLocation() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
            return locationManager.getLastKnownLocation().getLongitude() + "," + locationManager.getLastKnownLocation().getLatitude();
        }
        return "";
    }

    public String getDirection() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getDirection() + "";
        }
        return "";
    }

    public double getLongitude() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getLongitude();
        }
        return 0;
    }

    public double getLatitude() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getLatitude();
        }
        return 0;
    }

    public String getCountry() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getNation();
        }
        return "";
    }

    public String getProvince() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getProvince();
        }
        return "";
    }

    public String getCity() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getCity();
        }
        return "";
    }

    public String getDistrict() {
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            return locationManager.getLastKnownLocation().getDistrict();
        }
        return "";
    }

    public static LBSManager getInstance() {
        return instance;
    }

    /**
     * Holds the last successful fix with the wall-clock time it was stored; isCacheValid reads
     * these fields directly.
     */
    private static class LocationCache {

        static final int        CACHE_INTERVAL   = 1000 * 60 * 30; //30分钟
        int                     cacheError;
        String                  cacheReason;
        TencentLocation cacheLocation;
        long                    cacheLocationTimeStamp;

        public void setCache(TencentLocation tencentLocation, int cacheError, String cacheReason) {
            // A non-OK code or a null location leaves the previous entry and its timestamp
            // unchanged.
            if (cacheError == TencentLocation.ERROR_OK && tencentLocation != null) {
                this.cacheLocation = tencentLocation;
                this.cacheError = cacheError;
                this.cacheReason = cacheReason;
                this.cacheLocationTimeStamp = System.currentTimeMillis();
            }
        }
    }

}
