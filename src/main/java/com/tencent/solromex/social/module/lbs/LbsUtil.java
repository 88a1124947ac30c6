/*
 * Location helpers: reading a cached or fresh device position, reporting it to the server,
 * measuring distances between points, and opening system or app settings screens. requestLocation
 * optionally asks for the location permission, then deliverPosition gives the caller the cached
 * position at once and may start a background fix through requestTencentLocation. That fix
 * refreshes LocationCache and lastLocateTime, which decide whether the next call can skip a new
 * fix. uploadLocation builds on requestLocation and uses two user preference keys so that the same
 * position is not reported again within a minute.
 */
package com.tencent.solromex.social.module.lbs;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lbs.ReportLbsUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.zennoren.lib.lbs.LBSManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;

import java.util.List;
import java.util.Properties;

public class LbsUtil {
    private static final String TAG = "alex_LbsUtil";
    public static int retryCount = 0;
    public static int retryLimit;
    /**
     * Zero before any fix; set to the fix time when a fix confirms the cached position, otherwise
     * -1. deliverPosition trusts the cache only while this is positive and less than three minutes
     * old.
     */
    private static long lastLocateTime = 0;

    /**
     * Sends an analytics event whose "status" property is "on" or "off".
     */
    public static void trackLocationStatus(boolean permissionStatus) {
        Properties prop = new Properties();
        prop.put("status", permissionStatus ? "on" : "off");
        MtaReporter.trackCustomEvent("accesslocation_status", prop);
    }

    /**
     * 计算两点之间的距离.
     */
    public static double calculateDistance(Common.GeoPosition position1, Common.GeoPosition position2) {
        // A null position stays at 0,0, so a distance to or from null is measured from latitude
        // and longitude zero.
        double lat1 = 0L, lng1 = 0L, lat2 = 0L, lng2 = 0L;
        if (position1 != null) {
            // GeoPosition holds integer micro-degrees, so dividing by 10^6 gives degrees; for
            // example 39908823 becomes 39.908823.
            lat1 = position1.getLatitude() / Math.pow(10, 6);
            lng1 = position1.getLongitude() / Math.pow(10, 6);
        }
        if (position2 != null) {
            lat2 = position2.getLatitude() / Math.pow(10, 6);
            lng2 = position2.getLongitude() / Math.pow(10, 6);
        }

        return calculateDistance(lat1, lng1, lat2, lng2);
    }

    /**
     * 计算两点之间的距离.
     */
    public static double calculateDistance(double lat1, double lng1, double lat2,
                                           double lng2) {
        // 纬度
        double lat1Rad = toRadians(lat1);
        double lat2Rad = toRadians(lat2);
        // 经度
        double lng1Rad = toRadians(lng1);
        double lng2Rad = toRadians(lng2);
        // 纬度之差
        double a = lat1Rad - lat2Rad;
        // 经度之差
        double b = lng1Rad - lng2Rad;
        // 计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad)
                * Math.pow(Math.sin(b / 2), 2)));
        // 弧长*赤道半径(单位为米)
        s = s * 6378.137 * 1000;
        return s;
    }

    /**
     * 转换为弧度(rad)
     */
    private static double toRadians(double degree) {
        // Uses a fixed value for pi instead of Math.PI, so the result can differ from
        // Math.toRadians in the last digits.
        return degree * 3.1415927410125732 / 180;
    }

    public static void uploadLocation() {
        Logger.i(TAG, "uploadLbsLocation");
        // autoPermission is false, so no permission prompt is shown and the callback gets the
        // cached position straight from deliverPosition.
        requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition o) {
                handlePosition(o);
            }

            public void handlePosition(Common.GeoPosition o) {
                Logger.i(TAG, "uploadLbsLocation_onSuccess getLongitude == " + o.getLongitude() + " getLatitude == " + o.getLatitude());
                final long now = System.currentTimeMillis();
                long last = SharePreferenceManager.getInstance().getUserSP().getLong("last_lbs_reporttime", 0);
                // Throttle: a report younger than 60,000 ms, whose stored point lies within 500 m
                // of the new one, makes this call return without a report.
                if (now - last <= 1000 * 60 * 1) {
                    String locationString = SharePreferenceManager.getInstance().getUserSP().getString("last_lbs_location", "");
                    if (!TextUtils.isEmpty(locationString)) {
                        // The stored text is "longitude,latitude" in the integer units written at
                        // the report-success step; if parsing fails, the fields that did not parse
                        // stay 0 and the distance is measured against them.
                        String[] lation = locationString.split(",");
                        int longitude = 0;
                        int latitude = 0;
                        try {
                            longitude = Integer.parseInt(lation[0]);
                            latitude = Integer.parseInt(lation[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Common.GeoPosition.Builder origin = Common.GeoPosition.newBuilder();
                        origin.setLongitude(longitude);
                        origin.setLatitude(latitude);
                        double distance = calculateDistance(origin.build(), o);
                        if (distance < 500) {
                            Logger.i("kim_LbsUtil", "last report lbs info is valid, keep - " + distance);
                            return;
                        }
                    }
                }
                // Built before the zero check, so the 0,0 position is logged but never reported.
                final String locationText = o.getLongitude() + "," + o.getLatitude();
                Logger.i(TAG, "uploadLbsLocation:reportLbsUser - " + locationText);
                if (o.getLatitude() == 0 && o.getLongitude() == 0) {
                    return;
                }
                LbsProtocolUtil.reportLbsUser(o, new IResultListener<ReportLbsUserRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(ReportLbsUserRequest.ResponseInfo o) {
                        Logger.i(TAG, "uploadLbsLocation_reportLbsUser_onSuccess  ");
                        // The position and time are saved only after the server accepts the
                        // report, so a failed report leaves the throttle open for the next call.
                        // `now` is the time taken before the request was sent.
                        SharePreferenceManager.getInstance().getUserSP().putString("last_lbs_location", locationText);
                        SharePreferenceManager.getInstance().getUserSP().putLong("last_lbs_reporttime", now);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.i(TAG, "uploadLbsLocation_reportLbsUser_onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i(TAG, "uploadLbsLocation_onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
            }
        }, false);
    }

    /**
     * True when the GPS provider, the network provider or both are enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Sends a broadcast to the system settings widget provider; any failure while building or
     * sending the PendingIntent is only logged.
     */
    public static final void sendSettingsWidgetIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, intent, 0).send();
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
    }

    /**
     * With location services off, opens the general system settings, except on one device model,
     * which gets the app details screen. With location services on, it always opens the app
     * details screen.
     */
    public static void openLocationSettings(Activity act) {
        if (!isLocationEnabled(act)) {
            if (TextUtils.equals(Build.MODEL, "vivo NEX A")) {
                openAppDetails(act);
            } else {
                openSystemSettings(act);
            }
        } else {
            openAppDetails(act);
        }
    }

    public static void openAppDetails(Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Level 9 and above open the app details screen by action and package URI. Older levels
        // name the legacy component and pass the package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        context.startActivity(intent);
    }

    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Set while a permission request is in progress; concurrent calls with autoPermission then
     * skip the prompt and deliver at once.
     */
    private static volatile boolean requesting = false;

    public static void requestLocation(IResultListener<Common.GeoPosition> listener) {
        requestLocation(listener, true);
    }
    public static void requestLocation(IResultListener<Common.GeoPosition> listener, boolean autoPermission){
        // Each permission outcome (granted, denied, or rationale) clears the flag and delivers the
        // position, so the caller is answered even when permission is refused.
        if(autoPermission && !requesting) {
            requesting = true;
            LibPermissionUtils
                    .permission(Manifest.permission_group.LOCATION)
                    .callback(new LibPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {

                            requesting = false;
                            deliverPosition(listener);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            requesting = false;
                            deliverPosition(listener);
                        }
                    })
                    .rationale(new LibPermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(LibPermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            requesting = false;
                            deliverPosition(listener);
                        }
                    })
                    .request();
        }else{
            deliverPosition(listener);
        }
    }
    private static void deliverPosition(IResultListener<Common.GeoPosition> listener){
        // Reads the last accepted fix from LocationCache, falling back to the LBSManager values
        // when no fix has been cached.
        Common.GeoPosition position = LbsProtocolUtil.convertGeoPosition(LocationCache.getLongitude2(), LocationCache.getLatitude2());
        if (listener != null) {
            // Called before any refresh, so the listener always gets the cached value, which may
            // be 0,0, and never a position from the fix started below.
            listener.onSuccess(position);
        }
        //距离上次定位时间不超过3分钟且缓存位置有效时直接使用缓存；2g网络时不使用定位服务
        if (!(lastLocateTime > 0 && System.currentTimeMillis() - lastLocateTime <= 1000 * 60 * 3 && position.getLongitude() != 0 && position.getLatitude() != 0)) {
            // When the network type is 1, no fix is started, and the posted failure call is given
            // no listener.
            if (NetworkUtil.getNetworkType() == 1) {
                ThreadPool.postUI(() -> {
                    notifyLocationFailed(null);
                });
            } else {
                // Taken before posting, so requestTencentLocation compares the new fix against the
                // cache as it was when the cached position was read.
                final long lastTime = LocationCache.getLastUpdateTime();
                ThreadPool.post(() -> {
                    requestTencentLocation(lastTime, position,null);
                });
            }
        } else {
            Logger.i("LbsUtil", "use cached position " + position);
        }
    }
    /**
     * Error code -8000 is returned with a fixed message and only when a listener is supplied.
     */
    private static void notifyLocationFailed(IResultListener listener) {
        if (listener != null) {
            listener.onError(-8000, "地理位置拉取失败");
        }
    }

    /**
     * Runs on a pool thread. The listener argument decides whether results are posted to the UI
     * thread; the cache and lastLocateTime are updated whether it is null or not.
     */
    private static void requestTencentLocation(long lastTime, Common.GeoPosition CachedPosition, IResultListener listener) {
        LBSManager.getInstance().startUpdatingLocation(BaseAppLike.getGlobalContext(), new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                long locateTime = -1L;
                if (error == 0 && tencentLocation != null) {
                    LocationCache.updateCache(tencentLocation, error, reason);
                    Common.GeoPosition curPosition = LbsProtocolUtil.convertGeoPosition(tencentLocation.getLongitude(), tencentLocation.getLatitude());
                    // A fix counts as confirming only if the cache was last updated more than
                    // 60,000 ms ago, the cached point is non-zero and the two points are at most
                    // 500 m apart. Example: a cache two minutes old and a fix 300 m away set
                    // lastLocateTime to now, while a fix 800 m away leaves it at -1.
                    if (lastTime > 0 && System.currentTimeMillis() - lastTime > 1000 * 60 && CachedPosition.getLongitude() != 0 && CachedPosition.getLatitude() != 0) {
                        double distance = calculateDistance(CachedPosition, curPosition);

                        if (distance <= 500) {
                            Logger.i("LbsUtil", "onLocationChanged distance = " + distance + " duration = " + (System.currentTimeMillis() - lastTime));
                            locateTime = System.currentTimeMillis();
                        }
                    }
                    lastLocateTime = locateTime;
                    if (listener != null) {
                        ThreadPool.postUI(() -> {
                            notifySuccess(listener, curPosition);
                        });
                    }
                } else {
                    Logger.e("LbsUtil", "getLbsInfo, onLocationChanged, error = " + error + " CachedLongitude = " + CachedPosition.getLongitude() + " Latitude == " + CachedPosition.getLatitude() + " tencentLocation = " + tencentLocation);
                    // A failed fix clears the freshness mark, so the next deliverPosition starts
                    // another fix.
                    lastLocateTime = -1;
                    if (listener != null) {
                        ThreadPool.postUI(() -> {
                            notifyError(CachedPosition, listener, error);
                        });
                    }
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            private void notifySuccess(IResultListener listener, Common.GeoPosition curPosition) {
                listener.onSuccess(curPosition);
            }

            private void notifyError(Common.GeoPosition CachedPosition, IResultListener listener, int error) {
                // Falls back to the cached position when both of its coordinates are non-zero,
                // otherwise passes the error code on.
                if (CachedPosition.getLongitude() != 0 && CachedPosition.getLatitude() != 0) {
                    listener.onSuccess(CachedPosition);
                }else {
                    listener.onError(error,"地理位置拉取失败");
                }
            }
        });

    }


    /**
     * Holds the last fix that was accepted; the fields are volatile because location callbacks
     * write them while other threads read them.
     */
    public static class LocationCache {
        private static volatile TencentLocation lastLocation;
        private static volatile long lastUpdateTime;

        public static void updateCache(TencentLocation location, int error, String reason) {
            // Null fixes and fixes at exactly 0,0 are ignored, so the cache and its time keep
            // their previous values.
            if (location != null && (location.getLongitude() != 0 || location.getLatitude() != 0)) {
                lastLocation = location;
                lastUpdateTime = System.currentTimeMillis();
            }
        }

        public static double getLongitude2() {
            // Each getter falls back to LBSManager until a fix has been cached.
            return lastLocation!= null ?lastLocation.getLongitude() : LBSManager.getInstance().getLongitude();
        }

        public static double getLatitude2() {
            return lastLocation!=null ? lastLocation.getLatitude() : LBSManager.getInstance().getLatitude();
        }


        public static String getProprovince() {
            return lastLocation!=null ? lastLocation.getProvince() : LBSManager.getInstance().getProvince();
        }

        public static String getCity2() {
            return lastLocation!=null ? lastLocation.getCity() : LBSManager.getInstance().getCity();
        }

        public static String getDistrict2() {
            return lastLocation!= null ? lastLocation.getDistrict() : LBSManager.getInstance().getDistrict();
        }

        public static long getLastUpdateTime() {
            // Zero until the first accepted fix; with zero, requestTencentLocation's lastTime
            // check fails and lastLocateTime becomes -1.
            return lastUpdateTime;
        }
    }


}
