/*
 * Sends the config request to the "/comm/ui_ctl/" action and delivers a CloudParameters or an
 * error flag to a ConfigCallback. The constructor builds the JSON body from game, platform and
 * device details and loads the transport by reflection. execute then sends the request with this
 * object as the listener. onSuccess and onFailure turn the transport's answer into a flag and post
 * it through mainHandler, so ConfigCallback always runs on the main looper.
 */
package com.tencent.msdk.realnameauth.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.stat.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest implements NetworkLisenter {
    private static final String PATH_ACTION = "/comm/ui_ctl/";
    private static final int MSG_CALLBACK = 1;

    /**
     * Stays null when NetworkV3Impl cannot be loaded or does not implement NetworkInterface;
     * execute then reports FLAG_NETWORK_ERROR without sending.
     */
    private NetworkInterface networkHelper = null;
    private ConfigCallback configCallback = null;

    public interface ConfigCallback {
        void callback(int flag, CloudParameters parameters);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == MSG_CALLBACK) {
                final int flag = msg.arg1;
                CloudParameters parameters = null;
                // parameters is null for every error flag; only FLAG_SUCCEED carries an object.
                if (msg.obj != null && msg.obj instanceof CloudParameters) {
                    parameters = (CloudParameters) msg.obj;
                }

                if (configCallback != null) {
                    configCallback.callback(flag, parameters);
                }
            }
        }
    };

    /**
     * Uses qqAppId for QQ and wxAppId for WeChat; any other platform sends an empty appId.
     */
    public ConfigRequest(int platform, String openId, String extInfo) {
        String appId = "";
        if (platform == EPlatform.ePlatform_QQ.val()) {
            appId = MSDKEnv.getInstance().gameInfo.qqAppId;
        } else if (platform == EPlatform.ePlatform_Weixin.val()) {
            appId = MSDKEnv.getInstance().gameInfo.wxAppId;
        }

        JSONObject bodyObj = new JSONObject();

        try {
            JSONObject json = new JSONObject();
            // Reads the activity stored by RealNameAuthManager.StartRealNameAuth, so it depends on
            // that call having run first.
            DeviceInfo deviceInfo = new DeviceInfo(RealNameAuthManager.getInstance().activity);
            //版本
            json.put("version", "1.0");
            json.put("appId", appId);
            json.put("openId", openId);
            //手机系统
            json.put("os", "");
            //平台
            json.put("plat", platform);
            //游戏版本
            json.put("gameVersion", PluginUtil.getAppVersion());
            //引擎版本
            json.put("msdkVersion", MSDKEnv.getInstance().getMSDKVersion());

            //环境
            json.put("envType", "1");
            //登录渠道
            json.put("loginPlatform", "");
            //登录方式
            json.put("launchPlatform", "");
            //配置渠道
            json.put("channelId", WGPfManager.getInstance().getChannelId());
            //变动渠道
            json.put("regChannelId", WGPfManager.getInstance().getRegChannelId());

            json.put("networkType", deviceInfo.getApn());
            //系统版本
            json.put("osVersion", "");
            //设备型号
            json.put("deviceModel", deviceInfo.getModel());
            //CPU型号
            json.put("deviceCPU", deviceInfo.getCpuInfo());
            //RAM容量
            json.put("deviceRAM", deviceInfo.getRAMInfo());
            //ROM容量
            json.put("deviceROM", deviceInfo.getROMInfo());
            //屏幕分辨率
            json.put("deviceScreen", deviceInfo.getResolution());
            json.put("deviceManufacturer", deviceInfo.getManufacturer());
            json.put("qimei", deviceInfo.getQImei());
            // matid carries the same getQImei value as qimei.
            json.put("matid", deviceInfo.getQImei());
            json.put("mid", deviceInfo.getMid());

            // clientInfo is put before extInfo is parsed, so an extInfo that is not valid JSON
            // only drops "extend1" and the body still holds clientInfo.
            bodyObj.put("clientInfo", json);
            if (!TextUtils.isEmpty(extInfo)) {
                bodyObj.put("extend1", new JSONObject(extInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The transport is found by name at run time. A missing class or a failed newInstance
            // is caught and leaves networkHelper null.
            Class<?> clazz = Class.forName("com.tencent.msdk.sdkwrapper.realname.NetworkV3Impl");
            Object object = clazz.newInstance();
            if (null != object && object instanceof NetworkInterface) {
                networkHelper = (NetworkInterface) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (networkHelper != null) {
            networkHelper.setUrl(PATH_ACTION, platform, openId);
            networkHelper.setBody(bodyObj.toString());
        } else {
            PluginUtil.logError("Get NetworkV3Impl fail");
        }
    }

    /**
     * The callback is stored before sending so the main-thread handler finds it when the posted
     * result arrives. A later execute replaces it for any result still pending.
     */
    public void execute(ConfigCallback callback) {
        this.configCallback = callback;
        if (networkHelper != null) {
            networkHelper.send(this);
        } else {
            sendCallback(RealNameAuthManager.FLAG_NETWORK_ERROR, null);
        }
    }

    @Override
    public void onSuccess(String url, int code) {
        // The first argument is parsed below as the response JSON. A non-200 code or empty text
        // counts as a server error without any parsing.
        if (code != 200 || TextUtils.isEmpty(url)) {
            sendCallback(RealNameAuthManager.FLAG_MSDK_SERVER_ERROR, null);
            return;
        }

        CloudParameters returnMessage = new CloudParameters();
        returnMessage.parseJson(url);
        // Only ret 0 gives parameters to the callback. A body that failed to parse has a nonzero
        // ret and is a server error.
        if (returnMessage.ret != 0) {
            sendCallback(RealNameAuthManager.FLAG_MSDK_SERVER_ERROR, null);
        } else {
            sendCallback(RealNameAuthManager.FLAG_SUCCEED, returnMessage);
        }
    }

    @Override
    public void onFailure(String url, int code) {
        // Any transport failure maps to FLAG_NETWORK_ERROR, whatever the code.
        sendCallback(RealNameAuthManager.FLAG_NETWORK_ERROR, null);
    }

    private void sendCallback(int flag, CloudParameters parameters) {
        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage();
            message.what = MSG_CALLBACK;
            message.arg1 = flag;
            message.obj = parameters;
            mainHandler.sendMessage(message);
        }
    }
}
