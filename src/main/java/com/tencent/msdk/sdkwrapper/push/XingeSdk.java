/*
 * Configures and drives the push SDK through XGPush4Msdk for a singleton that holds the app
 * context and app ids passed to init. init must run first, because initXG reads that context and
 * the QQ app id. Both registration paths call initXG, which sets up the push server and app id
 * once and then sets mIsInitXG. Tag changes and local-notification calls do nothing until that
 * flag is set, and disableInitXG clears it so that the next registration runs the full setup
 * again.
 */
package com.tencent.msdk.sdkwrapper.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPush4Msdk;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class XingeSdk {
    /**
     * Used as the server host when the configured XG_PUSH_SERVER value has an empty host part.
     */
    private static final String DEFAULT_XG_PUSH_SERVER = "203.0.113.10";
    /**
     * Port used for the initial debug-server call and whenever the configured port is missing or
     * not numeric.
     */
    private static final int DEFAULT_XG_PUSH_PORT = 8080;
    private static volatile XingeSdk instance = null;

    private Context mAppContext;
    private String mQqAppId;
    private String mWxAppId = "";
    private boolean mIsTestEnv;
    
    /**
     * True only after initXG has stored the app id and key without an exception; guards tags and
     * local notifications.
     */
    private boolean mIsInitXG = false;

    public static XingeSdk getInstance() {
        if (null == instance) {
            synchronized (XingeSdk.class) {
                // 这一次判断也是必要的
                if (null == instance) {
                    instance = new XingeSdk();
                }
            }
        }
        return instance;
    }

    /**
     * context must be non-null because getApplicationContext is called on it. Only the application
     * context is kept, not the caller's context.
     */
    public void init(Context context, String qqAppId, String wxAppId, boolean isTestEnv) {
        mIsTestEnv = isTestEnv;
        mAppContext = context.getApplicationContext();
        mQqAppId = qqAppId;
        mWxAppId = wxAppId;
    }
    
    /**
     * Clears the flag without touching the SDK. Until the next registration, setTag, deleteTag and
     * the local-notification methods are skipped, and that registration then repeats the whole
     * setup.
     */
    public void disableInitXG(){
    	mIsInitXG = false;
    }
    
    /**
     * Runs its setup only when mIsInitXG is false. Each registration calls it before registerPush,
     * so the server and app id are in place before the first registration.
     */
    private void initXG() {
    	if(mIsInitXG){
    		MLog.i("initXG have finished, no need again.");
    		return;
    	}
    	
    	// The first call always passes a null host with the default port. When the config holds a
    	// valid host:port value, a second call below passes the parsed values.
    	XGPush4Msdk.setDebugServerInfo(mAppContext, null, DEFAULT_XG_PUSH_PORT);
        if (mIsTestEnv) {
            XGPushConfig.enableDebug(mAppContext, true);
        }
        String xgServer = ConfigManager.readValueByKey(mAppContext, ConfigManager.configFileName, "XG_PUSH_SERVER");
        if (!T.ckIsEmpty(xgServer)) {
            // "h:9000" gives host "h" and port 9000. "h:" splits to just ["h"] because trailing
            // empty strings are dropped, and "a:b:c" has three parts, so both take the fallback
            // branch.
            String[] address = xgServer.split(":");
            if (null == address || address.length != 2) {
                MLog.i("xgpush are using xianwang environment");
            } else {
                String xgHost = address[0];
                String tempPort = address[1];
                int xgPort = DEFAULT_XG_PUSH_PORT;
                // For ":abc" the host is empty and becomes the default server, while "abc" throws
                // NumberFormatException, so the port stays 8080.
                if (!T.ckIsEmpty(tempPort)) {
                    try {
                        xgPort = Integer.valueOf(tempPort);
                    } catch (NumberFormatException e) {
                        Logger.e("xgPort can't revert to Integer, it's value:" + xgPort);
                    }
                }
                if (T.ckIsEmpty(xgHost)) {
                    xgHost = DEFAULT_XG_PUSH_SERVER;
                }
                MLog.i("xgpush server:" + xgHost + ", port:" + xgPort);
                XGPush4Msdk.setDebugServerInfo(mAppContext, xgHost, xgPort);
            }
        } else {
            MLog.i("xgpush are using xianwang environment");
        }

        // A null or non-numeric qqAppId makes Long.valueOf throw NumberFormatException, which
        // leaves the id at 0; the id is still passed on.
        long xgId = 0;
        try {
            xgId = Long.valueOf(mQqAppId);
        } catch (NumberFormatException e) {
            MLog.e("qqAppId can't revert to Long, it's value:" + xgId);
        }
        MLog.i("register init xgId:" + xgId);
        // The flag is set only after both calls return. If either throws, it stays false and the
        // next registration retries the whole setup.
        try {
            XGPush4Msdk.setQQAppId(mAppContext, xgId);
            XGPush4Msdk.setQQAppKey(mAppContext, "");
            mIsInitXG = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取信鸽SDK版本号
     * 
     * @return 信鸽SDK版本号
     */
    public float getPushVersion() {
        // A fixed constant; the push SDK is not queried.
        return 3.1F;
    }
    
    public void registerAppPush() {
        MLog.i("registerAppPush");
        registerXGDeviceWhenInit();
    }

    private void registerXGDeviceWhenInit() {
        MLog.i("register device for xgpush");
        initXG();
        // Registers with a null account, which binds only the device; the outcome is only logged.
        XGPush4Msdk.registerPush(mAppContext, null, new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int flag, String msg) {
                MLog.w("register device failed, errCode:" + flag + ", msg:" + msg);
            }

            @Override
            public void onSuccess(Object data, int flag) {
                MLog.i("register device success, token:" + data);
            }
        });
    }

    private void bindXGUser(final int platform, String openId) {
        MLog.i("register user bind for xgpush, openid:" + openId);
        initXG();
        // Registers with the given openId. On success the QQ and WX tags are swapped to match the
        // login platform, and any other platform leaves tags unchanged.
        XGPush4Msdk.registerPush(mAppContext, openId, new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int flag, String msg) {
                MLog.w("register user failed, errCode:" + flag + ", msg:" + msg);
            }

            @Override
            public void onSuccess(Object data, int flag) {
                MLog.i("register user success, token:" + data);
                if (platform == EPlatform.ePlatform_Weixin.val()) {
                    XGPush4Msdk.deleteTag(mAppContext, "QQ");
                    XGPush4Msdk.setTag(mAppContext, "WX");
                } else if (platform == EPlatform.ePlatform_QQ.val()) {
                    XGPush4Msdk.deleteTag(mAppContext, "WX");
                    XGPush4Msdk.setTag(mAppContext, "QQ");
                }
            }
        });
    }

    public void registerAppUserPush(int flag, int platform, String openId, boolean isTimerRefresh) {
        MLog.i("registerAppUserPush openid:" + openId + ", isTimerRefresh:" + isTimerRefresh);
        // && binds tighter than ||, so flag 0 always binds, and flag 2005 binds only when
        // isTimerRefresh is false; other flags do nothing.
        if (flag == 0 || flag == 2005 && !isTimerRefresh) {
            bindXGUser(platform, openId);
        }
    }
    
    /**
     * Checks only that init has run, not mIsInitXG, so it can unregister even after disableInitXG.
     */
    public void cancelXGPush() {
        MLog.i("cancel xg push");
        if (null != mAppContext) {
            XGPush4Msdk.unregisterPush(mAppContext, null);
        }
    }
    
    public void clearLocalNotifications() {
        if(mIsInitXG){
        	XGPushManager.clearLocalNotifications(mAppContext);
        }else{
        	MLog.i("push closed");
        }
    }

    /**
     * Returns 0 when push is not initialised or msg is null; otherwise it returns whatever id the
     * SDK returns.
     */
    public long addLocalNotification(LocalMessage msg) {
    	MLog.i("addLocalNotification");
    	if(!mIsInitXG){
    		MLog.i("push closed");
    		return 0L;
    	}
    	
    	if (null == msg) {
    		return 0L;
    	}
    	
    	long notifId = 0L;
    	
    	MLog.i("addLocalNotification:" + msg.toString());
    	XGLocalMessage xgLocalMessage = new XGLocalMessage();
    	// -1 for int fields and empty strings for text fields mean "not set", so XGLocalMessage
    	// keeps its own default for that field.
    	if (msg.getType() != -1) {
    		xgLocalMessage.setType(msg.getType());
    	}
    	if (!TextUtils.isEmpty(msg.getTitle())) {
    		xgLocalMessage.setTitle(msg.getTitle());
    	}
    	if (!TextUtils.isEmpty(msg.getContent())) {
    		xgLocalMessage.setContent(msg.getContent());
    	}
    	if (!TextUtils.isEmpty(msg.getDate())) {
    		xgLocalMessage.setDate(msg.getDate());
    	}
    	if (!TextUtils.isEmpty(msg.getHour())) {
    		xgLocalMessage.setHour(msg.getHour());
    	}
    	if (!TextUtils.isEmpty(msg.getMin())) {
    		xgLocalMessage.setMin(msg.getMin());
    	}
    	if (!TextUtils.isEmpty(msg.getIntent())) {
    		xgLocalMessage.setIntent(msg.getIntent());
    	}
    	if (!TextUtils.isEmpty(msg.getUrl())) {
    		xgLocalMessage.setUrl(msg.getUrl());
    	}
    	if (!TextUtils.isEmpty(msg.getActivity())) {
    		xgLocalMessage.setActivity(msg.getActivity());
    	}
    	if (msg.getAction_type() != -1) {
    		xgLocalMessage.setAction_type(msg.getAction_type());
    	}
    	if (msg.getBuilderId() != -1) {
    		xgLocalMessage.setBuilderId(msg.getBuilderId());
    	}
    	// Invalid JSON makes jsonToMap return null, and the custom content is then left unset
    	// instead of failing the notification.
    	if (!TextUtils.isEmpty(msg.getCustom_content())) {
    		HashMap<String, String> customContent = jsonToMap(msg.getCustom_content());
    		if (null != customContent) {
    			xgLocalMessage.setCustomContent(customContent);
    		}
    	}
    	if (!TextUtils.isEmpty(msg.getIcon_res())) {
    		xgLocalMessage.setIcon_res(msg.getIcon_res());
    	}
    	if (msg.getIcon_type() != -1) {
    		xgLocalMessage.setIcon_type(msg.getIcon_type());
    	}
    	if (msg.getLights() != -1) {
    		xgLocalMessage.setLights(msg.getLights());
    	}
    	if (!TextUtils.isEmpty(msg.getPackageDownloadUrl())) {
    		xgLocalMessage.setPackageDownloadUrl(msg.getPackageDownloadUrl());
    	}
    	if (!TextUtils.isEmpty(msg.getPackageName())) {
    		xgLocalMessage.setPackageName(msg.getPackageName());
    	}
    	if (msg.getRing() != -1) {
    		xgLocalMessage.setRing(msg.getRing());
    	}
    	if (!TextUtils.isEmpty(msg.getRing_raw())) {
    		xgLocalMessage.setRing_raw(msg.getRing_raw());
    	}
    	if (!TextUtils.isEmpty(msg.getSmall_icon())) {
    		xgLocalMessage.setSmall_icon(msg.getSmall_icon());
    	}
    	if (msg.getStyle_id() != -1) {
    		xgLocalMessage.setStyle_id(msg.getStyle_id());
    	}
    	if (msg.getVibrate() != -1) {
    		xgLocalMessage.setVibrate(msg.getVibrate());
    	}
    	
    	notifId = XGPush4Msdk.addLocalNotification(mAppContext, xgLocalMessage);
    	Logger.d("addLocalNotification sucssee:" + notifId);
    	return notifId;
    }

    /**
     * Flattens one level of a JSON object into string pairs; any JSONException yields null.
     */
    private HashMap<String, String> jsonToMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            if (null != keys) {
                HashMap<String, String> customContentMap = new HashMap<String, String>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores each value in string form, so {"a":1} gives "a"→"1".
                    String val = jsonObject.optString(key);
                    customContentMap.put(key, val);
                }
                return customContentMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTag(String tag) {
        MLog.i("push setTag:" + tag);
        if(!mIsInitXG){
    		MLog.i("push closed");
    		return;
    	}
        XGPush4Msdk.setTag(mAppContext, tag);
    }

    public void deleteTag(String tag) {
        MLog.i("push deleteTag:" + tag);
        if(!mIsInitXG){
    		MLog.i("push closed");
    		return;
    	}
        XGPush4Msdk.deleteTag(mAppContext, tag);
    }
}
