/*
 * Drives QR-code login through IDiffDevOAuth. startView parses JSON holding nonce, timestamp and
 * signature, and onGetQrSignature then builds the scope list and starts auth with this object as
 * listener. The callbacks onAuthGotQrcode, onQrcodeScanned and onAuthFinish relaunch
 * WXQrCodeActivity with an action string naming the state to show. Success passes the auth code to
 * WXSdk.firstLogin, while failures go to WXSdk.loginFail with 2002 for cancel or 2004 otherwise.
 * One lazily created instance owns the single IDiffDevOAuth used by every session.
 */
package com.tencent.msdk.sdkwrapper.wx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信扫码登陆
 */
public class WXQrCodeLoginRefactor implements OAuthListener {
    private static volatile WXQrCodeLoginRefactor instance;
    private IDiffDevOAuth wxOAuth = null;
    /**
     * Gates every launch of WXQrCodeActivity from the auth callbacks.
     */
    private boolean useMSDKLayout = true;

    private WXQrCodeLoginRefactor() {
        wxOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    public static WXQrCodeLoginRefactor getInstance() {
        if (instance == null) {
            synchronized (WXQrCodeLoginRefactor.class) {
                if (instance == null) {
                    instance = new WXQrCodeLoginRefactor();
                }
            }
        }
        return instance;
    }

    public void startView(String msg) {
        try {
            // A missing key or malformed JSON lands in the catch, which only logs, so no auth
            // starts and no login failure is reported.
            JSONObject obj = new JSONObject(msg);
            String nonce = obj.getString("nonce");
            String timestamp = obj.getString("timestamp");
            String signature = obj.getString("signature");
            boolean isMSDKlayout = obj.getBoolean("use_msdk_layout");
            onGetQrSignature(nonce, timestamp, signature, isMSDKlayout);
        } catch (JSONException e) {
            MLog.e(e);
        }
    }

    /*
    * 用户取消
    * */
    public void cancel(boolean bResult) {
        MLog.i("cancel scan code login");
        // Stops the pending auth and drops listeners before detaching, so this object stops
        // getting callbacks for the abandoned session.
        wxOAuth.stopAuth();
        wxOAuth.removeAllListeners();
        wxOAuth.detach();
        // With false the session is torn down without any login result being reported.
        if (bResult) {
            WXSdk.loginFail(2002, "weixin qc code login, user cancel");
        }
    }

    public void onGetQrSignature(String nonce, String timeStamp, String signature, boolean isMSDKlayout) {
        wxOAuth.stopAuth();
        wxOAuth.removeAllListeners();
        String extScope = "snsapi_login,snsapi_userinfo,snsapi_friend,snsapi_message";
        String tempScope = ConfigManager.getWXScope(MSDKEnv.getInstance().application);
        if (!TextUtils.isEmpty(tempScope)) {
            MLog.d("qr extScope:" + tempScope);
            // Joins the configured scope with exactly one comma: "abc" is appended as ",abc",
            // while ",abc" is appended unchanged.
            if (tempScope.startsWith(",")) {
                extScope += tempScope;
            } else {
                extScope += "," + tempScope;
            }
            MLog.d("qr scope:" + extScope);
        }
        boolean result = wxOAuth.auth(MSDKEnv.getInstance().gameInfo.wxAppId, extScope, nonce, timeStamp, signature, this);
        if (!result) {
            WXSdk.loginFail(2004, "weixin qr code login, sdk auth fail");
        }
        // The statistics event is sent whether auth started or not, with flag "0" on success and
        // "-1" on failure.
        Map<String, String> params = new HashMap<>();
        params.put("flag", result ? "0" : "-1");
        DataStatistics.getInstance().ReportStatEvent(result, "WGQrCodeLogin_Signature", params);
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        MLog.i("qrcodeImgPath is " + qrcodeImgPath);
        Bitmap bitmap = null;
        // A file path from the SDK is preferred. The raw bytes are used only when no path is
        // given, and they are re-encoded to a file because WXQrCodeActivity is handed a path
        // rather than an image.
        if (qrcodeImgPath != null) {
            bitmap = BitmapFactory.decodeFile(qrcodeImgPath);
        } else if (imgBuf != null) {
            bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
            if (bitmap != null) {
                ContextWrapper cw = new ContextWrapper(MSDKEnv.getInstance().currentActivity.getApplication());
                File directory = cw.getDir("msdk", Context.MODE_PRIVATE);
                File file = new File(directory, "qrcodeImg.png");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // qrcodeImgPath is set only after compress returns, so a failure while writing
                    // leaves it null and leads to the 2004 error below.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    qrcodeImgPath = file.getAbsolutePath();
                } catch (Exception e) {
                    MLog.e(e);
                } finally {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                        MLog.e(e2);
                    }
                }
            }
        } else {
            MLog.e("qrcodeImgPath and imgBuf are both null");
        }

        // The bitmap is needed only to decode or re-encode the image, so its memory is released
        // before the path is handed on.
        if (bitmap != null) {
            bitmap.recycle();
        }

        // Null here means both inputs were null or the byte buffer could not be decoded or saved.
        // A given path whose file fails to decode still goes on to the activity.
        if (qrcodeImgPath == null) {
            WXSdk.loginFail(2004, "weixin qr code login, get qr code image error!");
        } else {
            if (useMSDKLayout) {
                updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.QRCODE_READY", qrcodeImgPath);
            }
        }
    }

    @Override
    public void onQrcodeScanned() {
        if (useMSDKLayout) {
            updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.QRCODE_SCANNED", null);
        }
        DataStatistics.getInstance().ReportStatEvent(true, "WGQrCodeLogin_Scanned", null);
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        if (useMSDKLayout) {
            updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.HIDE_AUTH", null);
        }
        // Only errors other than OK and cancel send the statistics event, with the error code's
        // string form as the flag.
        switch (errCode) {
            case WechatAuth_Err_OK:
                WXSdk.firstLogin(authCode);
                break;
            case WechatAuth_Err_Cancel:
                WXSdk.loginFail(2002, "onAuthFinish errCode: " + errCode + ", user cancel");
                break;
            default:
                WXSdk.loginFail(2004, "onAuthFinish errCode: " + errCode);
                Map<String, String> params = new HashMap<>();
                params.put("flag", errCode + "");
                DataStatistics.getInstance().ReportStatEvent(false, "WGQrCodeLogin_AuthFinsh", params);
        }
    }

    private void updateQrCodeImgActivity(String key, String qrcodeImgPath) {
        Activity curActivity = MSDKEnv.getInstance().currentActivity;
        // Without a current activity the update is dropped, so the screen misses that state change
        // while login handling still goes on.
        if (curActivity != null) {
            Intent intent = new Intent(curActivity, WXQrCodeActivity.class);
            intent.setAction(key);
            if (qrcodeImgPath != null) {
                intent.putExtra("qrcode_img", qrcodeImgPath);
            }
            curActivity.startActivity(intent);
        }
    }
}
