/*
 * Static helpers for real-name authentication: tagged logging through MLog, building a signed
 * request URL, and reading the host app's version from the activity held by RealNameAuthManager.
 * getEncodeUrl starts from the caller's URL, picks "?" or "&" as the joiner, appends app, user,
 * timestamp and signature parameters, then adds an encoded block built from the account details.
 * The version helpers fall back to -1 or an empty string when no activity is held or the lookup
 * fails, and getAppVersion combines the two results.
 */
package com.tencent.msdk.realnameauth.tool;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.tencent.msdk.a.a;
import com.tencent.msdk.a.e;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.MsdkSig;
import com.tencent.msdk.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class PluginUtil
{
    private static final String TAG = "RealNameAuth";

    /**
     * Each message is prefixed with the tag and a space, and debug output goes to MLog's info
     * level.
     */
    public static void logDebug(String msg)
    {
        MLog.i(TAG + " " + msg);
    }

    public static void logWarn(String msg)
    {
        MLog.w(TAG + " " + msg);
    }

    public static void logError(String msg)
    {
        MLog.e(TAG + " " + msg);
    }

    /**
     * Returns "" when srcUrl is null or cannot be parsed as a URL, so callers must treat an empty
     * result as failure.
     */
    public static String getEncodeUrl(String srcUrl, int platform, String openId
            , String accessToken, String nickName)
    {
        PluginUtil.logDebug("src url:" + srcUrl);
        
        if(srcUrl == null)
        {
            logWarn("this url is null");
            return "";
        }
        StringBuilder encodeUrl = new StringBuilder(srcUrl);
        
        try
        {
            URL url = new URL(srcUrl);
            String query = url.getQuery();
            if(T.ckIsEmpty(query))
            {
                if(!srcUrl.endsWith("?"))
                {
                    encodeUrl.append("?");
                }
            }else
            {
                if(!srcUrl.endsWith("&"))
                {
                    encodeUrl.append("&");
                }
            }
        }
        catch (Exception e)
        {
            logWarn("you had better use a valid url start with http:// or https:// ");
            e.printStackTrace();
            return "";
        }
        
        String appId = "";
        String accType = "";
        // For any platform other than QQ or Weixin, appid and acctype stay empty but the URL is
        // still built.
        if(platform == EPlatform.ePlatform_QQ.val())
        {
            appId = MSDKEnv.getInstance().gameInfo.qqAppId;
            accType = "qq";
        }
        else if(platform == EPlatform.ePlatform_Weixin.val())
        {
            appId = MSDKEnv.getInstance().gameInfo.wxAppId;
            accType = "weixin";
        }
        
        // put real name params
        encodeUrl.append("algorithm=v2");
        encodeUrl.append("&version="+WGPlatform.WGGetVersion()); // msdk version
        // The same timestamp string feeds both the timestamp parameter and the sig input, so the
        // two always match.
        String currentTimeMillis = "" + System.currentTimeMillis();
        encodeUrl.append("&timestamp="+currentTimeMillis);
        encodeUrl.append("&appid="+appId);
        // openid and nickname are appended URL-encoded.
        encodeUrl.append("&openid="+urlEncode(openId));
        encodeUrl.append("&nickname="+urlEncode(nickName));
        encodeUrl.append("&sig="+MsdkSig.make(currentTimeMillis
                , MSDKEnv.getInstance().gameInfo.msdkKey));
        String encodeType = "2";
        encodeUrl.append("&encode="+encodeType);

        // make msdk encode param
        String msdkParam = "acctype="+accType+"&appid="+appId
                +"&openid="+openId+"&access_token="+accessToken+"&platid=1";
        e crypt = new e(a.c(""));
        try
        {
            // The ISO-8859-1 bytes of msdkParam pass through crypt.f1 and the result is
            // hex-encoded; if that charset is unsupported, msdkEncodeParam is left off and the URL
            // is returned without it.
            byte[] buff = crypt.f1(msdkParam.getBytes("ISO-8859-1"));
            String msdkEncodeParam = HexUtil.bytes2HexStr(buff);
            PluginUtil.logDebug("hexEncry: " + msdkEncodeParam);
            encodeUrl.append("&msdkEncodeParam="+msdkEncodeParam);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        logDebug("msdk encode url = "+encodeUrl.toString());
        return encodeUrl.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding; if UTF-8 encoding
     * fails, the value is returned unencoded.
     */
    private static String urlEncode(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }
    
    /**
     * Name and code are joined with no separator, e.g. versionName "2.1" and versionCode 7 give
     * "2.17"; when the code lookup returns -1, only the name is returned.
     */
    public static String getAppVersion()
    {
        int versionCode = getAppVersonCode();
        String versionName = getAppVersionName();
        if(versionCode >= 0)
        {
            return versionName + String.valueOf(versionCode);
        }
        else
        {
            return versionName;
        }
    }
    
    // cur app version code
    public static int getAppVersonCode()
    {
        int version = -1;
        try
        {
            Activity activity = RealNameAuthManager.getInstance().activity;
            if(activity == null)
            {
                return -1;
            }
            PackageInfo packInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            version = packInfo.versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }

    // cur app version name
    public static String getAppVersionName()
    {
        String version = "";
        try
        {
            Activity activity = RealNameAuthManager.getInstance().activity;
            if(activity == null)
            {
                return "";
            }
            PackageInfo packInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            version = packInfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }
}
