/*
 * Decodes the response body as UTF-8 and parses it as a JSON object when convert runs.
 * getResponseData returns null until then, and also when the body is null or is not valid JSON.
 */
package com.tencent.cymini.social.core.network.socket.model;

import com.tencent.cymini.log.Logger;

import org.json.JSONObject;

public class BaseJsonPluginResponseInfo extends BaseResponseInfo {

    /**
     * Transient, so it is null after deserialization until convert is called again.
     */
    private transient JSONObject responseData;

    @Override
    public void convert() {
        try {
            String bodyStr = new String(mData, "UTF-8");
            responseData = new JSONObject(bodyStr);
        } catch (Exception e) {
            Logger.e("NetCore", "parse BaseJsonPluginResponseInfo failed");
        }
    }

    public JSONObject getResponseData() {
        return responseData;
    }
}
