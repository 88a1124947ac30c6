/*
 * Wraps the WX open SDK (com.tencent.mm.opensdk) for login, sharing, mini-program launch, group,
 * card and business-view requests, building each request object and sending it through the shared
 * MSDKEnv.getInstance().wxApi. SendStructMessage is the main path: it turns a ShareInfoForWX into
 * a thumbnail plus one media object chosen by media_type, using CompressImage and
 * CompressMiniAppImage to fit byte limits. The only mutable state, wxOpenID, is set by
 * SetLoginState and then stamped on group and card requests, so those calls should follow it.
 * Results go back to the native layer: login failures through loginFail, and events carried in an
 * incoming Bundle through handelIntent to platformReqEvent or platformRespEvent.
 */
package com.tencent.msdk.sdkwrapper.wx;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.CreateChatroom;
import com.tencent.mm.opensdk.modelbiz.JoinChatroom;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信SDK接口封装
 */
public class WXSdk {

	/**
	 * Longest side, in pixels, of the thumbnails made by CompressImage and SendStructMessage; for
	 * example, a 400x300 bitmap becomes 200x150.
	 */
	private static final int THUMB_SIZE = 200;
	/**
	 * Byte ceiling for app-extend thumbnails (media_type 5); CompressImage lowers the JPEG quality
	 * until the output is at most this size.
	 */
	private static final int THUMB_MAX_SIZE = 32000;
	/**
	 * Longest side, in pixels, that CompressMiniAppImage scales mini-program thumbnails down to;
	 * images within this bound keep their size.
	 */
	private static final int THUMB_MINAPP_SIZE = 750;
	/**
	 * Byte target for mini-program thumbnails, 128*1024 = 131072; CompressMiniAppImage steps the
	 * quality down while the data is larger.
	 */
	private static final int THUMB_MINIAPP_MAX_SIZE = 131072;
	/**
	 * Size above which SendStructMessage only logs an error for thumbData or imageData; the data
	 * is still processed.
	 */
	private static final int IMG_MAX_SIZE = 10000000;
	/**
	 * 3*1024*1024 = 3145728 bytes; an image file larger than this only triggers a warning in
	 * SendStructMessage.
	 */
	private static final long IMG_LIMIT_SIZE = (long) 3 * 1024 * 1024;
    /**
     * These four values equal case labels 2, 1, 3 and 4 of getWXFunctionVersion.
     */
    private static final int LAUNCH_MINIPROGRAM_SUPPORTED_SDK_VERSION = 2;
    private static final int MINIPROGRAM_SUPPORTED_SDK_VERSION = 1;
    private static final int SHARE_WITH_OPENID_SUPPORTED_SDK_VERSION = 3;
    private static final int OPENBUSINESSVIEW_SUPPORTED_SDK_VERSION = 4;

	/**
	 * 当前wx账户open id
	 */
    private static String wxOpenID = "";

	/**
	 * 微信登录
	 */
    public static void wxLogin() {
        MLog.i("Launch Weixin Login");
        // Without an initialised wxApi no request is sent; the else branch reports a stat event
        // with flag 2002 and calls native loginFail with 2004.
        if (MSDKEnv.getInstance().wxApi != null) {
            boolean loginRet = false;
            final SendAuth.Req req = new SendAuth.Req();
            // The three base scopes are always requested; a configured extra scope is appended
            // after a comma, so extScope "abc" gives
            // "snsapi_userinfo,snsapi_friend,snsapi_message,abc".
            String scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
            String extScope = ConfigManager.getWXScope(MSDKEnv.getInstance().application);
            if (!TextUtils.isEmpty(extScope)) {
                String startStr = ",";
                MLog.d("extScope:" + extScope);
                // A value that already starts with a comma is appended as is, so both ",abc" and
                // "abc" end up with exactly one separating comma.
                if (extScope.startsWith(startStr)) {
                    scope = "snsapi_userinfo,snsapi_friend,snsapi_message" + extScope;
                } else {
                    scope = "snsapi_userinfo,snsapi_friend,snsapi_message," + extScope;
                }
                MLog.d("scope:" + scope);
            }

            req.scope = scope;
            req.state = "none";
            loginRet = MSDKEnv.getInstance().wxApi.sendReq(req);
            Map<String, String> msgWxEntry = new HashMap<String, String>();
            msgWxEntry.put("flag", "0");
            msgWxEntry.put("code", "0");
            msgWxEntry.put("msg", "send to wx");
            // The stat map carries flag and code "0" whether or not sendReq succeeded; only the
            // first argument tells the two cases apart.
            DataStatistics.getInstance().ReportStatEvent(loginRet, "WGLogin_lauchWXPlatForm", msgWxEntry);

            if (loginRet) {
                MLog.i("WeiXin sendReq succeed");
            } else {
                MLog.e("WeiXin sendReq faild");
                // Failure is pushed to the native layer with flag 2004, the same flag used when
                // wxApi is missing.
                loginFail(2004, "wxsdk send login Req fail!");
            }
        } else {
            MLog.e("MSDK have not be init!");
            Map<String, String> msgWxEntry = new HashMap<String, String>();
            msgWxEntry.put("flag", "2002");
            msgWxEntry.put("code", "2002");
            msgWxEntry.put("msg", "wxapi is null");
            DataStatistics.getInstance().ReportStatEvent(false, "WGLogin_lauchWXPlatForm", msgWxEntry);
            loginFail(2004, "MSDK have not be init!");
        }
    }

    /**
     * 检测微信客户端是否安装
     * 
     * @return true： 已安装，false：未安装
     */
    public static boolean isWXInstalled() {
        // Reads straight from wxApi, so MSDKEnv must already hold a non-null wxApi or a
        // NullPointerException is thrown.
        return MSDKEnv.getInstance().wxApi.isWXAppInstalled();
    }

    /**
     * 检测微信客户端是否支持微信API
     * 
     * @return true： 已支持，false：未支持
     */
    public static boolean isWXSupportApi() {
        // True when the client's reported API level is at or above this fixed threshold.
        return MSDKEnv.getInstance().wxApi
                .getWXAppSupportAPI() >= 621086720;
    }

    /**
     * 
     * @return the support sdk level of wx, you should compare it with
     *         {@link #getWXFunctionVersion(int)}
     */
    public static int getWXSupportAPi() {
        // Compare this raw level with getWXFunctionVersion(id): the feature is available when the
        // level is greater than or equal to the returned value.
        return MSDKEnv.getInstance().wxApi.getWXAppSupportAPI();
    }

    /**
     * Maps a function id from 1 to 4 to the minimum API level the client must report; any other id
     * returns 0, which any non-negative level meets.
     */
    public static int getWXFunctionVersion(int function) {
        int ret = 0;
        switch (function) {
            case 1: {
                ret = 620756993;
                break;
            }
            case 2: {
                ret = 620757000;
                break;
            }
            case 3: {
                ret = 620824064;
                break;
            }
            case 4: {
                ret = 620889344;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns a fixed string and does not query wxApi or the installed client.
     */
    public static String getWXSDKVersion() {
        return "android 5.5.8";
    }

    /**
     * 获取微信客户端版本号
     * 
     * @return 微信客户端版本号
     */
    public static String getWXAppVersion() {
        try {
            // Looks up the installed package com.tencent.mm through the current activity's
            // PackageManager. An empty string comes back when the package is absent
            // (NameNotFoundException is ignored silently), when PackageInfo is null, or when any
            // other exception occurs (logged).
            PackageInfo pi = MSDKEnv.getInstance().currentActivity.getPackageManager().getPackageInfo("com.tencent.mm",
                    0);
            if (pi != null) {
                return pi.versionName;
            } else {
                MLog.w("PackageInfo is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            MLog.e(e);
        }
        return "";
    }

    /**
     * 二维码登录签名回调
     */
    public static void onGetQrSignature(String ticket, String randstr, String errMsg, boolean changeSig) {
        MLog.i("onGetQrSignature " + errMsg);
        // Only logs and forwards; the QR-code login flow is kept in the WXQrCodeLoginRefactor
        // singleton.
        WXQrCodeLoginRefactor.getInstance().onGetQrSignature(ticket, randstr, errMsg, changeSig);
    }

    /**
     * 压缩图片的缩略图到32K
     * 
     * @return 压缩后的数据, 失败返回null
     */
    private static byte[] CompressImage(byte[] input, int inputLen) {
        MLog.i("imgData is large than 32K, it will be compress");

        // The first decode pass with inJustDecodeBounds reads only the dimensions, so no pixels
        // are allocated for the full-size image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(input, 0, inputLen, options);
        Bitmap thumbBmp = null;
        int width = options.outWidth;
        int height = options.outHeight;
        // The longer side sets the sampling factor: a 1000x500 image gives inSampleSize 1000/200 =
        // 5 and outHeight 200*500/1000 = 100.
        if (width > height) {
            options.outWidth = THUMB_SIZE;
            options.outHeight = THUMB_SIZE * height / width;
            options.inSampleSize = width / THUMB_SIZE;
            options.inJustDecodeBounds = false;
            thumbBmp = BitmapFactory.decodeByteArray(input, 0, inputLen, options);
        } else {
            options.outHeight = THUMB_SIZE;
            options.outWidth = THUMB_SIZE * width / height;
            options.inSampleSize = height / THUMB_SIZE;
            options.inJustDecodeBounds = false;
            thumbBmp = BitmapFactory.decodeByteArray(input, 0, inputLen, options);
        }

        if (null == thumbBmp) {
            MLog.e("imgData decode to thumbBmp error!");
            return null;
        }
        // Quality steps are tried in order from 95 down to 1, and the loop stops at the first one
        // whose JPEG fits THUMB_MAX_SIZE.
        int quality[] = new int[] { 95, 90, 80,
                60, 20, 5,
                2, 1 };
        int i;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality[0], byteStream);
        // Each retry resets the stream so the size check sees only the latest encoding. For
        // example, if 95 gives 50000 bytes, 90 gives 40000 and 80 gives 30000, the loop ends with
        // the quality-80 data.
        for (i = 1; (byteStream.size() > THUMB_MAX_SIZE) && (i < quality.length); i++) {
            byteStream.reset();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality[i], byteStream);
        }
        // This only catches the case where even quality 1 left the data too large.
        if (byteStream.size() > THUMB_MAX_SIZE) {
            MLog.e("compress image failed!");
            return null;
        }
        // toByteArray runs before close, so an IOException from close still leaves the compressed
        // bytes in imgData.
        byte[] imgData = input;
        try {
            imgData = byteStream.toByteArray();
            byteStream.close();
        } catch (IOException e) {
            MLog.e("close byteStream exception:" + e.getMessage());
        }
        // Once encoded, the bitmap is no longer needed, so its pixel memory is released before the
        // bytes are returned.
        thumbBmp.recycle();
        MLog.i("send imgData length is " + imgData.length);
        return imgData;
    }

    /**
     * 压缩图片的缩略图到128K
     * 
     * @param input
     *            原图
     * @return 经过压缩的byte[]
     */
    private static byte[] CompressMiniAppImage(byte[] input) {
        // Returns null when the bytes cannot be decoded; SendStructMessage then sends the
        // mini-program share with no thumbnail.
        Bitmap sourceBitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
        if (null == sourceBitmap) {
            MLog.e("imgData decode to bmp error!");
            return null;
        } else {
            float height = sourceBitmap.getHeight();
            float width = sourceBitmap.getWidth();
            Bitmap scaledBmp = null;
            byte[] imgData = input;
            // Scaling happens only when a side exceeds 750 and keeps the aspect ratio: 1500x1000
            // becomes 750x500 through (1000/1500)*750. The float division keeps the ratio before
            // the cast truncates it.
            if (width > THUMB_MINAPP_SIZE || height > THUMB_MINAPP_SIZE) {
                if (width > height) {
                    scaledBmp = Bitmap.createScaledBitmap(sourceBitmap, THUMB_MINAPP_SIZE,
                            (int) ((height / width) * THUMB_MINAPP_SIZE), true);
                } else {
                    scaledBmp = Bitmap.createScaledBitmap(sourceBitmap, (int) ((width / height) * THUMB_MINAPP_SIZE),
                            THUMB_MINAPP_SIZE, true);
                }
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // Re-encoding at quality 100 means imgData now holds the scaled JPEG rather than
                // the caller's bytes.
                scaledBmp.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                imgData = byteStream.toByteArray();
                MLog.d("bitmap scaled size :" + imgData.length);
                try {
                    byteStream.close();
                    byteStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // not need scale to small
                MLog.d("bitmap not need scale!");
                // No re-encode happens here: imgData is still the caller's original bytes, and the
                // bitmap is compressed only if those bytes exceed the limit.
                scaledBmp = sourceBitmap;
            }

            if (imgData.length > THUMB_MINIAPP_MAX_SIZE) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                int quality = 100;
                // Quality drops by 5 before each attempt, so the first try is 95. If the data is
                // still too large at 5, quality reaches 0, the loop breaks, and the quality-5
                // bytes are returned even though they exceed THUMB_MINIAPP_MAX_SIZE.
                while (imgData.length > THUMB_MINIAPP_MAX_SIZE) {
                    quality -= 5;
                    byteStream.reset();
                    if (quality <= 0) {
                        break;
                    }
                    scaledBmp.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);

                    imgData = byteStream.toByteArray();

                }
                MLog.d("bitmap scale quality: " + quality + " size:" + imgData.length);
                try {
                    byteStream.close();
                    byteStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When no scaling was done, scaledBmp and sourceBitmap are the same object, so the
                // isRecycled check keeps the second recycle from acting on it twice.
                if (null != scaledBmp && !scaledBmp.isRecycled()) {
                    scaledBmp.recycle();
                    scaledBmp = null;
                }

                if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                return imgData;

            } else {
                MLog.d("bitmap not need scale to 32k");
                // Data already within the limit is returned unchanged, whether it is the scaled
                // JPEG or the original input.
                return imgData;
            }
        }
    }

    /**
     * 跳转微信Deeplink
     * 
     * @param link:微信deeplink地址
     */
    public static void OpenWXDeeplink(String link) {
        MLog.i("wxsdk OpenWXDeeplink link:" + link);
        // A generic VIEW intent hands the URI to whichever app handles its scheme. Any exception
        // from startActivity, such as no handler or a null current activity, is printed and
        // swallowed, so the caller gets no signal.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        try {
            MSDKEnv.getInstance().currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one WXMediaMessage from info and sends it, returning sendReq's result, or false when
     * an image cannot be read or compressed. media_type selects the object: 1 image, 2 music, 3
     * video file, 4 web page, 5 app-extend data, 6 mini program; 7 sends a separate business-view
     * request instead. userOpenID becomes the sender openId.
     */
    public static boolean SendStructMessage(String userOpenID, ShareInfoForWX info) {
        MLog.i("wxsdk SendStructMessage openid:" + userOpenID 
                + ";scene: " + info.scene
                + ";media_type: " + info.media_type
                + ";share_from: " + info.share_from
                + ";description: " + info.description
                + ";mediaTagName: " + (info.mediaTagName)
                + ";imagePath: " + (info.imagePath)
                + ";messagExt: " + (info.messagExt)
                + ";messageAction: " + (info.messageAction)
                + ";musicUrl: " + (info.musicUrl)
                + ";musicLowBandUrl: " + (info.musicLowBandUrl)
                + ";musicDataUrl: " + (info.musicDataUrl)
                + ";musicLowBandDataUrl: " + (info.musicLowBandDataUrl)
                + ";videoUrl: " + (info.videoUrl)
                + ";videoLowBandUrl: " + (info.videoLowBandUrl)
                + ";videoPath: " + (info.videoPath)
                + ";webpageUrl: " + (info.webpageUrl)
                + ";url: " + (info.url)
                + ";extInfo: " + (info.extInfo)
                + ":userName:" + (info.userName)
                + ":path:" + (info.path)
                + ":withShareTicket:" + (info.withShareTicket)
                + ":miniProgramType" + (info.miniProgramType)
                + ":userOpenId:" + (info.userOpenId)
                + ":businessType:" + (info.businessType)
                + ":businessQuery:" + (info.businessQuery)
                + ":businessExt:" + (info.businessExt));
        byte[] thumbData = null;
        String packageStr = "appdata";
        // For every type except 6, a non-empty thumbData is decoded and scaled so its longer side
        // is 200, then encoded as JPEG at quality 90; 600x900 becomes 133x200. A decode failure
        // returns false before any type branch runs, type 7 included.
        if ((info.thumbData != null) && (info.thumbData.length > 0) && info.media_type != 6) {
            MLog.i("thumbData not BE NULL and thumbDataLen:" + info.thumbData.length + ", need generate thumb");
            // An oversized thumbnail is only logged; decoding still goes ahead.
            if (info.thumbData.length > IMG_MAX_SIZE) {
                MLog.e("thumbData too big, it should be less than 10M");
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(info.thumbData, 0, info.thumbData.length);
            if (null == bitmap) {
                MLog.e("thumbData decode to bmp error!");
                return false;
            }

            Bitmap thumbBmp = null;
            float height = bitmap.getHeight();
            float width = bitmap.getWidth();

            if (width > height) {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, (int) ((height / width) * THUMB_SIZE), true);
            } else {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, (int) ((width / height) * THUMB_SIZE), THUMB_SIZE, true);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            thumbData = baos.toByteArray();
            bitmap.recycle();
        } else if ((info.thumbData != null) && (info.thumbData.length > 0) && info.media_type == 6) {
            // Mini-program thumbnails go through CompressMiniAppImage instead, and a null result
            // leaves msg.thumbData null.
            thumbData = CompressMiniAppImage(info.thumbData);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = info.title;
        msg.description = info.description;
        msg.mediaTagName = info.mediaTagName;
        msg.messageAction = info.messageAction;
        msg.messageExt = info.messagExt;
        msg.thumbData = thumbData;
        // This branch needs non-null thumbData; a type-6 share without it matches none of the
        // later checks and is sent with no media object.
        if (info.media_type == 6 && info.thumbData != null) {
            // The warning checks the caller's original thumbData; the compressed thumbnail already
            // on msg is not rechecked.
            if (info.thumbData.length > THUMB_MINIAPP_MAX_SIZE) {
                MLog.w("imgData too big, it should be less than 128K");
            }
            WXMiniProgramObject obj = new WXMiniProgramObject();

            obj.webpageUrl = info.webpageUrl; // 兼容低版本的网页链接
            obj.userName = info.userName; // 小程序原始id
            obj.path = info.path; // 小程序页面路径
            obj.withShareTicket = info.withShareTicket; // 小程序分享携带tick
            obj.miniprogramType = info.miniProgramType;

            msg.mediaObject = obj;
        } else if (info.media_type == 5 && info.thumbData != null) {
            MLog.i("imgData: " + info.thumbData.length);
            // Step 1: compress image
            byte[] imgData = info.thumbData;
            if (imgData.length > THUMB_MAX_SIZE) {
                imgData = CompressImage(imgData, info.thumbData.length);
                if (imgData == null) {
                    // compress thumb image failed!
                    return false;
                }
            }
            msg.thumbData = imgData;
            WXAppExtendObject appdata = new WXAppExtendObject();
            // A null or empty mediaTagName is replaced by the marker wgEmptyMediaTagName, so
            // extInfo is never empty.
            if (info.mediaTagName == null || info.mediaTagName.length() <= 0) {
                appdata.extInfo = "wgEmptyMediaTagName";
            } else {
                appdata.extInfo = info.mediaTagName;
            }
            msg.mediaObject = appdata;
        } else if (info.media_type == 4) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.webpageUrl;
            msg.mediaObject = webpage;
            // Each type sets its own transaction tag; the share_from check further down can still
            // override it.
            packageStr = "webpage";
        } else if (info.media_type == 3) {
            WXVideoFileObject video = new WXVideoFileObject();
            video.filePath = info.videoPath;
            msg.mediaObject = video;
        } else if (info.media_type == 2) {
            WXMusicObject music = new WXMusicObject();

            music.musicUrl = info.musicUrl;
            music.musicDataUrl = info.musicDataUrl;
            msg.mediaObject = music;
            packageStr = "music";
        } else if (info.media_type == 1) {
            Bitmap bitmap;
            WXImageObject image = null;
            // A non-empty imagePath takes precedence over imageData. The file must exist and
            // decode, and the image object then carries the path rather than pixels.
            if (info.imagePath != null && info.imagePath.length() != 0) {
                // image path is given
                File file = new File(info.imagePath);
                if (!file.exists()) {
                    MLog.e(info.imagePath + " is not exist!");
                    return false;
                }
                long fileSize = file.length();
                // Files above the limit only log a warning and are still shared.
                if (fileSize > IMG_LIMIT_SIZE) {
                    MLog.w("image should be smaller than 3M!");
                }
                bitmap = BitmapFactory.decodeFile(info.imagePath);
                if (null == bitmap) {
                    MLog.e("imagePath decode to bmp error!");
                    return false;
                }
                image = new WXImageObject();
                image.setImagePath(info.imagePath);
            } else {
                // Without a path, imageData must be non-empty and decodable; otherwise the share
                // returns false.
                if (info.imageData == null || info.imageData.length == 0) {
                    MLog.e("imgData should NOT BE NULL and imgDataLen !== 0");
                    return false;
                }
                MLog.i("imgDataLength: " + info.imageData.length);
                if (info.imageData.length > IMG_MAX_SIZE) {
                    MLog.e("imgData too big, it should be less than 10M");
                }
                bitmap = BitmapFactory.decodeByteArray(info.imageData, 0, info.imageData.length);
                if (bitmap == null) {
                    MLog.e("imgData decode to bmp error!");
                    return false;
                }
                // Here the decoded bitmap itself is handed to WXImageObject.
                image = new WXImageObject(bitmap);
            }

            msg.mediaObject = image;
            packageStr = "img";
            // An image share always rebuilds its thumbnail from the main image with the same
            // 200-pixel, quality-90 rule, replacing any thumbnail made from info.thumbData.
            Bitmap thumbBmp = null;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            if (width > height) {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, (int) ((height / width) * THUMB_SIZE), true);
            } else {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, (int) ((width / height) * THUMB_SIZE), THUMB_SIZE, true);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            msg.thumbData = baos.toByteArray();
            bitmap.recycle();
        } else if (info.media_type == 7) {
            // Business-view shares bypass msg entirely: this request is sent at once and its
            // result returned, so any thumbnail built above is discarded.
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = info.businessType;
            req.query = info.businessQuery;
            req.extInfo = info.businessExt;
            // A null or empty userOpenID leaves req.openId at its default instead of setting an
            // empty string.
            if (userOpenID != null && userOpenID.length() > 0) {
                req.openId = userOpenID;
            }
            MLog.i("WGSendToWinxinWithOpenBusinessViewsendReq with openid  " + req.openId);
            boolean result = MSDKEnv.getInstance().wxApi.sendReq(req);
            MLog.i("WGSendToWinxinWithOpenBusinessView isSendReqSucc: " + result);
            return result;
        }
        if (msg.thumbData != null) {
            MLog.i("WXMediaMessage thumbData's length is " + msg.thumbData.length);
        } else {
            MLog.w("WXMediaMessage thumbData is null");
        }

        if (info.share_from != eShareFrom.Share_From_Game.val()) {
            // 非游戏内发起的分享统一使用msdkwebpage标识
            packageStr = "msdkwebpage";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Same rule as for the business view: the sender openId is set only when userOpenID is
        // non-empty.
        if (userOpenID != null && userOpenID.length() > 0) {
            req.openId = userOpenID;
        }

        req.transaction = packageStr;
        req.message = msg;
        req.scene = info.scene;

        // A non-empty target userOpenId forces scene 3, so the caller's info.scene is ignored in
        // that case.
        String toUser = info.userOpenId;
        if (toUser != null && toUser.length() > 0) {
            req.userOpenId = toUser;
            req.scene = 3;
        }
        MLog.i("WGSendToWinxinsendReq with openid  " + req.openId + " userOpenId:" + req.userOpenId);
        boolean result = MSDKEnv.getInstance().wxApi.sendReq(req);
        MLog.i("WGSendToWeixin isSendReqSucc: " + result);
        return result;
    }

    /**
     * 拉起小程序
     * 
     * @return 请求是否发送成功
     */
    public static boolean LaunchMiniApp(String userName, String path, int miniprogramType) {
        // Fields are passed through unchecked, and the return value only says whether sendReq
        // accepted the request.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        return MSDKEnv.getInstance().wxApi.sendReq(req);

    }

    /**
     * 创建群
     * 
     * @param grouId
     *            :群id
     * @param chatRoomName
     *            :群名字
     * @param chatRoomNickName
     *            :自己的群昵称
     */
    public static void createWXGroup(String grouId, String chatRoomName, String chatRoomNickName) {
        // openId comes from wxOpenID, which is "" until SetLoginState runs. The send result is
        // only logged, not returned.
        CreateChatroom.Req req = new CreateChatroom.Req();
        req.transaction = "create_room";
        req.groupId = grouId;
        req.chatroomName = chatRoomName;
        req.chatroomNickName = chatRoomNickName;
        req.openId = wxOpenID;
        boolean result = MSDKEnv.getInstance().wxApi.sendReq(req);
        MLog.i("createWXGroup isSendReqSucc: " + result);
    }

    /**
     * 加入群
     * 
     * @param groupId
     *            :群id
     * @param chatRoomNickName
     *            :自己的群昵称
     */
    public static void joinWXGroup(String groupId, String chatRoomNickName) {
        // Uses the same openId rule as createWXGroup; the transaction tag join_room distinguishes
        // this request.
        JoinChatroom.Req req = new JoinChatroom.Req();
        req.transaction = "join_room";
        req.groupId = groupId;
        req.chatroomNickName = chatRoomNickName;
        req.openId = wxOpenID;
        boolean result = MSDKEnv.getInstance().wxApi.sendReq(req);
        MLog.i("joinWXGroup isSendReqSucc: " + result);
    }

    /**
     * 分享游戏到微信游戏精彩时刻
     * 
     * @param picture
     *            图片（byte数组）
     * @param gameExtra
     *            后台扩展字段
     */
    public static void ShareToWXGameline(byte[] picture, String gameExtra) {
        // A null picture ends the call after a log, with no toast.
        if (null == picture) {
            MLog.i("picture is null!");
            return;
        }
        int pictureSize = picture.length;
        // Pictures above 0x80000 bytes are rejected. A Toast must be shown from the UI thread,
        // hence runOnUiThread, and none appears when currentActivity is null.
        if (pictureSize > 0x80000) {
            MLog.i("picture is too large!");
            if (null != MSDKEnv.getInstance().currentActivity) {
                MSDKEnv.getInstance().currentActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(MSDKEnv.getInstance().application, "picture is too large", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            return;
        }
        // The base URL is read from the msdk properties under msdk_wxgameline; gameExtra is
        // URL-encoded as UTF-8, so "a b&c" becomes ?gameextra=a+b%26c.
        String url = Tools.getMsdkProperties(MSDKEnv.getInstance().application, "msdk_wxgameline");
        // 解析后台扩展字段
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gameExtra)) {
            try {
                // UTF-8 is always supported by the Java platform, so this catch does not fire in
                // practice; if it did, the URL would stay without the query.
                url += "?gameextra=" + URLEncoder.encode(gameExtra, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The URL is checked after gameExtra is appended. gameExtra is appended only to a
        // non-empty base URL.
        if (TextUtils.isEmpty(url)) {
            MLog.e("get wxgameline url is empty");
        } else {
            File dir = MSDKEnv.getInstance().application.getExternalCacheDir();
            // The picture is written to a fixed name in the external cache directory, overwriting
            // any earlier share. The URL opens only if the file exists afterwards; a failed
            // write removes the file.
            File file = new File(dir, "wxgameline");
            FileOutputStream fileOS = null;
            try {
                fileOS = new FileOutputStream(file);
                fileOS.write(picture);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                try {
                    if (fileOS != null) {
                        fileOS.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (file.exists()) {
                WGPlatform.WGOpenUrl(url);
            }
        }
    }

    /**
     * 添加卡券到微信卡包
     * 
     * @param cardID
     *            :卡券ID
     * @param timestamp
     *            :时间戳
     * @param nonce
     *            :卡券签名
     */
    public static boolean addCardToWXCardPackage(String cardID, String timestamp, String nonce) {
        // code and openid in the card extension JSON are always empty, and nonce fills the
        // signature field. For example, ("c1", "123", "abc") yields
        // {"code":"","openid":"","timestamp":"123","signature":"abc"} for card c1.
        String code = "";
        String openID = "";
        String cardExtMsg = "{\"code\":\"" + code + "\",\"openid\":\"" + openID + "\",\"timestamp\":\"" + timestamp
                + "\",\"signature\":\"" + nonce + "\"}";
        List<AddCardToWXCardPackage.WXCardItem> cardArrary = new ArrayList<AddCardToWXCardPackage.WXCardItem>();
        AddCardToWXCardPackage.WXCardItem cardItem = new AddCardToWXCardPackage.WXCardItem();
        cardItem.cardId = cardID;
        cardItem.cardExtMsg = cardExtMsg;
        cardArrary.add(cardItem);
        AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
        req.cardArrary = cardArrary;
        req.transaction = "wechatAddCardToWXCardPackage";
        // req.openId uses wxOpenID, independent of the empty openid inside the JSON string.
        req.openId = wxOpenID;
        boolean result = MSDKEnv.getInstance().wxApi.sendReq(req);
        MLog.i("addCardToWXCardPackage isSendReqSucc: " + result);
        return result;
    }

    /********************
     * 本地Native函数定义
     *******************************************/

    /**
     * 保存wx账户open id
     * 
     * @param inWXOpenID
     */
    public static void SetLoginState(String inWXOpenID, String arg1, long arg2) {
        // Only the openid is kept; the other two arguments are ignored. createWXGroup, joinWXGroup
        // and addCardToWXCardPackage read this value.
        wxOpenID = inWXOpenID;
    }
    
    /********************
     * Callback
     *******************************************/
    public static native void firstLogin(String wxOpenId);

    /**
     * Receives the request payload from handelIntent. Like the other native methods here, its body
     * is native, so calling it before the native library is linked throws UnsatisfiedLinkError.
     */
    public static native void platformReqEvent(String strEvent);

    /**
     * Receives the response payload string that handelIntent takes from wx_event_data.
     */
    public static native void platformRespEvent(String strEvent);

    /**
     * wxLogin calls this with flag 2004 and a message whenever a login request cannot be sent.
     */
    public static native void loginFail(int flag, String msg);
    
    /**
     * Dispatches a Bundle from an incoming intent: wx_event_type 1 passes wx_event_data to
     * platformReqEvent, 2 passes it to platformRespEvent, other non-zero values are logged, and a
     * missing type (default 0) does nothing. It returns early for a null bundle, and also unless
     * T.ckIsEmpty returns true for the fromShemeActivity entry.
     */
    public static void handelIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (!T.ckIsEmpty(bundle.getString("fromShemeActivity"))) {
            return;
        }
        int event_type = bundle.getInt("wx_event_type", 0);
        if (event_type == 0) {
            return;
        }
        if (event_type == 1) {
            // Handle wx req event
            MLog.i("handle WeiXin req");
            WXSdk.platformReqEvent(bundle.getString("wx_event_data"));
        } else if (event_type == 2) {
            // Handle wx resp
            MLog.i("handle WeiXin resp");
            WXSdk.platformRespEvent(bundle.getString("wx_event_data"));
        } else {
            MLog.e("Get Intent from WeiXin, but unknown event type : " + event_type);
        }
    }
}
