/*
 * Keeps an on/off switch and fetches three kinds of statistics through GMGetIDataRequestUtil:
 * dialog data for a given date and type, shop data that yields a money median, and page data that
 * yields a UV count and a PV-per-UV ratio. It is one process-wide instance, and every request
 * method returns without calling back until toggle() has switched it on. Each fetch caches its
 * last valid result in a field, and while the network is down that cache is replayed instead of
 * sending a request. The shop and page fetches first ask for the date one day back; if that reply
 * is missing or invalid, they repeat once for two days back.
 */
package com.tencent.solromex.social.module.appdata;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.xml.utils.DateUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.httpproxy.GMGetIDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.httpproxy.GMGetIDataRequestUtil;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.appdata.entity.AppDataCommonRsp;
import com.tencent.solromex.social.core.web.proto.appdata.entity.MallDataEntity;
import com.tencent.solromex.social.core.web.proto.appdata.entity.PageDataEntity;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendFragment;
import com.tencent.solromex.social.module.friend.subscribe.SubscribeFragment;
import com.tencent.solromex.social.module.news.NewsTabFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class AppDataManager {

    /**
     * Callbacks for the shop and page requests plus the toggle notice; onMedianLoaded gets the
     * money median of element 1, onPvUvLoaded gets a (UV, PV/UV) pair of strings, and onFailure
     * covers both request errors and unusable replies.
     */
    public interface DataCallback2 {
        void onRefreshed();
        void onMedianLoaded(int median);
        void onPvUvLoaded(Pair<String, String> pvUvData);
        void onFailure();
    }

    /**
     * Receives the requestDialogData result: either the parsed reply or a message built by
     * getErrorMessage.
     */
    public interface DialogDataListener {
        void onGetDialogResult(AppDataCommonRsp<?> dialogData);
        void onError(String error);
    }

    /**
     * Starts false; while it is false, every request method returns at once without calling back.
     */
    private boolean enabled;

    /**
     * Held weakly so this long-lived singleton does not keep the registered callback reachable;
     * only toggle() reads it.
     */
    private WeakReference<DataCallback2> listener;

    /**
     * Last dialog reply that parsed with non-null data; replayed when offline.
     */
    private AppDataCommonRsp<?> dialogData;

    /**
     * Last shop reply that passed validation (code 0, at least two entries), so the offline replay
     * can read element 1.
     */
    private AppDataCommonRsp<MallDataEntity> mallData;

    /**
     * Element 1 of the last valid page reply; offline calls dispatch from it.
     */
    private PageDataEntity pageData;

    /**
     * Fragment types for which the data feature applies; matching uses isInstance, so subclasses
     * of these classes count too.
     */
    private Class[] tabFragmentClasses = {
            ChatListFragment.class, // 消息
            FriendChildFragment.class, // 好友列表
            MomentsRecommendFragment.class, // 好友圈聚合推荐页
            SubscribeFragment.class, // 订阅页
            NewsTabFragment.class, // 发现页
            ShopFragment.class // 商城页
    };

    public boolean isSupportedFragment(Fragment fragment) {
        for (Class c : tabFragmentClasses) {
            // isInstance returns false for null, so a null fragment yields false.
            if (c.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final AppDataManager INSTANCE = new AppDataManager();
    }

    private AppDataManager() {
        enabled = false;
    }

    public static AppDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void toggle() {
        enabled = !enabled;
        // The callback is read through the weak reference; if it has been collected, the flag
        // still flips but no one is notified.
        if (listener.get() != null) {
            listener.get().onRefreshed();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setListener(DataCallback2 listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Counts back from the current time in whole 24-hour steps: 24 hours when yesterday is true,
     * 48 hours otherwise. The result is formatted as yyyy-MM-dd, so a true call gives the previous
     * calendar day's string.
     */
    private String formatDate(boolean yesterday) {
        long day = 1000 * 60 * 60 * 24;
        long time = System.currentTimeMillis() - day * (yesterday ? 1 : 2);
        String dateFormat = DateUtils.getFormatTime("yyyy-MM-dd", time);
        return dateFormat;
    }

    /**
     * Falls back to the text for code -10 when WebProtoUtil returns an empty string for the given
     * code and message.
     */
    private String getErrorMessage(int code, String message) {
        String rspErrorString = WebProtoUtil.getRspErrorString(code, message);
        if (TextUtils.isEmpty(rspErrorString)) {
            rspErrorString = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return rspErrorString;
    }

    public void requestDialogData(String date, String type, DialogDataListener listener){
        // With no listener, or with the switch off, no request is made and no callback follows.
        if (listener == null || enabled == false) {
            return;
        }

        // 断网时，直接返回上一次拉到的数据
        if (!NetworkUtil.isNetworkAvailable() && dialogData != null) {
            listener.onGetDialogResult(dialogData);
            return;
        }

        // Offline with no cache returns silently, so the listener hears nothing.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        IResultListener resultListener = new IResultListener() {
            @Override
            public void onSuccess(Object rsp) {
                GMGetIDataRequestBase.ResponseInfo responseInfo = (GMGetIDataRequestBase.ResponseInfo) rsp;
                this.handleResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                String errorString = getErrorMessage(errorCode, errorMessage);
                listener.onError(errorString);
            }

            public void handleResponse(final GMGetIDataRequestBase.ResponseInfo responseInfo) {
                // The wildcard type parameter gives Gson no entity class, so data holds Gson's
                // generic maps, lists and primitives.
                Type moneyMedianType = new TypeToken<AppDataCommonRsp<?>>() {
                }.getType();
                Gson g = new Gson();

                // dialogData is replaced only after validation, so a bad response keeps the
                // previous cache for the offline path.
                AppDataCommonRsp<?> parsed = g.fromJson(responseInfo.response.getRspJson(), moneyMedianType);
                // A null parse result or missing data is reported under code -10000, with the raw
                // JSON appended to the message.
                if (parsed == null || parsed.getData() == null) {
                    Logger.e("AppDataManager", "GMGetIData error, hasRspJson: " + responseInfo.response.hasRspJson()
                            + ", rspJson = " + responseInfo.response.getRspJson());
                    String errorString = getErrorMessage(-10000, "rspJson data error - " + responseInfo.response.getRspJson());
                    listener.onError(errorString);
                    return;
                }
                dialogData = parsed;
                listener.onGetDialogResult(dialogData);
            }
        };
        GMGetIDataRequestUtil.GMGetIData(date, type, resultListener);
    }

    /**
     * Fetches shop data for one or two days back (see formatDate) and reports the money median of
     * element 1. A first call with yesterday true can trigger exactly one retry with false; the
     * retry never retries again, because both retry conditions require yesterday to be true.
     */
    public void requestMallData(final DataCallback2 callback, boolean yesterday) {
        if (callback == null || enabled == false) {
            return;
        }

        final String date = formatDate(yesterday);

        // 断网时，直接返回上一次拉到的数据
        if (!NetworkUtil.isNetworkAvailable() && mallData != null) {
            // mallData is stored only after passing the size >= 2 check, so index 1 exists here.
            callback.onMedianLoaded(mallData.getData().get(1).getMoneymedian());
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object rsp) {
                GMGetIDataRequestBase.ResponseInfo responseInfo = (GMGetIDataRequestBase.ResponseInfo) rsp;
                this.handleResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Transport errors go straight to onFailure, with no fallback to the other date.
                callback.onFailure();
            }

            public void handleResponse(final GMGetIDataRequestBase.ResponseInfo responseInfo) {
                // 检查有没有拉到数据
                if (yesterday && !responseInfo.response.hasRspJson()) {
                    requestMallData(callback, false);
                    return;
                }
                if (!responseInfo.response.hasRspJson()) {
                    callback.onFailure();
                    return;
                }

                Type moneyMedianType = new TypeToken<AppDataCommonRsp<MallDataEntity>>() {
                }.getType();
                Gson g = new Gson();

                // As in requestPageData, a malformed JSON body is logged and treated as a null
                // rsp, so it leads to a retry or onFailure.
                AppDataCommonRsp<MallDataEntity> rsp = null;
                try {
                    rsp = g.fromJson(responseInfo.response.getRspJson(), moneyMedianType);
                } catch (Exception e) {
                    Logger.e("AppDataManager", "GMGetIData error - " + responseInfo.response.getRspJson(), e);
                }

                // 拉取到的数据不合法，则再次拉取
                if (yesterday && (rsp == null || rsp.getCode() != 0 || rsp.getData() == null || rsp.getData().size() < 2)) {
                    requestMallData(callback, false);
                    return;
                }

                // Only a valid reply is cached and reported. For example, a reply with code 0 and
                // three entries is stored, and the median of its second entry is sent.
                if (rsp != null && rsp.getCode() == 0 && rsp.getData() != null && rsp.getData().size() >= 2) {
                    Logger.i("AppDataManager", responseInfo.response.getRspJson());
                    if (rsp.getData() == null) {
                        Logger.e("AppDataManager", "rsp.getData() == null");
                        return;
                    } else if (rsp.getData().size() < 10) {
                        Logger.e("AppDataManager", "\u6570\u636e\u6570\u91cf\u4e0d\u8db3\uff0c\u6392\u540d\u663e\u793a\u4e0d\u5145\u5206");
                    }

                    if (rsp.getData().get(1) == null) {
                        Logger.e("AppDataManager", "rsp.getData().get(1) == null");
                    }

                    mallData = rsp;
                    callback.onMedianLoaded(mallData.getData().get(1).getMoneymedian());
                    return;
                }

                callback.onFailure();
            }
        };

        GMGetIDataRequestUtil.GMGetIData(date, "shop", listener);
    }

    /**
     * Posts to the UI thread and picks the counters by fragmentIdx: 1 uses inum6 over inum1, 2
     * uses inum7 over inum2, 3 uses inum8 over inum3, 4 uses inum9 over inum4, and any other value
     * uses inum10 over inum5. The first value of each pair is only logged as pv; the second is
     * sent as the uv string.
     */
    private void dispatchPvUv(final DataCallback2 callback, PageDataEntity data, final int fragmentIdx) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                String uv;
                String pvDivUv;
                int pv;
                switch (fragmentIdx) {
                    case 1:
                        pv = data.getInum6();
                        uv = String.valueOf(data.getInum1());
                        // Integer division truncates, and a zero divisor gives 0. For example, 250
                        // over 100 yields "2", and 250 over 0 yields "0".
                        pvDivUv = String.valueOf(data.getInum1() != 0 ? data.getInum6() / data.getInum1() : 0);
                        Logger.d("AppDataManager", "pv: " + pv + "; uv: " + uv);
                        callback.onPvUvLoaded(new Pair(uv, pvDivUv));
                        break;
                    case 2:
                        pv = data.getInum7();
                        uv = String.valueOf(data.getInum2());
                        pvDivUv = String.valueOf(data.getInum2() != 0 ? data.getInum7() / data.getInum2() : 0);
                        Logger.d("AppDataManager", "pv: " + pv + "; uv: " + uv);
                        callback.onPvUvLoaded(new Pair(uv, pvDivUv));
                        break;
                    case 3:
                        pv = data.getInum8();
                        uv = String.valueOf(data.getInum3());
                        pvDivUv = String.valueOf(data.getInum3() != 0 ? data.getInum8() / data.getInum3() : 0);
                        Logger.d("AppDataManager", "pv: " + pv + "; uv: " + uv);
                        callback.onPvUvLoaded(new Pair(uv, pvDivUv));
                        break;
                    case 4:
                        pv = data.getInum9();
                        uv = String.valueOf(data.getInum4());
                        pvDivUv = String.valueOf(data.getInum4() != 0 ? data.getInum9() / data.getInum4() : 0);
                        Logger.d("AppDataManager", "pv: " + pv + "; uv: " + uv);
                        callback.onPvUvLoaded(new Pair(uv, pvDivUv));
                        break;
                    default:
                        pv = data.getInum10();
                        uv = String.valueOf(data.getInum5());
                        pvDivUv = String.valueOf(data.getInum5() != 0 ? data.getInum10() / data.getInum5() : 0);
                        Logger.d("AppDataManager", "pv: " + pv + "; uv: " + uv);
                        callback.onPvUvLoaded(new Pair(uv, pvDivUv));
                        break;
                }
            }
        });
    }

    /**
     * 请求 PV UV 数据
     *
     * @param fragmentIdx 当前的 fragment 标识
     * @param yesterday 是否请求昨日的数据
     */
    public void requestPageData(final DataCallback2 callback, final int fragmentIdx, boolean yesterday) {
        // The same switch and null guard as the other requests: nothing is sent and nothing is
        // called back.
        if (callback == null || enabled == false) {
            return;
        }

        final String date = formatDate(yesterday);

        // 断网时，直接返回上一次拉到的数据
        if (!NetworkUtil.isNetworkAvailable() && pageData != null) {
            dispatchPvUv(callback, pageData, fragmentIdx);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object rsp) {
                GMGetIDataRequestBase.ResponseInfo responseInfo = (GMGetIDataRequestBase.ResponseInfo) rsp;
                this.handleResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Transport errors report onFailure first and then log the message; they trigger
                // no fallback to the other date.
                callback.onFailure();
                Logger.e("AppDataManager", errorMessage);
            }

            public void handleResponse(final GMGetIDataRequestBase.ResponseInfo responseInfo) {
                // 检查有没有拉到数据
                if (yesterday && !responseInfo.response.hasRspJson()) {
                    requestPageData(callback, fragmentIdx, false);
                    return;
                }
                if (!responseInfo.response.hasRspJson()) {
                    callback.onFailure();
                    return;
                }

                Type moneyMedianType = new TypeToken<AppDataCommonRsp<PageDataEntity>>() {
                }.getType();
                Gson g = new Gson();

                AppDataCommonRsp<PageDataEntity> rsp = null;
                try {
                    rsp = g.fromJson(responseInfo.response.getRspJson(), moneyMedianType);
                } catch (Exception e) {
                    Logger.e("AppDataManager", "GMGetIData error - " + responseInfo.response.getRspJson(), e);
                }

                // 拉取到的数据不合法，则再次拉取
                if (yesterday && (rsp == null || rsp.getCode() != 0 || rsp.getData() == null || rsp.getData().size() < 2)) {
                    requestPageData(callback, fragmentIdx, false);
                    return;
                }

                if (rsp != null && rsp.getCode() == 0 && rsp.getData() != null && rsp.getData().size() >= 2) {
                    Logger.i("AppDataManager", responseInfo.response.getRspJson());
                    // Only element 1 is cached, so a later offline call with any fragmentIdx picks
                    // its counters from this entry.
                    pageData = rsp.getData().get(1);
                    dispatchPvUv(callback, pageData, fragmentIdx);
                    return;
                }

                callback.onFailure();
            }
        };
        GMGetIDataRequestUtil.GMGetIData(date, "pvuv", listener);
    }
}
