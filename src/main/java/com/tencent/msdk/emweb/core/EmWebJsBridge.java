/*
 * Bridges JavaScript in the embedded web view to native code. A JSON message from the page names a
 * method in MsdkMethod. parseMessage first copies any share fields from that same JSON into
 * instance fields, then calls the like-named method by reflection, passing the ParamKey and
 * Callback strings. Those methods navigate, report the network type, close the view, or share to
 * QQ or Weixin. Each share method takes its image from a given URL or path, from base64 data sent
 * by the page, or from a screenshot of the web view. Replies go back to the page by loading a
 * javascript: URL that calls a named function.
 */
package com.tencent.msdk.emweb.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.Base64;
import com.tencent.msdk.tools.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class EmWebJsBridge {
	// js所使用的关键字
	private static final String JS_CALLBACK = "Callback";
	/**
	 * Receiver function used when sendToJs is called without a function name.
	 */
	private static final String JS_FUNCNAME = "msdkNativeCallback";
	private static final String JS_METHOD = "MsdkMethod";
	private static final String JS_PARAMKEY = "ParamKey";
	private static final String JS_METHOD_CLOSE = "WebviewClosing";
	/**
	 * Length in pixels of the longer side of the screenshot thumbnail built by
	 * getWebViewImageData.
	 */
	private static final int THUMB_SIZE = 200;
	private static final String SHARE_SCENE = "scene";
	private static final String SHARE_TITLE = "title";
	private static final String SHARE_DESC = "desc";
	private static final String SHARE_URL = "url";
	private static final String SHARE_MUSICURL = "musicUrl";
	private static final String SHARE_MUSICDATARUL = "musicDataUrl";
	private static final String SHARE_MEDIATAGNAME = "mediaTagName";
	private static final String SHARE_MESSAGEEXT = "messageExt";
	private static final String SHARE_MESSAGEACTION = "messageAction";
	private static final String SHARE_IMGURL = "imgUrl";
	private static final String SHARE_TARGEURL = "targetUrl";
	private static final String SHARE_IMGURLLEN = "imgUrlLen";
	private static final String SHARE_THUMBIMGDATA = "thumbImgData";
	private static final String SHARE_THUMBIMGDATALEN = "thumbImgDataLen";
	private static final String SHARE_MSDKEXTINFO = "msdkExtInfo";
	private static final String SHARE_GAMETAG = "gameTag";
	private static final String SHARE_ACT = "act";
	private static final String SHARE_MEDIAID = "mediaId";
	private static final String SHARE_WX_FOPENID = "fOpenId";
	private static final String SHARE_QQ_FOPENID = "fopenid";
	private static final String SHARE_PREVIEWTEXT = "previewText";
	private static final String SHARE_SUMMARY = "summary";
	private static final String SHARE_DESCRIPTION = "description";
	private static final String SHARE_IMGFILEPATH = "imgFilePath";
    private static final String SHARE_IMGDATA = "imgData";
    private static final String IS_FULLSCREEN = "isFullScreen";
	
	// (分享分享相关字段)
	private int scene;
	/**
	 * These share fields are overwritten by parseJsParams on each parseMessage call, so a share
	 * method sees the values from the message that invoked it. Keys missing from the JSON become
	 * empty strings.
	 */
	private String title = "";
	private String desc = "";
	private String url = "";
	private String musicUrl = "";
	private String musicDataUrl = "";
	private String mediaTagName = "";
	private String messageExt = "";
	private String messageAction = "";
	private String imgUrl = "";
	private String imgPath = "";
	private String imgData = "";
	private EmbeddedWebView mWebviewX;
	
	EmWebJsBridge(EmbeddedWebView ewv){
		this.mWebviewX = ewv;
	}
	
	/**
	 * True only when the message parses as JSON with a non-empty MsdkMethod. A missing key makes
	 * getString throw, which is caught here and yields false.
	 */
	public boolean canResolved(String message){
		if (!TextUtils.isEmpty(message))
        {
            try
            {
                JSONObject jsonData = new JSONObject(message);
                String strMethod = jsonData.getString(JS_METHOD);
                if (!TextUtils.isEmpty(strMethod))
                    return true;
            }
            catch(Exception e)
            {
                MLog.w(e);
            }
        }
        return false;
	}

	public String parseMessage(String message)
	{
        // Every handler uses the web view, so without one the message is dropped and an empty
        // reply returned.
        if(this.mWebviewX.getWebView() == null){
            MLog.w("WebView is null");
            return "";
        }
		try
		{
			// 兼容 JS 主动调用 native
            parseJsParams(message);
			JSONObject jsonData = new JSONObject(message);
			String strMethod = jsonData.getString(JS_METHOD);
			String strParam = jsonData.optString(JS_PARAMKEY, "");
			String strFunc = jsonData.optString(JS_CALLBACK, "");
			// The target must be declared in this class with exactly two String parameters. For
			// example, {"MsdkMethod":"GoBack"} calls GoBack("", ""). An unknown name throws
			// NoSuchMethodException, which is logged below.
			Object ret = EmWebJsBridge.class
					.getDeclaredMethod(strMethod, String.class, String.class)
					.invoke(this, strParam, strFunc);
			
			// Every method here with that signature returns void, so invoke yields null and the
			// caller gets an empty string.
			if(ret != null) return ret.toString();
		}
		catch(Exception e)
		{
            MLog.e(e);
        }
		
		return "";
	}

	// 向js发送消息(默认回调函数为msdkNativeCallback)
	public void sendToJs(String message)
	{
		sendToJs(JS_FUNCNAME, message);
	}
	
	// 向js发送消息(回调参数funcName为js回调接收函数)
	public void sendToJs(String funcName, String message)
	{
		// Handlers pass the page's Callback value here. When it is empty the page asked for no
		// reply, so nothing is loaded.
		if (TextUtils.isEmpty(funcName)) {
			MLog.i("sendToJs funcName is empty");
			return;
		}
		// For function f and message m this builds javascript:f('m'), which the WebView runs as
		// script in the current page.
		String urlAndJsMsg = String.format("javascript:%s('%s')", funcName, message);
		
		MLog.i(urlAndJsMsg);
		this.mWebviewX.getWebView().loadUrl(urlAndJsMsg);
	}
	
	public String onJsPrompt(String jsonParams)
	{
		try
		{
			MLog.i("JsonParams:" + jsonParams);
			// Hands the raw JSON to the observer. Any exception it raises is logged, and the
			// caller still receives an empty string.
			this.mWebviewX.getObserver().OnJsCallback(jsonParams);
        } catch (Exception e) {
        	MLog.e(e);
		}

		// 功能返回为空
		String ret = "";
		return ret;
	}

    /**
     * app进入前台
     */
    public void onResume() {
        // Tells the page through a fixed function name, with an empty argument.
        sendToJs("OnEnterForeground", "");
    }

    /**
     * app进入后台
     */
    public void onStop() {
        sendToJs("OnEnterBackground", "");
    }

	// 关闭WebView
	private void CloseWebview(String strParam, String strFunc)
	{
		// The reply is sent before closeWeb so that it targets the still-open view.
		sendToJs(strFunc, "");
		this.mWebviewX.closeWeb();
	}
	
	private void GoBack(String strParam, String strFunc)
	{
		if(this.mWebviewX.getWebView().canGoBack())
        {
            MLog.i("WebView go back");
            this.mWebviewX.getWebView().goBack();
        }
        else
        {
            MLog.i("WebView can't go back");
        }
	}
	
	private void GoForward(String strParam, String strFunc)
	{
		if(this.mWebviewX.getWebView().canGoForward())
        {
            MLog.i("WebView go forward");
            this.mWebviewX.getWebView().goForward();
        }
        else
        {
            MLog.i("WebView can't go forward");
        }
	}
	
	// 获取网络类型 js接口
	private void GetNetworkType(String strParam, String strFunc)
	{
		// The network type is sent to the page as its decimal string.
		sendToJs(strFunc, ""+EmWebNetWorkUtil.getNetworkType(this.mWebviewX.getContext()));
	}
	
	private byte[] getWebViewImageData(boolean isFull)
	{
        // The drawing cache must be enabled before getDrawingCache returns a bitmap of the current
        // content.
        this.mWebviewX.getWebView().setDrawingCacheEnabled(true);
        Bitmap bmp = this.mWebviewX.getWebView().getDrawingCache();
        if (null == bmp)
        {
            MLog.w("get Image Data error, sourceImage is null");
            return null;
        }
        byte[] imgData = null;
        Bitmap thumbBmp;
        ByteArrayOutputStream out = null;

        // The full image keeps the original resolution, encoded as JPEG at quality 90.
        if (isFull)
        {
            out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            imgData = out.toByteArray();
            try
            {
                out.close();
                out = null;
            }
            catch (IOException e)
            {
                MLog.w(e.getMessage());
            }
        }
        else
        {
            // Scales so the longer side becomes THUMB_SIZE and the aspect ratio is kept. For
            // example, 1080x1920 gives (int)(1080/1920*200) = 112 by 200, and 1920x1080 gives 200
            // by 112.
            if (bmp.getWidth() > bmp.getHeight())
            {
                thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, (int) (bmp.getHeight() / (float) bmp.getWidth() * THUMB_SIZE), true);
            }
            else
            {
                thumbBmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / (float) bmp.getHeight() * THUMB_SIZE), THUMB_SIZE, true);
            }

            if (null == thumbBmp)
            {
                MLog.w("get Image Data error, thumbBmp is null");
                bmp.recycle();
                return null;
            }
            out = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            imgData = out.toByteArray();
            try
            {
                out.close();
                out = null;
            }
            catch (IOException e)
            {
                MLog.w(e.getMessage());
            }
            // Both bitmaps are released once their bytes have been copied into imgData.
            bmp.recycle();
            bmp = null;
            thumbBmp.recycle();
            thumbBmp = null;
        }
        this.mWebviewX.getWebView().setDrawingCacheEnabled(false);
        // imgData is non-null here because both branches assign it from toByteArray.
        MLog.i("isBigImage:" + isFull + ";imgaeDataLegth:" + imgData.length + "Byte");
        return imgData;
	}

	private String getWebViewImagePath()
	{
        
        // The whole msdk_webview folder is emptied first, so at most the newest image is left. If
        // emptying fails, no file is written and the path is empty.
        File dir = new File(FileUtils.getAppExternalRootDir(this.mWebviewX.getContext()), "msdk_webview");
        if (dir.exists() && dir.isDirectory()) {
            if (!FileUtils.delFiles(dir))
                return "";
        }

        dir.mkdirs();
        String fileName = "thumb" + System.currentTimeMillis() + ".png";

        File outFile = new File(dir, fileName);
        if (outFile.exists())
        {
            outFile.delete();
        }
        // 截取分享图
        this.mWebviewX.getWebView().setDrawingCacheEnabled(true);
        Bitmap bmp = this.mWebviewX.getWebView().getDrawingCache();
        if (null == bmp)
        {
            return "";
        }
        FileOutputStream out = null;
        try
        {
            outFile.createNewFile();
            out = new FileOutputStream(outFile);

            // 以JPEG格式、质量90写入文件
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();
            out = null;
            // bmp becomes null only after the write completes, and the final return uses that as
            // its success flag.
            bmp.recycle();
            bmp = null;
        }
        catch (FileNotFoundException e)
        {
            MLog.w(e.getMessage());
        }
        catch (IOException e)
        {
            MLog.w(e.getMessage());
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    MLog.w(e.getMessage());
                }
            }
        }
        this.mWebviewX.getWebView().setDrawingCacheEnabled(false);

        // Returns the absolute path when the write finished, and an empty string when it threw.
        return bmp == null ? outFile.getAbsolutePath() : "";
	}
	
	private String getJsImgDataPath(String imgData)
	{
        // Empty data gives an empty path, which callers pass on unchanged.
        if (TextUtils.isEmpty(imgData))
        {
        	MLog.w("data is empty");
            return "";
        }
        MLog.i("imgData length is " + imgData.length());
        File dir = new File(FileUtils.getAppExternalRootDir(this.mWebviewX.getContext()), "msdk_webview");

        MLog.w("file:" + dir.getAbsolutePath());
        
        if (dir.exists() && dir.isDirectory()) {
            if (!FileUtils.delFiles(dir))
            {
            	MLog.w("create sdcard file error");
                return "";
            }
        }

        dir.mkdirs();
        String fileName = "thumb" + System.currentTimeMillis() + ".jpg";
        // The extension follows a MIME type found anywhere in the string. For example, a
        // data:image/png;base64,... prefix gives .png, and anything else falls back to .jpg.
        if (imgData.indexOf("image/png") != -1)
        {
            fileName = "thumb" + System.currentTimeMillis() + ".png";
        }
        else if (imgData.indexOf("image/jpeg") != -1)
        {
            fileName = "thumb" + System.currentTimeMillis() + ".jpg";
        }
        else
        {
            fileName = "thumb" + System.currentTimeMillis() + ".jpg";
        }
        File outFile = new File(dir, fileName);
        MLog.i("file name:" + outFile.getAbsolutePath());
        if (outFile.exists())
        {
            outFile.delete();
        }
        FileOutputStream out = null;
        try
        {
            outFile.createNewFile();
            out = new FileOutputStream(outFile);
            String dataSrc = "base64,";
            // Only the text after the "base64," marker is decoded when the marker is present.
            // Otherwise the whole string is decoded as base64.
            int src = imgData.indexOf(dataSrc);
            if (src != -1)
            {
                src = src + dataSrc.length();
                String base64 = imgData.substring(src);
                out.write(Base64.decode(base64, 0));
            }
            else
            {
                // todo: 不建议这样
                out.write(Base64.decode(imgData, 0));
            }
            // Returning inside try still runs the finally block, which closes the stream.
            return outFile.getAbsolutePath();
        }
        catch (Exception ex)
        {
            MLog.e(ex);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    MLog.e(e);
                }
            }
        }
        return "";

	}
	
	private String handleQQImageUrl(String imgUrl)
	{
		// An explicit URL is kept as is. Without one, page-supplied data is written to a file, and
		// a screenshot is taken only when there is neither.
		if(TextUtils.isEmpty(imgUrl)){
			if(TextUtils.isEmpty(this.imgData)){
				MLog.i("set img to webview screen");
				imgUrl = getWebViewImagePath();
			}else{
				MLog.i("parse img data to path");
				imgUrl = getJsImgDataPath(this.imgData);
			}
		}
		
		return imgUrl;
	}
	
	/**
	 * QQ平台发送消息
	 */
    private void WGSendToQQ(String strParam, String strFunc)
	{
		imgUrl = handleQQImageUrl(imgUrl);
		// The length passed is the character count of the URL or path after substitution.
		int urlLen = imgUrl.length();
		WGPlatform.WGSendToQQ(eQQScene.getEnum(scene), title, desc, url, imgUrl, urlLen);
    }
	
	/**
	 * QQ平台音乐分享
	 */
	private void WGSendToQQWithMusic(String strParam, String strFunc)
	{
		imgUrl = handleQQImageUrl(imgUrl);
		WGPlatform.WGSendToQQWithMusic(eQQScene.getEnum(scene), title, desc, musicUrl, musicDataUrl, imgUrl);
	}
	
	/**
	 * 发送本地图片至QQ平台
	 */
	private void WGSendToQQWithPhoto(String strParam, String strFunc)
	{
		// Applies the same fallback as for imgUrl, this time to the local file path field.
		imgPath = handleQQImageUrl(imgPath);
		WGPlatform.WGSendToQQWithPhoto(eQQScene.getEnum(scene), imgPath);
	}
	
	private byte[] handleWeixinImageData(boolean isFullScreen){
        byte[] thumbData = null;
		if(TextUtils.isEmpty(this.imgData)){
			// Every caller here passes false, so screenshots sent to Weixin are thumbnails at most
			// 200 pixels on a side.
			thumbData = getWebViewImageData(isFullScreen);
        }else{
            String dataSrc = "base64,";
            int src = this.imgData.indexOf(dataSrc);
            if (src!=-1) {
                src = src + dataSrc.length();
                String base64 = this.imgData.substring(src);
                thumbData = Base64.decode(base64, 0);
            }else{
                //todo: 不建议这样
                thumbData = Base64.decode(this.imgData, 0);
            }
		}
		// Returns an empty array instead of null, so callers can read thumbData.length without a
		// null check.
		return thumbData != null ? thumbData : new byte[0];
    }
	
	/**
	 * Weixin平台发送消息
	 */
    private void WGSendToWeixin(String strParam, String strFunc)
	{
		byte[] thumbData = handleWeixinImageData(false);
        WGPlatform.WGSendToWeixin(title, desc, mediaTagName, thumbData, thumbData.length, messageExt);
	}
	
	/**
	 * Weixin平台音乐分享
	 */
	private void WGSendToWeixinWithMusic(String strParam, String strFunc)
	{
		byte[] thumbData = handleWeixinImageData(false);
		WGPlatform.WGSendToWeixinWithMusic(eWechatScene.getEnum(scene), title, desc, musicUrl, musicDataUrl, 
				mediaTagName, thumbData, thumbData.length, messageExt, messageAction);
	}
	
	/**
	 * 发送本地图片至Weixin平台
	 */
	private void WGSendToWeixinWithPhoto(String strParam, String strFunc)
	{
		// This local variable shadows the imgPath field. For Weixin the page's imgFilePath is
		// ignored, and only page data or a screenshot is used.
		String imgPath = "";
		if(TextUtils.isEmpty(this.imgData)){
			imgPath = getWebViewImagePath();
        }else{
            imgPath = getJsImgDataPath(this.imgData);
        }
        WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.getEnum(scene), mediaTagName, imgPath, messageExt, messageAction);
	}
	
	/**
	 * 发送网页
	 */
	private void WGSendToWeiXinWithUrl(String strParam, String strFunc)
	{
		byte[] thumbData = handleWeixinImageData(false);
		WGPlatform.WGSendToWeixinWithUrl(eWechatScene.getEnum(scene), title, 
				desc, url, mediaTagName, thumbData, thumbData.length, messageExt);
	}
	
    private void parseJsParams(String msgjson)
    {
        try
        {
            // If the message is not valid JSON, the constructor throws before any field is
            // assigned, so the values from the previous message remain.
            JSONObject jsonData = new JSONObject(msgjson);
            // scene defaults to -1 when absent. optString without a default turns every missing
            // key into an empty string.
            this.scene = jsonData.optInt(SHARE_SCENE, -1);
            this.title = jsonData.optString(SHARE_TITLE);
            this.desc = jsonData.optString(SHARE_DESC);
            this.url = jsonData.optString(SHARE_URL);
            this.musicUrl = jsonData.optString(SHARE_MUSICURL);
            this.musicDataUrl = jsonData.optString(SHARE_MUSICDATARUL);
            this.mediaTagName = jsonData.optString(SHARE_MEDIATAGNAME);
            this.messageExt = jsonData.optString(SHARE_MESSAGEEXT);
            this.messageAction = jsonData.optString(SHARE_MESSAGEACTION);
            this.imgUrl = jsonData.optString(SHARE_IMGURL);
            this.imgPath = jsonData.optString(SHARE_IMGFILEPATH);
            this.imgData = jsonData.optString(SHARE_IMGDATA);
        }
        catch (Exception e)
        {
            MLog.e(e);
        }
    }
}
