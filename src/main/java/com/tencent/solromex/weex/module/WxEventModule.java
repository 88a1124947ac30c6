/*
 * Shows a native dialog built from a parameter map sent by a script and reports which button was
 * tapped. showAlert reads title, message, text alignment and button labels, and each one falls
 * back to a default when it is missing or has the wrong type. It builds an ApolloDialog on the
 * Weex instance's context. The callback receives result "success", with index "0" for the positive
 * button and "1" for the negative one.
 */
package com.tencent.solromex.weex.module;

import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zennoren.lib.view.ApolloDialog;

import java.util.HashMap;
import java.util.Map;

public class WxEventModule extends WXModule {

    @JSMethod
    public void showAlert(Map<String, Object> param, final JSCallback callback) {
        String title = "";
        Object titleObj = param.get("title");
        if (titleObj instanceof String) {
            title = (String) titleObj;
        }

        String message = "";
        Object messageObj = param.get("message");
        if (messageObj instanceof String) {
            message = (String) messageObj;
        }

        // "left" maps to START and "right" to END; "center", any other string, an empty string or
        // a non-string value all leave CENTER.
        int gravity = Gravity.CENTER;
        Object gravityObj = param.get("textAlignment");
        if (gravityObj instanceof String) {
            String gravityStr = (String) gravityObj;
            if (!TextUtils.isEmpty(gravityStr)) {
                switch (gravityStr) {
                    case "left":
                        gravity = Gravity.START;
                        break;
                    case "right":
                        gravity = Gravity.END;
                        break;
                    case "center":
                    default:
                        gravity = Gravity.CENTER;
                        break;
                }
            }
        }

        // Buttons must arrive as a fastjson JSONArray. One element sets only the positive label.
        // Two or more set positive and negative from the first two and ignore the rest. A missing
        // or empty array keeps the default positive label and an empty negative label. For
        // example, ["OK","Cancel"] gives OK as positive and Cancel as negative.
        String positiveText = "确定";
        String negativeText = "";
        Object buttonsObj = param.get("buttons");
        if (buttonsObj instanceof JSONArray) {
            JSONArray buttonArray = (JSONArray) buttonsObj;
            if (buttonArray.size() == 1) {
                positiveText = buttonArray.getString(0);
            } else if (buttonArray.size() >= 2) {
                positiveText = buttonArray.getString(0);
                negativeText = buttonArray.getString(1);
            }
        }

        ApolloDialog dialog = new ApolloDialog.Builder(mWXSDKInstance.getContext())
                .setTitle(title, true)
                .setMessage(message)
                .setMessageGravity(gravity)
                .setPositiveButton(positiveText, (dialog1, which) -> {
                    // A null callback is skipped, so the tap is then not reported back to the
                    // script.
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "success");
                        map.put("index", "0");
                        callback.invoke(map);
                    }
                })
                .setNegativeButton(negativeText, (dialog1, which) -> {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "success");
                        map.put("index", "1");
                        callback.invoke(map);
                    }
                })
                .create();
        dialog.show();
    }
}
