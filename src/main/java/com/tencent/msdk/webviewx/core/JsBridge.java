/*
 * Routes JSON messages from page script to native actions and pushes results back as javascript:
 * URLs. canResolved checks that a message names a method. parseMessage reads the method name,
 * ParamKey and Callback fields and calls the same-named static handler by reflection. Handlers act
 * through the WebViewX singleton and reply through its sendToWebJs. sendToJs and the lifecycle
 * hooks call a page function by loading a javascript: URL into the held WebView.
 */
package com.tencent.msdk.webviewx.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class JsBridge {
	private WebView mWebview;
	public static final String JS_METHOD = "MsdkMethod";
	public static final String JS_PARAMKEY = "ParamKey";
	public static final String JS_CALLBACK = "Callback";
	public static final String JS_METHOD_CLOSE = "WebviewClosing";
	public static final String JS_FUNCNAME = "msdkNativeCallback";
	private Activity mActivity;

	public JsBridge(WebView webView) {
		super();
		mWebview = webView;
	}

	/**
	 * js 的消息 是否可以由Native处理 
	 * 有则返回true 反之则false
	 */
	public boolean canResolved(String jsonData) {
		// Stays false for empty input, malformed JSON, or a missing or empty MsdkMethod, because
		// getString throws when the key is absent.
		boolean can = false;
		if (!TextUtils.isEmpty(jsonData))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(jsonData);
				can = !TextUtils.isEmpty(jsonObj.getString(JS_METHOD));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return can;
	}

	/**
	 * 接收到JSON数据进行解析，执行JS要求进行的操作
	 * 反射调用相应的方法
	 */
	public String parseMessage(String jsonData) {
		// An empty string is returned when the WebView is null, the lookup fails or the handler
		// returns nothing; every handler here is void, so a successful call also yields "".
		String result = "";
		if (null == mWebview) {
			Log.w("WebViewX", "Webview is null");
			return result;
		}

		Log.d("WebViewX", "JsonMessage:" + jsonData);
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			String method = jsonObj.getString(JS_METHOD);
			String paramKey = jsonObj.optString(JS_PARAMKEY, "");
			String callback = jsonObj.optString(JS_CALLBACK, "");

			// Only methods declared in this class that take two Strings match, e.g.
			// {"MsdkMethod":"CloseWebview","Callback":"cb"}; an unknown name throws
			// NoSuchMethodException, which is caught below.
			Method m = JsBridge.class.getDeclaredMethod(method, String.class, String.class);
			// The receiver argument is ignored because the handlers are static.
			Object obj = m.invoke(JsBridge.class, paramKey, callback);
			if (obj != null) {
				result = obj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 给Js发送一些信息
	 */
	public void sendToJs(String param) {
		sendToJs(JS_FUNCNAME, param);
	}

	public void sendToJs(String funcName, String param) {
		Log.d("WebViewX", "sendToJs:funcName=" + funcName + " params=" + param);
		// The param is placed inside single quotes, so onResume yields
		// javascript:OnEnterForeground('').
		String paramStr = String.format("javascript:%s('%s')", funcName, param);

		if (mWebview == null || TextUtils.isEmpty(funcName)) {
			Log.d("WebViewX", "Webview is null or funcName is null");
			return;
		}

		Log.d("WebViewX", paramStr);
		mWebview.loadUrl(paramStr);
	}

	/**
	 * Only logs the params and always returns an empty string.
	 */
	public String onJsPrompt(String jsonParams) {
		String result = "";
		try {
			Log.d("WebViewX", "JsonParams:" + jsonParams);
			Log.d("WebViewX", "result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void onResume() {
		sendToJs("OnEnterForeground", "");
	}

	public void onStop() {
		sendToJs("OnEnterBackground", "");
	}

	/**
	 * 关闭Webview
	 */
	private static void CloseWebview(String paramKey, String callback) {
		WebViewX.getInstance().sendToWebJs(callback, "");
		WebViewX.getInstance().closeWeb();
	}
	
	private static void GetNetworkType(String paramKey, String callback) {
		int nettype = NetWorkUtil.getNetworkType(WebViewX.getInstance().getContext());
		WebViewX.getInstance().sendToWebJs(callback, "" + nettype);
	}

	private static void OnWebRealNameAuthNotify(String paramKey, String callback) {
		PluginUtil.logDebug("OnWebRealNameAuthNotify " + paramKey);
		WebViewX.getInstance().setCloseMsg(paramKey);
	}
	
	private static void OpenUrlInSystemBrowser(String paramKey, String callback) {
		PluginUtil.logDebug("OpenUrlInSystemBrowser " + paramKey);
		try {
			JSONObject jsonObject = new JSONObject(paramKey);
			String url = jsonObject.optString("url");
			// The URL is parsed as an intent URI; component and selector are then cleared so the
			// intent resolves through browsable matching.
			Intent intent = Intent.parseUri(Uri.parse(url).toString(),Intent.URI_INTENT_SCHEME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			// setSelector exists only from API 15.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				intent.setSelector(null);
			}
			WebViewX.getInstance().mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void OpenUrlInMSDKBrowser(String paramKey, String callback) {
		PluginUtil.logDebug("OpenUrlInMSDKBrowser " + paramKey);
		try {
			JSONObject jsonObject = new JSONObject(paramKey);
			String url = jsonObject.optString("url");
			WGPlatform.WGOpenUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
