/*
 * Adapts HttpRequestManager to the NetworkInterface used by the real-name config request. setUrl
 * and setBody store the target and the JSON text, and send posts them asynchronously. The response
 * text or failure reason then goes to the listener given to send, as its first argument. The
 * network code is passed along with it, and the business code is dropped.
 */
package com.tencent.msdk.realnameauth.network;

import com.tencent.msdk.communicator.HttpRequestManager;
import com.tencent.msdk.communicator.IHttpRequestListener;
import com.tencent.msdk.communicator.UrlManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;

public class NetworkV2Impl implements IHttpRequestListener, NetworkInterface {

    private String reqUrl;
    private String reqBody;
    private NetworkLisenter lisenter;

    @Override
    public void setUrl(String action, int platform, String openid) {
        // The full URL comes from UrlManager for the action, platform and openid, and it must be
        // set before send.
        reqUrl = UrlManager.getUrl(action, platform, openid);
    }

    @Override
    public void setBody(String body) {
        reqBody = body;
    }

    @Override
    public void send(NetworkLisenter listener) {
        PluginUtil.logDebug("request send, url:" + reqUrl + "\nbody:" + reqBody);
        lisenter = listener;
        new HttpRequestManager(this).postTextAsync(reqUrl, reqBody, 1);
    }

    @Override
    public void onSuccess(String response, int netCode, int bussCode) {
        PluginUtil.logDebug("request succeed, code:" + netCode + ", url:" + reqUrl);
        PluginUtil.logDebug("response:" + response);

        lisenter.onSuccess(response, netCode);
    }

    @Override
    public void onFailure(String reason, int netCode, int bussCode) {
        PluginUtil.logDebug("request fail, code:" + netCode + ", url:" + reqUrl);
        PluginUtil.logDebug("response:" + reason);

        lisenter.onFailure(reason, netCode);
    }


}
