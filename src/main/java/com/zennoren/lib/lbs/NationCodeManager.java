/*
 * Resolves a country code once per process and shares it with every caller. A non-empty adCode
 * settles it as CHINESE_NATION_CODE at once. Otherwise callers are queued and a single
 * reverse-geocoding GET is sent, retried after failures up to three attempts in total. The outcome
 * is stored and every queued listener is called through notifyListeners, and later calls are
 * answered immediately from the stored code.
 */
package com.zennoren.lib.lbs;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.solromex.log.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户国籍码获取及存储
 */
public class NationCodeManager {
    public static final String CHINESE_NATION_CODE = "156";
    private static NationCodeManager instance = new NationCodeManager();
    private String TAG = NationCodeManager.class.getSimpleName();
    /**
     * Once true, every later call returns nationCode without a request, including the "" stored
     * after the final failure.
     */
    private boolean hasGetted = false;
    private boolean isRequesting = false;
    /**
     * Counts failed attempts and is never reset, so three failures in total end the retries.
     */
    private int currentRequestCount = 0;
    private final int MAX_REQUEST_COUNT = 3;

    private String nationCode = "";

    private final String url = "https://apis-tj.map.qq.com/ws/geocoder/v1/";

    private final ArrayList<GetNationCodeListener> listeners = new ArrayList<>();

    private NationCodeManager() {

    }

    public static NationCodeManager getInstance() {
        return instance;
    }

    /**
     * The caller's listener is called directly on the two early paths and queued otherwise; the
     * queue is also flushed on the adCode path, so listeners waiting on a request get the same
     * code.
     */
    public void getNationCode(final double longitude, final double latitude, final String verifyCode, final String adCode, GetNationCodeListener listener) {
        if (hasGetted) {
            listener.onFinish(nationCode);
            return;
        }
        if (!TextUtils.isEmpty(adCode)) {
            hasGetted = true;
            nationCode = CHINESE_NATION_CODE;
            listener.onFinish(nationCode);
            notifyListeners();
            return;
        }

        synchronized(listeners) {
            listeners.add(listener);
        }
        triggerRequest(longitude, latitude, verifyCode);
    }

    private void triggerRequest(final double longitude, final double latitude, final String verifyCode){
        // Only one request is in flight at a time; later callers just join the queue and share its
        // result.
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The query carries "longitude,latitude", a fixed result_type parameter and verifyCode as
        // the service key.
        params.addQueryStringParameter("location", longitude + "," + latitude);
        params.addQueryStringParameter("parameter", "{\"result_type\":2}");
        params.addQueryStringParameter("key", verifyCode);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isRequesting = false;
                hasGetted = true;
                String result = "";
                try {
                    JSONObject rootJson = new JSONObject(responseInfo.result);
                    JSONObject resultJson = rootJson.optJSONObject("result");
                    // A missing result or ad_info, a parse error, or an empty nation_code all fall
                    // back to CHINESE_NATION_CODE below.
                    if (resultJson != null && resultJson.has("ad_info")) {
                        JSONObject adInfoJson = resultJson.optJSONObject("ad_info");
                        result = adInfoJson.optString("nation_code");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "parse location response failed", e);
                }
                if (!TextUtils.isEmpty(result)){
                    nationCode = result;
                    notifyListeners();
                }else{
                    nationCode = CHINESE_NATION_CODE;
                    notifyListeners();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isRequesting = false;
                // Example: failures one and two (count 1, then 2) retry with the same coordinates,
                // and the third (count 3) stops.
                currentRequestCount++;
                if(currentRequestCount >= MAX_REQUEST_COUNT){
                    nationCode = "";
                    hasGetted = true;
                    // Queued listeners are notified with the empty code after the final failure.
                    notifyListeners();
                    return;
                }
                
                triggerRequest(longitude, latitude, verifyCode);
            }
        });
    }

    /**
     * Runs under the listeners lock, so callbacks do not interleave with additions from
     * getNationCode; the queue is emptied after delivery.
     */
    private void notifyListeners(){
        synchronized (listeners){
            for (GetNationCodeListener listener : listeners){
                listener.onFinish(nationCode);
            }
            listeners.clear();
        }
    }

    public interface GetNationCodeListener {
        void onFinish(String nationCode);
    }
}
