/*
 * Holds the real-name display config from the server and fills it from JSON through two entry
 * points. parseJson takes the full response with ret, msg and a base64 body, while
 * parseJsonOnlyBody takes the plain body passed in prajnaExt. Both read the same type, image URL
 * and md5 fields, and both build a WebveiwFrameRet only when "webview_frame" is an object. Callers
 * read the public fields after the parse. Errors are caught inside, so fields read before a
 * failure keep their values.
 */
package com.tencent.msdk.realnameauth.model;

import android.util.Base64;

import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudParameters {
    /**
     * Set only by parseJson; ConfigRequest treats any nonzero value as a server error.
     */
    public int ret;
    public String msg;

    /**
     * The values 1, 2 and 3 select the dialog, H5 and native flows in RealNameAuthManager. Any
     * other value, including the default 0, ends the flow as passed.
     */
    public int showType;
    public String imageVerticalUrl;
    public String imageVerticalKey;
    public String imageHorizontalUrl;
    public String imageHorizontalKey;

    /**
     * webview自定义信息
     */
    public WebveiwFrameRet webveiwFrameRet = null;

    /**
     * Parses the unwrapped body, as used for "prajnaExt". A non-numeric or missing "type" throws
     * NumberFormatException, which ends the parse like bad JSON, with showType left 0.
     */
    public void parseJsonOnlyBody(String jsonMsg) {
        try {
            JSONObject ret = new JSONObject(jsonMsg);
            this.showType = Integer.valueOf(ret.optString("type"));
            imageVerticalUrl = ret.optString("image_vertical_url");
            imageVerticalKey = ret.optString("image_vertical_md5");
            imageHorizontalUrl = ret.optString("image_horizontal_url");
            imageHorizontalKey = ret.optString("image_horizontal_md5");

            JSONObject jsonWebView = ret.optJSONObject("webview_frame");
            if (null == jsonWebView) {
                return;
            }

            webveiwFrameRet = new WebveiwFrameRet();
            webveiwFrameRet.openurl = jsonWebView.optString("url");
            // show_titlebar defaults to true and show_title to false when missing or empty.
            webveiwFrameRet.showTitleBar = boolFromString(jsonWebView.optString("show_titlebar"), true);
            webveiwFrameRet.showTitle = boolFromString(jsonWebView.optString("show_title"), false);

            JSONArray jsonButtons = jsonWebView.optJSONArray("buttons");
            // Unlike parseJson, an empty buttons array leaves the existing list untouched; only a
            // non-empty array replaces it.
            if (null != jsonButtons && 0 < jsonButtons.length()) {
                webveiwFrameRet.buttons.clear();
                for (int i = 0; i < jsonButtons.length(); i++) {
                    JSONObject jsonButton = jsonButtons.optJSONObject(i);
                    if (null != jsonButton) {
                        // A non-numeric or missing buttonId or action aborts the whole parse
                        // through the catch, and the buttons added so far stay in the list.
                        int buttonId = Integer.valueOf(jsonButton.optString("buttonId"));
                        int action = Integer.valueOf(jsonButton.optString("action"));
                        String name = jsonButton.optString("name");
                        webveiwFrameRet.buttons.add(new ButtonInfo(name, action, buttonId));
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the full server response: ret and msg are at the top level, and the config is a
     * base64 UTF-8 JSON string under "body". On a failure the fields read up to that point stay
     * and ret is set to FLAG_MSDK_SERVER_ERROR.
     */
    public void parseJson(String jsonMsg) {
        try {
            JSONObject ret = new JSONObject(jsonMsg);
            this.ret = ret.optInt("ret");
            this.msg = ret.optString("msg");

            String base64 = ret.optString("body");
            // A missing "body" decodes to an empty string, and parsing that as JSON throws. ret
            // then becomes FLAG_MSDK_SERVER_ERROR (-2), even if the top-level ret was 0.
            String body = new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
            PluginUtil.logDebug("decode base64 body:" + body);
            ret = new JSONObject(body);

            this.showType = Integer.valueOf(ret.optString("type"));
            imageVerticalUrl = ret.optString("image_vertical_url");
            imageVerticalKey = ret.optString("image_vertical_md5");
            imageHorizontalUrl = ret.optString("image_horizontal_url");
            imageHorizontalKey = ret.optString("image_horizontal_md5");

            JSONObject jsonWebView = ret.optJSONObject("webview_frame");
            if (null == jsonWebView) {
                return;
            }

            webveiwFrameRet = new WebveiwFrameRet();
            webveiwFrameRet.openurl = jsonWebView.optString("url");
            webveiwFrameRet.showTitleBar = boolFromString(jsonWebView.optString("show_titlebar"), true);
            webveiwFrameRet.showTitle = boolFromString(jsonWebView.optString("show_title"), false);

            // A missing "buttons" keeps the default list of WebveiwFrameRet; an empty array clears it.
            JSONArray jsonButtons = jsonWebView.optJSONArray("buttons");

            if (null != jsonButtons) {
                webveiwFrameRet.buttons.clear();
                for (int i = 0; i < jsonButtons.length(); i++) {
                    JSONObject jsonButton = jsonButtons.optJSONObject(i);
                    if (null != jsonButton) {
                        int buttonId = Integer.valueOf(jsonButton.optString("buttonId"));
                        int action = Integer.valueOf(jsonButton.optString("action"));
                        String name = jsonButton.optString("name");
                        webveiwFrameRet.buttons.add(new ButtonInfo(name, action, buttonId));
                    }
                }
            }

        } catch (Exception e) {
            // This catch is broader than the one in parseJsonOnlyBody: it also covers bad base64
            // from Base64.decode and the charset exception.
            e.printStackTrace();
            this.ret = RealNameAuthManager.FLAG_MSDK_SERVER_ERROR;
        }
    }

    /**
     * An empty or null string returns the default. Only "1" is true; anything else, such as "true"
     * or "0", is false.
     */
    private boolean boolFromString(String content, boolean defaultBool) {
        if (null == content || 0 == content.length()) {
            return defaultBool;
        }

        if ("1".equals(content))
            return true;
        else
            return false;
    }
}
