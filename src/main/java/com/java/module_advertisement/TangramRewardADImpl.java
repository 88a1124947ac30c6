/*
 * Keeps a registry of reward ads keyed by string handles, so callers can create, load, show, check
 * and destroy ads by ID. create builds an SDK reward ad from login and ad parameters, stores a
 * wrapper under the next counter value and returns that value as the handle. loadAD then refreshes
 * the pass-through info and starts loading, and showAD shows the ad only once it is cached, not
 * yet shown and not near expiry. Each wrapper's listener relays SDK callbacks to the caller's
 * listener after recording load and cache state. Most calls that miss a handle report "0" as the
 * ID.
 */
package com.java.module_advertisement;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.e.ads.rewardAD.TangramRewardAD;
import com.qq.e.ads.rewardAD.TangramRewardADData;
import com.qq.e.ads.rewardAD.TangramRewardADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.tencent.solromex.log.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TangramRewardADImpl {

    private static final String TAG = "TangramRewardADImpl";

    /**
     * create increments this before use, so handles start at "1" and an early handle does not
     * match the "0" that failed lookups return.
     */
    private static volatile int uuid = 0;

    /**
     * Entries stay until destroy or clear removes them.
     */
    private static HashMap<String, TangramRewardADWrapper> rewardADMap = new HashMap<>();

    /**
     * create copies these fields into the LoadAdParams sent with each load.
     */
    public static class LoginInfo {
        public LoginType type;
        public String appId;
        public String openId;
        public String uid;
    }

    /**
     * placementId goes to the SDK constructor, flowSourceId into the load params, and the two IDs
     * into the pass-through map.
     */
    public static class AdInfo {
        public String placementId;
        public int flowSourceId;
        public long developerId;      //广告主ID
        public long developerGameId;  //广告主在该渠道分配的游戏ID
    }

    /**
     * Params and adInfo are kept so loadAD can rebuild and re-apply them on each load; adLoaded
     * and adCached are set only by the callbacks below.
     */
    public static class TangramRewardADWrapper {
        public TangramRewardAD rewardAD;
        public boolean adLoaded;
        public boolean adCached;
        public String adId;
        public boolean isComplete = false;
        public LoadAdParams params;
        public AdInfo adInfo;
        public TangramRewardADListener listener;
        public long developerGameId;  //广告主在该渠道分配的游戏ID

        /**
         * Given to the SDK ad in create; each callback logs and then forwards to listener when it
         * is non-null, and the load and cache flags are set before forwarding so the caller
         * already sees them.
         */
        public TangramRewardADListener impl = new TangramRewardADListener() {


            @Override
            public void onADLoad() {
                adLoaded = true;
                // The expire timestamp is on the elapsedRealtime clock, so adding the wall-clock
                // offset gives a date: expire 70000 with elapsed 10000 logs a time 60 s from now;
                // the catch keeps a logging failure from blocking the forward below.
                try {
                    // 广告加载成功后，获取广告过期时间
                    String expireTime = "load ad success ! expireTime = " + new Date(System.currentTimeMillis() +
                            rewardAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
                    Logger.d(TAG, "onADLoad:" + expireTime);
                    Logger.d(TAG, "onADLoad eCPM = " + rewardAD.getECPM() + " , eCPMLevel = " + rewardAD.getECPMLevel());
                } catch (Exception e) {
                    Logger.e(TAG, "onADLoad:" + e.toString(), e);
                }
                if (listener != null)
                    listener.onADLoad();
            }

            @Override
            public void onADPlay(TangramRewardADData rewardADData) {
                if (rewardADData != null)
                    Logger.i(TAG, "onADPlay:当前展示广告的id:" + rewardADData.getAdId());
                if (listener != null)
                    listener.onADPlay(rewardADData);
            }

            /**
             * 到这里代表广告就可以播放了
             */
            @Override
            public void onADCached() {
                // isAdValid reports this flag and showAD requires it.
                adCached = true;
                Logger.i(TAG, "onADCached");
                if (listener != null)
                    listener.onADCached();
            }

            @Override
            public void onADShow() {
                Logger.i(TAG, "onADShow");
                if (listener != null)
                    listener.onADShow();
            }

            @Override
            public void onADExpose() {
                Logger.i(TAG, "onADExpose");
                if (listener != null)
                    listener.onADExpose();
            }

            @Override
            public void onReward() {
                Logger.i(TAG, "onReward");
                if (listener != null)
                    listener.onReward();
            }

            @Override
            public void onADClick() {
                Logger.i(TAG, "onADClick");
                if (listener != null)
                    listener.onADClick();
            }

            @Override
            public void onADComplete() {
                Logger.i(TAG, "onADComplete");
                if (listener != null)
                    listener.onADComplete();
            }

            @Override
            public void onADClose() {
                Logger.i(TAG, "onADClose");
                if (listener != null)
                    listener.onADClose();
            }

            @Override
            public void onError(AdError adError) {
                Logger.e(TAG, "onError:" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                if (listener != null)
                    listener.onError(adError);
            }
        };
    }

    /**
     * Loading does not start here; the caller must pass the returned handle to loadAD. The lock
     * keeps the counter increment and the map insert together.
     */
    synchronized public static String create(Context context, LoginInfo loginInfo, AdInfo adInfo, TangramRewardADListener listener) {
        Logger.i(TAG, "create:" + adInfo.developerGameId);
        TangramRewardADWrapper ad = new TangramRewardADWrapper();
        ad.rewardAD = new TangramRewardAD(context, Constants.APPID, adInfo.placementId, ad.impl);
        ad.adLoaded = false;
        ad.adCached = false;
        ad.listener = listener;

        LoadAdParams params = new LoadAdParams();
        params.setLoginType(loginInfo.type);
        params.setLoginAppId(loginInfo.appId);
        params.setLoginOpenid(loginInfo.openId);
        params.setFlowSourceId(adInfo.flowSourceId);
        // Built here and rebuilt on every loadAD from the same AdInfo object.
        params.setPassThroughInfo(createPassThroughtInfo(adInfo));
        params.setUid(loginInfo.uid);
        ad.adInfo = adInfo;

        ad.params = params;
        ad.rewardAD.setLoadAdParams(params);

        uuid++;
        rewardADMap.put(uuid + "", ad);
        return uuid + "";
    }

    synchronized public static TangramRewardADWrapper getAdWrapper(String id) {
        if (rewardADMap.containsKey(id)) {
            return rewardADMap.get(id);
        } else {
            return null;
        }
    }


    /**
     * Only drops the mapping and returns the ID, or "0" if it was absent; nothing is called on the
     * SDK ad.
     */
    synchronized public static String destroy(String id) {
        Logger.i(TAG, "destroy:" + id);
        if (rewardADMap.containsKey(id)) {
            rewardADMap.remove(id);
            return id;
        } else {
            return "0";
        }
    }

    synchronized public static void clear() {
        rewardADMap.clear();
    }

    /**
     * adInfo is the caller's object, so field changes made after create show up in the rebuilt
     * pass-through map. Load results arrive later through the wrapper's callbacks.
     */
    synchronized public static String loadAD(String id) {
        Logger.i(TAG, "loadAD:" + id);
        if (rewardADMap.containsKey(id)) {
            rewardADMap.get(id).params.setPassThroughInfo(createPassThroughtInfo(rewardADMap.get(id).adInfo));
            rewardADMap.get(id).rewardAD.setLoadAdParams(rewardADMap.get(id).params);
            rewardADMap.get(id).rewardAD.loadAD();

            return id;
        } else {
            Logger.d(TAG, "loadAd without create");
            return "0";
        }
    }

    /**
     * The IDs are boxed to Long: developerId 123 and developerGameId 456 give {puin=123,
     * atid=456}.
     */
    public static Map createPassThroughtInfo(AdInfo adInfo) {
        Map passThroughInfo = new HashMap();
        passThroughInfo.put("puin", adInfo.developerId);
        passThroughInfo.put("atid", adInfo.developerGameId);
        return passThroughInfo;
    }

    /**
     * Checks run in order: known handle, cached, ad present, not shown, not expired. The code is 0
     * only when showAD was called, and the ID becomes "0" only for an unknown handle.
     */
    public static Pair<String, Integer> showAD(String id) {
        Logger.i(TAG, "showAD:" + id);
        int errorCode = 0;
        if (rewardADMap.containsKey(id)) {
            if (isAdValid(id).second) {
                if (rewardADMap.get(id).rewardAD != null) {
                    if (!rewardADMap.get(id).rewardAD.hasShown()) {
                        long currentTime = SystemClock.elapsedRealtime();
                        // A one-second margin counts an ad as expired early: with expire 70000 and
                        // now 69200, 69200 >= 69000, so it is expired.
                        boolean isExpired = currentTime >= rewardADMap.get(id).rewardAD.getExpireTimestamp() - 1000L;
                        if (!isExpired) {
                            rewardADMap.get(id).rewardAD.showAD();
                        } else {
                            // 广告过期
                            errorCode = 5012;
                        }
                    } else {
                        //广告已展示，不可再次展示
                        errorCode = 4015;
                    }
                } else {
                    //广告出错
                    errorCode = 4014;
                }
            } else {
                //广告未准备就绪
                errorCode = 4014;
            }
        } else {
            Logger.e(TAG, "loadAd without create");
            id = "0";
            errorCode = 4014;
        }
        return new Pair<>(id, errorCode);
    }

    /**
     * The flag comes only from onADCached; expiry and whether the ad has already been shown are
     * not checked here.
     */
    public static Pair<String, Boolean> isAdValid(String id) {
        Logger.i(TAG, "isAdValid:" + id);
        if (rewardADMap.containsKey(id)) {
            return new Pair<>(id, rewardADMap.get(id).adCached);
        } else {
            Logger.d(TAG, "isAdValid without create");
            return new Pair<>("0", false);
        }
    }

    /**
     * Converts the elapsedRealtime-based expiry to wall-clock milliseconds, recomputing the offset
     * on each call: expire 70000, elapsed 10000 and wall clock 1000000 give 1060000. An unknown
     * handle yields ("0", 0).
     */
    public static Pair<String, Long> getExpireTimestamp(String id) {
        Logger.i(TAG, "getExpireTimestamp:" + id);
        long expireTime = 0L;
        if (rewardADMap.containsKey(id)) {
            expireTime = rewardADMap.get(id).rewardAD.getExpireTimestamp();
            expireTime += System.currentTimeMillis() - SystemClock.elapsedRealtime();
            return new Pair<>(id, expireTime);
        } else {
            Logger.d(TAG, "getExpireTimestamp without create");
            return new Pair<>("0", 0L);
        }
    }
}
