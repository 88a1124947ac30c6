/*
 * Connects a native caller to the QQ open SDK. Static methods start QQ login, send shares to QQ or
 * Qzone, add game friends, fetch a union ID and read launch extras. Each outcome goes back through
 * the native methods declared here. Most calls go through the qqApi object and currentActivity
 * held by the MSDKEnv singleton, so that environment must be set up first; only qqLogin checks
 * qqApi for null before using it. The two static listeners serve every login and every share, so
 * results reach native code without saying which request produced them.
 */
package com.tencent.msdk.sdkwrapper.qq;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.tools.ChannelUtil;
import com.tencent.msdk.framework.tools.MSDKJniHelper;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.sdkwrapper.group.GroupSdk;
import com.tencent.msdk.tools.FileUtils;
import com.tencent.msdk.tools.T;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQSdk {

    /**
     * One stateless instance is passed to every qqApi.login call and forwards each outcome to the
     * native sdkLogin methods.
     */
    private static LoginListener loginlisenter = new LoginListener();
    /**
     * One instance is shared by every share and publish call in SendStructMessage and forwards
     * results to ShareComplete, ShareError or ShareCancel.
     */
    private static ShareListener sharelistener = new ShareListener();

    /**
     * Asks the package manager for the QQ package. NameNotFoundException means QQ is not
     * installed. Any other failure, such as no current activity, is logged and also gives false.
     */
    public static boolean isQQInstalled() // 判断QQ客戶端是否已安装
    {
        boolean installed = false;
        try {
            PackageManager manager = MSDKEnv.getInstance().currentActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.tencent.mobileqq", 0);
            if (info != null) {
                installed = true;
            } else {
                MLog.w("PackageInfo is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (Exception e) {
            MLog.e(e);
        }
        return installed;
    }

    /**
     * The answer comes straight from the open SDK's SSO support check against the current
     * activity, with no exception handling here, so qqApi and the activity must already be set.
     */
    public static boolean isQQSupportApi() // 判断qq版本是否支持api调用
    {
        return MSDKEnv.getInstance().qqApi.isSupportSSOLogin(MSDKEnv.getInstance().currentActivity);
    }

    /**
     * Returns QQ's versionName, or an empty string when QQ is missing or the lookup fails.
     * SendStructMessage compares this value with 5.9.5 before video and rich-photo shares.
     */
    public static String getQQAppVersion()//获取qq版本
    {
        String version = "";
        try {
            PackageManager manager = MSDKEnv.getInstance().currentActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.tencent.mobileqq", 0);
            if (info != null) {
                version = info.versionName;

            } else {
                MLog.w("PackageInfo is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            MLog.e(e);
        }
        return version;
    }

    /**
     * Fixed string returned as is; nothing is read from the library at run time.
     */
    public static String getQQSDKVersion() {
        return "3.3.7";
    }

    /**
     * When qqApi is missing, this records a failed launch statistic and calls loginFail with 1002
     * instead of throwing. Otherwise it clears the stored openid and token, starts login with
     * scope "all" and records a successful launch. The real result arrives later through
     * loginlisenter.
     */
    public static void qqLogin() {
        MLog.i("Launch QQ Login");

        if (MSDKEnv.getInstance().qqApi == null) {
            MLog.e("MSDK have not be init!");
            Map<String, String> values = new HashMap<String, String>();
            values.put("flag", "-1");
            values.put("msg", "tencent is not init");
            DataStatistics.getInstance().ReportStatEvent(false, "WGLogin_lauchQQPlatForm", values);

            loginFail(1002, "MSDK have not be init!");
            return;
        }

        // Blanks the openid and sets the token to empty with expiry "0" before login, so
        // credentials from an earlier account are not carried into the new request.
        MSDKEnv.getInstance().qqApi.setOpenId("");
        MSDKEnv.getInstance().qqApi.setAccessToken("", "" + 0);
        MSDKEnv.getInstance().qqApi.login(MSDKEnv.getInstance().currentActivity, "all", loginlisenter);

        // Launch success is recorded as soon as login starts, before the user finishes or cancels.
        Map<String, String> values = new HashMap<String, String>();
        values.put("flag", "0");
        DataStatistics.getInstance().ReportStatEvent(true, "WGLogin_lauchQQPlatForm", values);
    }


    /**
     * Gets the login result JSON as text, or null when the SDK returned something other than a
     * JSONObject.
     */
    public static native void sdkLoginComplete(String tokenStr);

    /**
     * Gets the SDK error code, message and detail; code -1 with an empty message marks a null
     * UiError.
     */
    public static native void sdkLoginError(int errorCode, String errorMsg, String detailMsg);

    public static native void sdkLoginCancel();

    /**
     * qqLogin calls this for the not-initialised case, with code 1002.
     */
    public static native void loginFail(int errorCode, String errorMsg);

    /**
     * Share callbacks driven by ShareListener; ShareError always gets a non-null message from that
     * listener.
     */
    public static native void ShareComplete();

    public static native void ShareError(String errorString);

    public static native void ShareCancel();

    /**
     * Gets the JSON that handelIntent builds from QQ launch extras.
     */
    public static native void platformEvent(String args);

    /**
     * Union ID callbacks used by getUnionID's listener; getUnionIDComplete gets null when no
     * unionid was found.
     */
    public static native void getUnionIDComplete(String unionid);

    public static native void getUnionIDError(String errorString);

    public static native void getUnionIDCancle();


    /**
     * Loads an existing session into qqApi, so qqApi must already exist. A null openid or token
     * becomes an empty string. The expiry is passed as decimal text, so 7776000 becomes "7776000".
     */
    public static void setLoginState(String openid, String accesssToken, long tokenValidTime) {
        if (openid == null) {
            openid = "";
        }

        if (accesssToken == null) {
            accesssToken = "";
        }
        MSDKEnv.getInstance().qqApi.setOpenId(openid);
        MSDKEnv.getInstance().qqApi.setAccessToken(accesssToken, "" + tokenValidTime);
    }

    /**
     * Turns open SDK login callbacks into calls to the native sdkLogin methods. It keeps no state,
     * so one instance can serve all logins.
     */
    public static class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object object) {
            MLog.i("login opensdk callback:onComplete");
            // Only a JSONObject result is forwarded as text. Any other type is reported as a
            // completion with null, so native code still gets exactly one callback.
            if (object instanceof org.json.JSONObject) {
                JSONObject jo = (JSONObject) object;
                MLog.i("onComplete form opensdk, object is a json");
                sdkLoginComplete(jo.toString());
            } else {
                MLog.e("onComplete form opensdk error, object is not a json!");
                sdkLoginComplete(null);
            }
        }

        @Override
        public void onError(UiError e) {
            MLog.i("login opensdk callback:onError");
            // A null UiError still gives an error callback, with code -1, an empty message and a
            // fixed detail string.
            if (e != null) {
                sdkLoginError(e.errorCode, e.errorMessage, e.errorDetail);
            } else {
                sdkLoginError(-1, "", "opensdk happend unknown error!");
            }
        }

        @Override
        public void onCancel() {
            MLog.i("login opensdk callback:onCancel");
            sdkLoginCancel();
        }
    }

    /**
     * Turns share callbacks into calls to native code. The completion payload is ignored, so
     * native code learns only that the share finished.
     */
    public static class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object object) {
            MLog.i("sharelistener opensdk callback:onComplete");
            ShareComplete();
        }

        @Override
        public void onError(UiError e) {
            MLog.i("sharelistener opensdk callback:onError");
            if (e != null) {
                // A null error message becomes an empty string, so ShareError never receives null
                // on this path.
                String msg = e.errorMessage == null ? "" : e.errorMessage;
                ShareError(msg);
            } else {
                ShareError("opensdk happend unknown error!");
            }
        }

        @Override
        public void onCancel() {
            MLog.i("sharelistener opensdk callback:onCancel");
            ShareCancel();
        }
    }


    /**
     * Writes raw image bytes to a new file under msdk_webview in the app's external root and
     * returns its absolute path. An existing folder is first passed to FileUtils.delFiles, and the
     * method gives up if that returns false. Null data, a failed cleanup or any write error gives
     * an empty string. The bytes are written as given, without re-encoding.
     */
    private static String getJsImgDataPath(byte[] imgData) {
        String fullPath = "";
        if (imgData == null) {
            MLog.e("data is null");
            return fullPath;
        }
        File file = new File(FileUtils.getAppExternalRootDir(MSDKEnv.getInstance().currentActivity), "msdk_webview");
        MLog.i("file:" + file.getAbsolutePath());
        if (file.exists() && file.isDirectory() && !FileUtils.delFiles(file)) {
            MLog.e("delete sdcard file error");
            return fullPath;
        }
        // The mkdirs result is not checked. If the folder cannot be made, createNewFile below
        // throws and the IOException path returns an empty string.
        file.mkdirs();
        // The millisecond timestamp gives each call a distinct name of the form thumb<millis>.png.
        // The .png suffix is used whatever format the bytes are in.
        String imgFileName = "thumb" + System.currentTimeMillis() + ".png";
        File scaledPic = new File(file, imgFileName);
        MLog.i("file name:" + scaledPic.getAbsolutePath());
        if (scaledPic.exists()) {
            scaledPic.delete();
        }

        FileOutputStream fout = null;

        try {
            scaledPic.createNewFile();
            fout = new FileOutputStream(scaledPic);
            fout.write(imgData);
            // The path is set only after the write succeeds, so any exception leaves the empty
            // result.
            fullPath = scaledPic.getAbsolutePath();
        } catch (FileNotFoundException e) {
            MLog.e(e.getMessage());
        } catch (IOException e) {
            MLog.e(e.getMessage());
        } finally {
            // The stream is closed on every path. A close failure is only logged and does not
            // clear the path already set.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    MLog.e(e.getMessage());
                }
            }
        }
        return fullPath;
    }

    /**
     * Turns a ShareInfoForQQ into an open SDK Bundle and sends it. media_type picks the kind of
     * content; in most branches scene 2 means shareToQQ and other scenes go to Qzone. Results
     * reach native code only through sharelistener. shareInfo and its imgFilePaths must be
     * non-null, because the log line reads the list size. A media_type outside 1 to 8 sends
     * nothing and gives no callback; so does an image share whose scene is neither 1 nor 2.
     */
    public static void SendStructMessage(String openid, ShareInfoForQQ shareInfo) {
        MLog.i("qqsdk SendStructMessage openid:" + openid + ";" +
                "scene: " + shareInfo.scene + ";" +
                "media_type: " + shareInfo.media_type + ";" +
                "title: " + shareInfo.title + ";" +
                "description: " + shareInfo.description + ";" +
                "url: " + shareInfo.url + ";" +
                "musicUrl: " + shareInfo.musicUrl + ";" +
                "musicDataUrl: " + shareInfo.musicDataUrl + ";" +
                "image_Url: " + shareInfo.image_Url + ";" +
                "mediaTagName: " + shareInfo.mediaTagName + ";" +
                "imgFilePath: " + shareInfo.imgFilePath + ";" +
                "extraScene: " + shareInfo.extraScene + ";" +
                "messageExt: " + shareInfo.messageExt + ";" +
                "summary: " + shareInfo.summary + ";" +
                "videoPath: " + shareInfo.videoPath + ";" +
                "imgFilePaths size: " + shareInfo.imgFilePaths.size() + ";" +
                "miniProgramAppid: " + shareInfo.miniProgramAppid + ";" +
                "miniProgramPath: " + shareInfo.miniProgramPath + ";" +
                "miniProgramPath: " + shareInfo.miniProgramType);
        if (shareInfo.media_type == 5)//web
        {
            if (shareInfo.scene == 2)//分享到qq。
            {
                Bundle params = new Bundle();
                params.putString("title", shareInfo.title);
                params.putString("summary", shareInfo.description);
                params.putString("targetUrl", shareInfo.url);
                if (shareInfo.image_Url.startsWith("http") || shareInfo.image_Url.startsWith("https")
                        || shareInfo.image_Url.startsWith("ftp")) {
                    params.putString("imageUrl", shareInfo.image_Url);
                } else {
                    params.putString("imageLocalUrl", shareInfo.image_Url);
                }
                // cflag carries the scene number itself, which is always 2 on this path.
                params.putInt("cflag", shareInfo.scene);
                params.putString("appName", MSDKEnv.getInstance().getAppName());
                MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, sharelistener);

            } else//分享到qq空间
            {
                // Qzone takes image URLs as a list even for one picture. An empty image_Url still
                // adds one empty entry.
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(shareInfo.image_Url);
                Bundle params = new Bundle();
                params.putString("title", shareInfo.title);
                params.putString("summary", shareInfo.description);
                params.putString("targetUrl", shareInfo.url);
                params.putStringArrayList("imageUrl", imgs);
                MSDKEnv.getInstance().qqApi.shareToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
            }
        } else if (shareInfo.media_type == 8)//小程序分享
        {
            // Uses the same bundles as the web share, plus req_type 7 and the three mini program
            // fields.
            if (shareInfo.scene == 2)//分享到qq。
            {
                Bundle params = new Bundle();
                params.putInt("req_type", 7);
                params.putString("title", shareInfo.title);
                params.putString("summary", shareInfo.description);
                params.putString("targetUrl", shareInfo.url);
                if (shareInfo.image_Url.startsWith("http") || shareInfo.image_Url.startsWith("https")
                        || shareInfo.image_Url.startsWith("ftp")) {
                    params.putString("imageUrl", shareInfo.image_Url);
                } else {
                    params.putString("imageLocalUrl", shareInfo.image_Url);
                }
                params.putString("mini_program_appid", shareInfo.miniProgramAppid);
                params.putString("mini_program_path", shareInfo.miniProgramPath);
                // miniProgramType 0 is sent as "3" and any other value as "1", so 2 also becomes
                // "1".
                String mToMiniProgramType = shareInfo.miniProgramType == 0 ? "3" : "1";
                params.putString("mini_program_type", mToMiniProgramType);
                MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, sharelistener);

            } else//分享到qq空间
            {

                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(shareInfo.image_Url);
                Bundle params = new Bundle();
                params.putInt("req_type", 7);
                params.putString("title", shareInfo.title);
                params.putString("summary", shareInfo.description);
                params.putString("targetUrl", shareInfo.url);
                params.putStringArrayList("imageUrl", imgs);
                params.putString("mini_program_appid", shareInfo.miniProgramAppid);
                params.putString("mini_program_path", shareInfo.miniProgramPath);
                String mToMiniProgramType = shareInfo.miniProgramType == 0 ? "3" : "1";
                params.putString("mini_program_type", mToMiniProgramType);
                MSDKEnv.getInstance().qqApi.shareToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
            }
        } else if (shareInfo.media_type == 4)//视频消息
        {
            //  检查版本
            String version = getQQAppVersion();
            MLog.i("qq version " +  version + " compareTo 5.9.5");
            // A QQ older than 5.9.5 only logs a warning and the share is still sent. A missing QQ
            // gives an empty version string, which is passed to GroupSdk.compareVersion as is.
            if (version != null && GroupSdk.compareVersion(version, "5.9.5") < 0) {
                MLog.w("WGSendToQQWithVideo require MobileQQ 5.9.5 or above");
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 4);
            // summary is tested with length(), so it must be non-null. The ShareInfoForQQ
            // constructor defaults it to an empty string.
            if (shareInfo.summary.length() > 0) {
                params.putString("summary", shareInfo.summary);
            }
            params.putString("videoPath", shareInfo.videoPath);
            // The video goes to publishToQzone with req_type 4, a summary and the video path only;
            // title, url and scene are not used.
            MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
        } else if (shareInfo.media_type == 3)//图文混排分享
        {
            //  检查版本
            String version = getQQAppVersion();
            MLog.i("qq version " +  version + " compareTo 5.9.5");
            if (version != null && GroupSdk.compareVersion(version, "5.9.5") < 0) {
                MLog.w("WGSendToQQWithRichPhoto require MobileQQ 5.9.5 or above");
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            if (shareInfo.summary.length() > 0) {
                params.putString("summary", shareInfo.summary);
            }
            // extMap is always attached, and is empty when both extraScene and messageExt are
            // empty.
            Bundle extmap = new Bundle();
            if (shareInfo.extraScene.length() > 0) {
                extmap.putString("hulian_extra_scene", shareInfo.extraScene);
            }
            if (shareInfo.messageExt.length() > 0) {
                extmap.putString("hulian_call_back", shareInfo.messageExt);
            }
            params.putBundle("extMap", extmap);
            // The imgFilePaths list is passed directly as the image list.
            params.putStringArrayList("imageUrl", shareInfo.imgFilePaths);
            MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
        } else if (shareInfo.media_type == 2)//图片分享
        {
            if (shareInfo.scene == 2)//分享到qq。
            {
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putInt("cflag", shareInfo.scene);
                // In-memory bytes win over imgFilePath. When imageData is non-empty it is written
                // to a file and that path is used; if the write fails, the path sent is an empty
                // string.
                if (shareInfo.imageData != null && shareInfo.imageData.length > 0) {
                    String imgFilePath = getJsImgDataPath(shareInfo.imageData);
                    params.putString("imageLocalUrl", imgFilePath);
                } else {
                    params.putString("imageLocalUrl", shareInfo.imgFilePath);
                }

                params.putString("appName", MSDKEnv.getInstance().getAppName());
                MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, sharelistener);

            } else if (shareInfo.scene == 1)//分享到qq空间
            {

                // Scene 1 publishes a one-image req_type 3 post to Qzone, with the same extMap
                // keys as the rich-photo share.
                ArrayList<String> imgs = new ArrayList<String>();
                if (shareInfo.imageData != null && shareInfo.imageData.length > 0) {
                    String imgFilePath = getJsImgDataPath(shareInfo.imageData);
                    imgs.add(imgFilePath);
                } else {
                    imgs.add(shareInfo.imgFilePath);
                }
                Bundle params = new Bundle();
                params.putInt("req_type", 3);
                params.putStringArrayList("imageUrl", imgs);
                Bundle extmap = new Bundle();
                if (shareInfo.extraScene.length() > 0) {
                    extmap.putString("hulian_extra_scene", shareInfo.extraScene);
                }
                if (shareInfo.messageExt.length() > 0) {
                    extmap.putString("hulian_call_back", shareInfo.messageExt);
                }

                params.putBundle("extMap", extmap);
                MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
            }
        } else if (shareInfo.media_type == 1)//音乐分享
        {
            Bundle params = new Bundle();
            // Music always goes through shareToQQ, with cflag passing the scene through; this
            // branch has no Qzone path.
            params.putInt("req_type", 2);
            params.putString("targetUrl", shareInfo.musicUrl);
            params.putString("title", shareInfo.title);
            params.putString("audio_url", shareInfo.musicDataUrl);
            // Only an http prefix counts as remote here, so an ftp URL is sent as imageLocalUrl,
            // unlike the web and mini program shares.
            if (shareInfo.image_Url.startsWith("http")) {
                params.putString("imageUrl", shareInfo.image_Url);
            } else {
                params.putString("imageLocalUrl", shareInfo.image_Url);
            }
            params.putString("summary", shareInfo.description);
            params.putString("appName", MSDKEnv.getInstance().getAppName());
            params.putInt("cflag", shareInfo.scene);
            MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, sharelistener);

        } else if (shareInfo.media_type == 6)//图文分享
        {
            // Sent to QQ only. image_Url always goes as imageUrl, with no check for a local path.
            Bundle params = new Bundle();
            params.putString("title", shareInfo.title);
            params.putString("summary", shareInfo.description);
            params.putString("targetUrl", shareInfo.url);
            params.putString("imageUrl", shareInfo.image_Url);
            params.putString("share_to_qq_ark_info", shareInfo.messageExt);//messageExt为ark info 字段值

            params.putInt("cflag", shareInfo.scene);
            params.putString("appName", MSDKEnv.getInstance().getAppName());
            MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, sharelistener);
        } else if (shareInfo.media_type == 7)
        {
            // Publishes a text-only Qzone post: the title becomes the summary and no images are
            // added.
            Bundle params = new Bundle();
            params.putString("summary", shareInfo.title);
            params.putInt("req_type", 3);
            Bundle extmap = new Bundle();
            if (shareInfo.extraScene.length() > 0) {
                extmap.putString("hulian_extra_scene", shareInfo.extraScene);
            }
            if (shareInfo.messageExt.length() > 0) {
                extmap.putString("hulian_call_back", shareInfo.messageExt);
            }

            params.putBundle("extMap", extmap);
            MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, sharelistener);
        }

    }

    /**
     * Passes the friend's openid, label and greeting straight to qqApi.makeFriend. No listener is
     * given, so native code hears nothing back.
     */
    public static void addGameFriendToQQ(String openId, String friendLabel, String welcome) {
        Bundle params = new Bundle();
        params.putString("fopen_id", openId);
        params.putString("friend_label", friendLabel);
        params.putString("add_msg", welcome);
        MSDKEnv.getInstance().qqApi.makeFriend(MSDKEnv.getInstance().currentActivity, params);
    }

    //处理拉起时的Intent
    public static void handelIntent(Bundle extras) {
        // Extras count as a QQ launch only when platform or current_uin is present and
        // fromShemeActivity is absent. Null extras are ignored.
        if (extras == null) {
            return;
        }

        try {

            MLog.i("extras.getString(\"platform\"):" + extras.getString("platform"));
            MLog.i("extras.getString(\"current_uin\":" + extras.getString("current_uin"));

            if ((T.ckIsEmpty(extras.getString("platform"))) && (T.ckIsEmpty(extras.getString("current_uin")))) {

                MLog.i("Launch is not from QQ Game Center.");
                return;
            }
            if(!T.ckIsEmpty(extras.getString("fromShemeActivity"))){
                MLog.i("Launch is from msdk ShemeActivity.");
                return;
            }

            //跳转后使用平台为qq平台,在此处覆盖当前平台ID
            String platformId = "qq_m";
            // The platform ID is switched to qq_m before the JSON is built, so it stays switched
            // even if a later step throws.
            ChannelUtil.setPlatformId(platformId);

            String openId;
            String accesssToken;
            String payToken;

            JSONObject jsonObject = new JSONObject();

            // openid falls back to current_uin when it is empty; extras with only
            // current_uin=12345 give openid "12345".
            if (!T.ckIsEmpty(extras.getString("openid"))) {
                openId = extras.getString("openid");
                jsonObject.put("openid", openId);
            } else {
                openId = extras.getString("current_uin");
                jsonObject.put("openid", openId);
            }

            accesssToken = extras.getString("atoken");
            payToken = extras.getString("ptoken");

            jsonObject.put("atoken", accesssToken);
            jsonObject.put("ptoken", payToken);

            JSONObject extinfoObj = new JSONObject();
            // Every extra, including those already copied, is repeated under extinfo as text
            // through String.valueOf. A null value becomes "null", and other values keep their
            // toString form.
            for (String key : extras.keySet()) {
                extinfoObj.put(key, String.valueOf(extras.get(key)));
            }

            jsonObject.put("extinfo", extinfoObj);

            platformEvent(jsonObject.toString());

        } catch (Exception e) {
            // Any failure is only logged; platformEvent is then not called and native code gets no
            // signal.
            MLog.e(e);
        }

    }

    /**
     * Asks for the union ID of the recorded login, using a new QQToken built from WGGetLoginRecord
     * rather than qqApi's current session. When the record is not a QQ login, nothing is requested
     * and no callback fires.
     */
    public static void getUnionID() {
        IUiListener unionIdListener = new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                if (obj != null && (obj instanceof JSONObject)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    MLog.i("getUnionID onComplete:" + jsonObject.toString());

                    String unionID = null;
                    try {
                        // A missing unionid key makes getString throw. That case is reported as a
                        // completion with null, not as an error.
                        unionID = jsonObject.getString("unionid");
                        MLog.i("getUnionID unionID:" + unionID);
                        getUnionIDComplete(unionID);
                    } catch (Exception e) {
                        MLog.i("getUnionID no unionID");
                        getUnionIDComplete(null);
                    }
                } else {
                    MLog.i("getUnionID no unionID");
                    getUnionIDComplete(null);
                }
            }

            @Override
            public void onError(UiError uiError) {
                MLog.i("getUnionID callback:onError");
                if (uiError != null) {
                    String msg = uiError.errorMessage == null ? "" : uiError.errorMessage;
                    getUnionIDError(msg);
                } else {
                    getUnionIDError("opensdk happend unknown error!");
                }
            }

            @Override
            public void onCancel() {
                MLog.i("getUnionID callback:onCancel");
                getUnionIDCancle();
            }
        };

        LoginRet ret = new LoginRet();
        int platform = WGPlatform.WGGetLoginRecord(ret);

        if (platform == WeGame.QQPLATID) {
            // 1 为 access token 类型
            QQToken qqToken = new QQToken(MSDKJniHelper.getQQAppId());

            qqToken.setOpenId(ret.open_id);
            // The expiry is converted with String.valueOf because setAccessToken takes it as a
            // string, as in setLoginState.
            qqToken.setAccessToken(ret.getTokenByType(1),
                    String.valueOf(ret.getTokenExpireByType(1)));

            MLog.i("getUnionID appid:" + MSDKJniHelper.getQQAppId()
                    + " open_id" + ret.open_id
                    + "TokenExpire:" + ret.getTokenExpireByType(1));

            // UnionInfo gets the current activity and this one-off token; its result arrives
            // through unionIdListener above.
            UnionInfo unionInfo = new UnionInfo(MSDKEnv.getInstance().currentActivity, qqToken);
            unionInfo.getUnionId(unionIdListener);
        }
    }

}
