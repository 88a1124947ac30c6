/*
 * Builds a WebveiwFrameRet from a JSON string. It reads the url, two title-bar flags parsed by
 * boolFromString, and one ButtonInfo per object in the "buttons" array; text that is not valid
 * JSON gives a null result.
 */
package com.tencent.msdk.webviewx.tools;

import com.tencent.msdk.realnameauth.model.ButtonInfo;
import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description WebveiwFrameRet构建器
 *
 */
public class WebviewFrameRetHelper {
	public static WebveiwFrameRet json2WebveiwFrameRet(String jsonStr) {
		try {
			JSONObject data = new JSONObject(jsonStr);
			WebveiwFrameRet wfr = new WebveiwFrameRet();
			wfr.openurl = data.optString("url");
			wfr.showTitleBar = boolFromString(
					data.optString("show_titlebar"), true);
			wfr.showTitle = boolFromString(data.optString("show_title"),
					false);
			JSONArray dBtns = data.optJSONArray("buttons");
			// Clearing first means the list holds only the buttons from this JSON. Array entries
			// that are not JSON objects are skipped.
			wfr.buttons.clear();
			for (int i = 0; i < dBtns.length(); i++) {
				JSONObject dBtn = dBtns.optJSONObject(i);
				if (null != dBtn) {
					int btnId = Integer.valueOf(dBtn
							.optString("buttonId"));
					int btnAction = Integer.valueOf(dBtn
							.optString("action"));
					String btnName = dBtn.optString("name");
					wfr.buttons.add(new ButtonInfo(btnName, btnAction, btnId));
				}
			}
			return wfr;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Missing or empty flags take defVal, so show_titlebar defaults to true and show_title to
	 * false. Any other text than "1" gives false, e.g. "true" or "0".
	 */
	private static boolean boolFromString(String boolStr, boolean defVal) {
		if (null == boolStr || boolStr.length() == 0) {
			return defVal;
		}
		if ("1".equals(boolStr)) {
			return true;
		}
		return false;
	}
}
