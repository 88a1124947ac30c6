/*
 * Shows a full-screen web view over the host Activity's content view, driven by public calls that
 * post Messages to a main-looper Handler. openWeb and openWebWithData build the view through
 * initView on the first message; closeWeb and onDestroy tear it down through destoryWebview;
 * sendToWebJs forwards strings to the EmWebJsBridge. The isInit flag is set by initView and
 * cleared by destoryWebview or setActivity, and most public calls do nothing while it is false.
 * JavaScript prompt() calls go to the bridge, non-web URL schemes are launched as intents, and
 * file-chooser callbacks are held until onActivityResult answers them.
 */
package com.tencent.msdk.emweb.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.msdk.api.WGEmbeddedWebViewObserver;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;

/**
 * @描述 +实现WebView直接打开Web页或html数据 +实现JS与App通信(JsBridge,经由js的prompt转发)
 *        +重写url加载,能打开Web地址,html地址及app协议地址 +去除WebView默认内置的accessibility,accessibilityTraversal,
 *        searchBoxJavaBridge_等系列隐藏接口 +扩展UA标识,新增MSDK版本和appid等信息
 *        +增加本地图片作为框体背景功能
 * 
 */
public class EmbeddedWebView {
	/**
	 * Request code that both file-chooser callbacks pass to startActivityForResult and that
	 * onActivityResult checks on success.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Message.what codes read by mHandler.handleMessage; the public methods post them so the view
	 * work runs on the main looper.
	 */
	private static final int FUN_OPENUEL = 100;
	private static final int FUN_CLOSE = 101;
	private static final int FUN_SENDTOJS = 102;
	private static final int FUN_OPEN_DATA = 103;
	private static final int FUN_SENDTOGAME = 104;

	/**
	 * True from the end of initView until destoryWebview; setWebViewBackground refuses to run
	 * while it is true.
	 */
	public boolean isInit = false;

	private Activity mActivity;
	private WebView mWebView;
	private ViewGroup mParentLayout;
	/**
	 * mParentLayout is the Activity's android.R.id.content view, and mCurrentView is the
	 * FrameLayout wrapping mWebView that initView adds to it.
	 */
	private ViewGroup mCurrentView;
	private WGEmbeddedWebViewObserver observer;
	private EmWebJsBridge mJsBridge;
	/**
	 * Background set by setWebViewBackground; destoryWebview recycles its bitmap and drops the
	 * reference.
	 */
	private BitmapDrawable mBitmapDrawable;

	/**
	 * Carries the decoded HTML text and its charset from openWebWithData to the FUN_OPEN_DATA
	 * case.
	 */
	public static class WebDataInfo {
		public String charset;
		public String data;
	}

	public void setActivity(Activity act) {
		MLog.i("setActivity");
		this.mActivity = act;
		// Resetting the flag makes the next open build a new view for this Activity; a view that
		// already exists is not torn down here.
		this.isInit = false;
	}

	public void setObserver(WGEmbeddedWebViewObserver o) {
		MLog.i("set WGEmbeddedWebViewObserver");
		observer = o;
	}

	public WGEmbeddedWebViewObserver getObserver() {
		return observer;
	}

	/**
	 * Returns 1 once the load is posted and 0 for a null or empty url; the view itself is created
	 * later, on the main thread.
	 */
	public int openWeb(String url) {
		MLog.i("openWeb:" + url);

		if (url == null || url.isEmpty()) {
			MLog.w("this api need a valid url start with http:// or https:// or file:// or ftp://");
			return 0;
		}

		if (url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("file://") || url.startsWith("ftp://")) {

		} else {

			MLog.w("you have not give url schema, would user default <http://>");
			url = "http://" + url;
		}

		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_OPENUEL;
			msg.obj = url;
			mHandler.sendMessage(msg);

		} else {
			return 0;
		}
		return 1;

	}

	/**
	 * Returns 1 when the close is posted; the teardown runs later in destoryWebview, which then
	 * notifies the observer.
	 */
	public int closeWeb() {
		MLog.i("closeWebView");
		if (!isInit) {
			MLog.w("EmWeb have not been init!");
			return 0;
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_CLOSE;
			mHandler.sendMessage(msg);

		} else {
			return 0;
		}
		return 1;
	}

	public int openWebWithData(String charset, byte[] content) {
		MLog.i("openWebWithData");

		if (content == null || content.length <= 0) {
			MLog.w("data is null");
			return 0;
		}

		String nowCharset = charset;
		// A null or empty charset falls back to UTF-8.
		if (TextUtils.isEmpty(charset)) {
			nowCharset = "UTF-8";
		}

		MLog.i("charset is " + nowCharset);

		try {

			// Decoding runs on the caller's thread; an unsupported charset name throws, and the
			// method then returns 0.
			String data = new String(content, nowCharset);

			WebDataInfo bean = new WebDataInfo();

			bean.charset = nowCharset;
			bean.data = data;

			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = FUN_OPEN_DATA;
				msg.obj = bean;
				mHandler.sendMessage(msg);

			} else {
				return 0;
			}

			return 1;

		} catch (Exception e) {
			MLog.e(e);
			return 0;
		}
	}

	/**
	 * Only works before the view is shown and after setActivity, because the drawable needs the
	 * Activity's resources; a null array throws inside the try and gives false.
	 */
	public boolean setWebViewBackground(byte[] image) {
		if (isInit) {
			MLog.w("EmWeb is showing, please set background before open EmWeb");
			return false;
		}
		try {

			Bitmap bit = BitmapFactory.decodeByteArray(image, 0, image.length);

			if (bit == null || mActivity == null) {
				return false;
			}

			this.mBitmapDrawable = new BitmapDrawable(mActivity.getResources(),
					bit);
			this.mBitmapDrawable.setAntiAlias(true);

			// Applies the drawable now if a web view exists; otherwise initView applies it later
			// through its own refreshBackground call.
			refreshBackground();

			MLog.i("setWebViewBackground ok!");

			return true;

		} catch (Exception e) {
			MLog.e(e);
			MLog.e("decode Bitmap error!");
			return false;
		}

	}

	/**
	 * The view's own colour is set transparent first so the bitmap shows through; with no bitmap,
	 * the view is just made transparent.
	 */
	@SuppressLint("NewApi")
	private void refreshBackground() {
		if (mWebView != null) {

			if (this.mBitmapDrawable != null) {

				mWebView.setBackgroundColor(Color.TRANSPARENT);

				// setBackground exists from API 16; older versions use setBackgroundDrawable
				// instead.
				if (android.os.Build.VERSION.SDK_INT >= 16) {

					mWebView.setBackground(null);
					mWebView.setBackground(this.mBitmapDrawable);

				} else {

					mWebView.setBackgroundDrawable(null);
					mWebView.setBackgroundDrawable(this.mBitmapDrawable);

				}

			} else {

				MLog.i("mBitmapDrawable is null, set background transparent");

				mWebView.setBackgroundColor(mActivity.getResources().getColor(
						android.R.color.transparent));

			}

		} else {

			MLog.i("mWebView is null, refresh background later");

		}

	}

	/**
	 * Data is dropped without notice while the view is not set up; on the main thread a null value
	 * reaches the bridge as an empty string.
	 */
	public void sendToWebJs(String data) {
		MLog.i("sendToWebJs:params=" + data);
		if (!isInit) {
			MLog.w("EmWeb have not been init!");
			return;
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_SENDTOJS;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * onResume and onStop are passed on to the bridge only while the view is set up.
	 */
	public void onResume() {
		if (!isInit) {
			return;
		}
		MLog.i("onResume");
		if (mJsBridge != null) {
			mJsBridge.onResume();

		}
	}

	public void onStop() {
		if (!isInit) {
			return;
		}
		MLog.i("onStop");
		if (mJsBridge != null) {
			mJsBridge.onStop();
		}
	}

	/**
	 * Tears the view down on the calling thread instead of posting FUN_CLOSE.
	 */
	public void onDestroy() {
		if (!isInit) {
			return;
		}
		MLog.i("onDestroy");

		destoryWebview();

	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (!isInit) {
			return;
		}

		MLog.i("onActivityResult");

		// On success only FILECHOOSER_RESULTCODE is handled. Each pending callback is answered
		// once and then cleared, which lets the page open another chooser; with no intent, the
		// array callback gets null.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == FILECHOOSER_RESULTCODE) {

				Uri result = null;
				if (mUploadFileArray != null) {
					Uri[] rt = null;
					if (intent != null) {
						rt = new Uri[] { intent.getData() };
					}
					mUploadFileArray.onReceiveValue(rt);
					mUploadFileArray = null;
				} else if (mUploadFile != null) {

					if (intent != null && resultCode == Activity.RESULT_OK) {
						result = intent.getData();
					}

					mUploadFile.onReceiveValue(result);
					mUploadFile = null;

				}

			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Uri rt = null;
			if (mUploadFileArray != null) {
				mUploadFileArray.onReceiveValue(null);
				mUploadFileArray = null;
			}
			if (mUploadFile != null) {
				mUploadFile.onReceiveValue(rt);
				mUploadFile = null;
			}
		}

	}

	/**
	 * Pending handler messages are removed first, so an open or send already in the queue cannot
	 * run against the view while it is being destroyed.
	 */
	@SuppressLint("NewApi")
	private void destoryWebview() {

		MLog.i("destoryWebview");
		if (!isInit) {
			MLog.w("EmWeb have not been init!");
			return;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// Clears the window manager that initView put into the config callback through reflection.
		setConfigCallback(null);

		if (mBitmapDrawable != null) {

			if (mBitmapDrawable.getBitmap() != null
					&& !mBitmapDrawable.getBitmap().isRecycled()) {
				mBitmapDrawable.getBitmap().recycle();
			}

		}

		// The wrapper is taken off the content view before the web view itself is taken apart and
		// destroyed.
		mParentLayout.removeView(mCurrentView);

		mCurrentView.removeAllViews();

		mWebView.setBackgroundColor(mActivity.getResources().getColor(
				android.R.color.transparent));
		if (android.os.Build.VERSION.SDK_INT >= 16) {

			mWebView.setBackground(null);

		} else {

			mWebView.setBackgroundDrawable(null);

		}
		mWebView.setVisibility(View.GONE);
		mWebView.clearHistory();
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.removeAllViews();
		mWebView.destroy();

		// With these references gone, the next open runs initView again; mActivity and the
		// observer are kept.
		mBitmapDrawable = null;
		mParentLayout = null;
		mCurrentView = null;
		mWebView = null;
		mJsBridge = null;

		this.isInit = false;

		MLog.i("destoryWebview complete");

		// The observer is told after teardown, when isInit is already false.
		if (observer != null) {
			observer.OnWebClose();
		}

		System.gc();
	}

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread called the
	 * public method.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(final Message msg) {

			if (msg != null) {
				switch (msg.what) {
				case FUN_CLOSE:
					destoryWebview();
					break;

				case FUN_OPENUEL:
					if (msg.obj == null) {
						break;
					}

					// The first open builds the view; later opens reuse it and load the new url
					// into it.
					if (isInit) {
						MLog.i("Web have been init. Would refresh url");

					} else {

						initView();

					}

					String url = (String) msg.obj;

					if (mWebView != null) {
						mWebView.loadUrl(url);
						MLog.i("loadUrl:" + url);
					} else {
						MLog.e("WebView is null");
					}

					break;

				case FUN_OPEN_DATA:
					if (msg.obj == null) {
						break;
					}
					if (msg.obj instanceof WebDataInfo) {
						if (isInit) {
							MLog.i("Web have been init. Would refresh url");

						} else {

							initView();

						}

						WebDataInfo bean = (WebDataInfo) msg.obj;

						String charset = bean.charset;
						String data = bean.data;

						if (mWebView != null) {
							// No base URL is given, so the data has no site origin to resolve
							// relative links against.
							mWebView.loadDataWithBaseURL(null, data, "text/html",
									charset, null);
							MLog.i("openWebWithData:" + data.length());
						} else {
							MLog.e("WebView is null");
						}

					} else {

						MLog.e("Message is not WebMessage");

					}

					break;

				case FUN_SENDTOJS:
					// A send that arrives before the bridge exists, or after teardown, is dropped.
					if (mJsBridge != null) {
						String data = "";
						if (msg.obj != null) {
							data = msg.obj.toString();
						}

						mJsBridge.sendToJs(data);

					}

					break;

				default:
					break;

				}

			}
		}
	};
	/**
	 * Pending file-chooser callbacks: mUploadFile for the single-Uri openFileChooser path and
	 * mUploadFileArray for onShowFileChooser; onActivityResult answers and clears them.
	 */
	private ValueCallback<Uri> mUploadFile;
	private ValueCallback<Uri[]> mUploadFileArray;

	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			// Each prompt() from the page ends here. Messages the bridge can resolve go to
			// parseMessage and the rest to its onJsPrompt; the reply is returned to JavaScript as
			// the prompt's value.
			if (mJsBridge != null) {

				if (message == null) {
					MLog.w("receive js null object");
					message = "";
				}

				MLog.i("js params:" + message);

				String back = null;

				if (mJsBridge.canResolved(message)) {
					back = mJsBridge.parseMessage(message);
				} else {
					back = mJsBridge.onJsPrompt(message);
				}

				// An empty reply confirms the prompt with no value.
				if (TextUtils.isEmpty(back)) {
					// 状态值同js的confirm方法
					result.confirm();
				} else {
					result.confirm(back);
				}

			} else {

				MLog.e("JsBridge is null!!");
			}

			// Returning true means the web view shows no native prompt dialog.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			String url = "";
			if (view != null) {
				url = view.getUrl();
				if (url == null) {
					url = "";
				}
			}

			MLog.i("progress:" + progress + " url:" + url);

			// Progress from 0 to 100 is scaled and clamped to 0.0–1.0, so 45 is reported as 0.45
			// and an out-of-range 120 as 1.0.
			float p = progress / 100.0f;
			if (p < 0.0f) {
				p = 0.0f;
			}
			if (p > 1.0f) {
				p = 1.0f;
			}

			// Exceptions thrown by the observer are logged here and do not reach the web view.
			try {

				if (observer != null) {
					observer.OnWebProgressChanged(url, p);
				}

			} catch (Exception e) {
				MLog.e(e);
			}

		}

		/**
		 * 选择上传文件(单个Uri回调)
		 */
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			MLog.i("openFileChooser " + acceptType + " " + capture);

			// An earlier callback still pending is answered with null first, so only one chooser
			// request is held at a time.
			if (mUploadFile != null) {
				mUploadFile.onReceiveValue(null);
			}

			mUploadFile = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");

			// If no activity can handle the intent, the error is only logged and the new callback
			// stays pending.
			try {
				mActivity.startActivityForResult(Intent.createChooser(i, "上传文件"),
						FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				MLog.e(e);
			}
		}

		/**
		 * 选择上传文件(Uri数组回调)
		 */
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> uploadMsg, FileChooserParams paramters) {

			MLog.i("onShowFileChooser");

			// Same rule as openFileChooser: an earlier pending array callback is answered with
			// null before the new one is stored.
			if (mUploadFileArray != null) {
				mUploadFileArray.onReceiveValue(null);
			}

			mUploadFileArray = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");

			try {

				mActivity.startActivityForResult(Intent.createChooser(i, "上传文件"),
						FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				MLog.e(e);
			}

			// Returning true tells the web view that this code will answer the callback later.
			return true;

		}

	};

	class WebViewXClient extends WebViewClient {

		@Override
		@SuppressLint("NewApi")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			MLog.i("loading url:" + url);

			// A string without "://" is left for the web view to handle.
			if (!url.contains("://")) {
				MLog.e("url format error");
				return false;
			}

			// Web and file schemes load inside the view; any other scheme is parsed below as an
			// intent URI.
			if (url.startsWith("http") || url.startsWith("https")
					|| url.startsWith("file") || url.startsWith("ftp")) {
				return false;
			}

			try {
				// The intent is limited to browsable targets, and its explicit component and
				// selector are cleared, so the URI cannot pick a specific activity.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);

				if (android.os.Build.VERSION.SDK_INT >= 15) {
					intent.setSelector(null);
				}

				mActivity.startActivity(intent);

			} catch (Exception e) {
				MLog.e(e);
			}
			// Returns true even when the launch failed, so the view never tries to load the custom
			// scheme itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			MLog.i("onPageFinished");

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			MLog.i("onPageStarted");

		}

	}

	/**
	 * Needs mActivity. Builds the wrapper and web view, applies any saved background, creates the
	 * bridge and sets up the view; only then does it attach the wrapper to the content view and
	 * set isInit.
	 */
	@SuppressLint("NewApi")
	private void initView() {

		MLog.i("initView");

		mParentLayout = (ViewGroup) mActivity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		FrameLayout frameLayout = new FrameLayout(getContext());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		mWebView = new WebView(mActivity);
		frameLayout.addView(mWebView, params);
		mCurrentView = frameLayout;

		refreshBackground();

		mJsBridge = new EmWebJsBridge(this);

		initWebView();

		setConfigCallback(mActivity.getWindowManager());

		mParentLayout.addView(mCurrentView);

		isInit = true;

	}

	/**
	 * Walks WebView's mWebViewCore, mBrowserFrame and static sConfigCallback fields by reflection
	 * and sets that callback's mWindowManager; a missing field throws into the empty catch, and
	 * nothing changes.
	 */
	public void setConfigCallback(WindowManager windowManager) {
		try {
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);
		} catch (Exception e) {

		}
	}

	/**
	 * Sets the chrome and page clients, removes three named JavaScript interfaces on API 11 and
	 * above, then applies the settings.
	 */
	@SuppressLint("NewApi")
	private void initWebView() {

		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(new WebViewXClient());

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");

		}

		WebSettings settings = mWebView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true); // 支持放大缩小
		settings.setBuiltInZoomControls(true); // 内置缩放控件
		settings.setUseWideViewPort(true); // 大视野/双击缩放
		settings.setSupportMultipleWindows(false);
		settings.setDefaultTextEncodingName("UTF-8");

		if (android.os.Build.VERSION.SDK_INT >= 11) {

			settings.setDisplayZoomControls(false); // 去除缩放控件
		}

		if (Build.VERSION.SDK_INT > 16) {

			settings.setMediaPlaybackRequiresUserGesture(false); // 是否需要手动触发播放多媒体文件
		}

		// This call and the next override the universal-access true set above, so cross-origin
		// access from file URLs ends up off.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Cache and database files go in app-private directories made by getDir with mode 0, which
		// is MODE_PRIVATE.
		settings.setAppCachePath(mActivity.getDir("webviewxcache", 0).getPath());
		settings.setDatabasePath(mActivity.getDir("webviewxcachedatabases", 0)
				.getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		String ua = settings.getUserAgentString();

		// Appends the MSDK version and gameInfo's qqAppId and wxAppId to the default user agent.
		ua = ua + " WEBVIEWX MSDK/" + MSDKEnv.getInstance().getMSDKVersion()
				+ " QQAPPID/" + MSDKEnv.getInstance().gameInfo.qqAppId
				+ " WXAPPID/" + MSDKEnv.getInstance().gameInfo.wxAppId;

		settings.setUserAgentString(ua);

		// CookieSyncManager.getInstance needs createInstance to have run first.
		CookieSyncManager.createInstance(mActivity);
		CookieSyncManager.getInstance().sync();

		// A non-null X5 extension means the TBS core is in use; otherwise the system web view core
		// runs.
		if(mWebView.getX5WebViewExtension()!=null){
		      MLog.i("Using Tbs webview core. TbsCoreVersion:" + WebView.getTbsCoreVersion(mActivity) + " TbsSDKVersion:" + WebView.getTbsSDKVersion(mActivity));
		   }else {
		      MLog.i("Using System webview core.");
		   }
	}

	/**
	 * Returns the application context, or null before setActivity; initView uses it to build the
	 * FrameLayout.
	 */
	public Context getContext() {

		if (mActivity == null) {
			return null;
		}

		return mActivity.getApplicationContext();

	}

	public WebView getWebView() {

		return mWebView;

	}

}
