/*
 * Sends share requests to WeChat (chat or Moments) and to QQ or Qzone through their SDKs, after
 * checking that the target app is installed and showing a toast if it is not. A single lazily
 * created instance holds the QQ and WeChat API handles. The WeChat methods send the request and
 * cache the caller's listener and platform. That listener is invoked only when
 * doWhenForegroundEvent is called later, so the host must call it when the app returns to the
 * foreground. The QQ methods clear that cached listener, post the SDK call to the UI thread, and
 * map the SDK's complete, cancel and error callbacks onto the listener.
 */
package com.tencent.solromex.social.core.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;

import java.util.ArrayList;
import java.util.Set;

public class SnsShareAPI {

    public static final String WX_MEDIATAG_INVITE = "MSG_INVITE";
    public static final String WX_MEDIATAG_SHARE_FRIENDS_CROWN = "MSG_SHARE_FRIEND_CROWN";
    public static final String WX_MEDIATAG_SHARE_FRIENDS_BEST_SCORE = "MSG_SHARE_FRIEND_BEST_SCORE";
    public static final String WX_MEDIATAG_SHARE_FRIENDS_WEEKLYHIGH_SCORE = "MSG_SHARE_FRIEND_HIGH_SCORE";
    public static final String WX_MEDIATAG_FRIENDS_EXCEED = "MSG_friend_exceed";
    public static final String WX_MEDIATAG_HEART_SEND = "MSG_heart_send";

    public static final String WX_MEDIATAG_SHARE_MOMENTS_CROWN = "MSG_SHARE_MOMENT_CROWN";
    public static final String WX_MEDIATAG_SHARE_MOMENTS_BEST_SCORE = "MSG_SHARE_MOMENT_BEST_SCORE";
    public static final String WX_MEDIATAG_SHARE_MOMENTS_WEEKLYHIGH_SCORE = "MSG_SHARE_MOMENT_HIGH_SCORE";
    private static final int WECHAT_MOMENTS_SUPPORTED_VERSION = 553779201;
    private static SnsShareAPI sInstance;

    /**
     * The int passed to each constant is discarded, so callers send the constant's ordinal as the
     * WeChat scene: Session gives 0 for a chat and TimeLine gives 1 for Moments. Reordering the
     * constants would change the scene values sent to WeChat.
     */
    public enum ApolloShareScene {
        TSHARE_SCENE_Session(0),// 微信会话
        TSHARE_SCENE_TimeLine(1),// 微信朋友圈
        TSHARE_SCENE_QQ(2),// QQ会话
        TSHARE_SCENE_QZone(3);// QZone

        ApolloShareScene(int value) {}
    }

    private Tencent mTencent;
    private IWXAPI mIXWAPI;
    private boolean isWGObserverSet = false;
    /**
     * Listener from the most recent WeChat share, waiting to be fired by doWhenForegroundEvent.
     * Each WeChat share overwrites it, and each QQ share clears it, so at most one listener is
     * pending at a time.
     */
    private ShareDialog.ShareListener mCacheWechatShareListener;
    /**
     * Platform reported alongside the cached listener: Moments for the timeline scene and WeChat
     * for a chat. It is set on every WeChat share but never cleared, because it is read only while
     * a listener is pending.
     */
    private ShareDialog.SharePlatform mCacheShareType;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the SDK handles and the cached listener state are shared by all callers.
     */
    public static SnsShareAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SnsShareAPI();
        }
        return sInstance;
    }

    /**
     * Builds the QQ and WeChat API handles from the application context. It also registers the app
     * with WeChat, which must happen before sendReq is used.
     */
    private SnsShareAPI() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseAppLike.getGlobalContext());
        mIXWAPI = WXAPIFactory.createWXAPI(BaseAppLike.getGlobalContext(), "YOUR_WECHAT_APP_ID");
        mIXWAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Reports the pending WeChat share as successful, then drops the listener so it fires at most
     * once per share. The result the WeChat app returns is not consulted, so returning from WeChat
     * after a cancel still reports the share as done. If no WeChat share is pending, this does
     * nothing.
     */
    public void doWhenForegroundEvent() {
        if (mCacheWechatShareListener != null) {
            mCacheWechatShareListener.onShared(mCacheShareType);
            mCacheWechatShareListener = null;
        }
    }

    /**
     * Shares a web page into a WeChat chat. If WeChat is not installed, it shows a toast and
     * returns without caching a listener, so the listener is never called.
     */
    public void shareToWechatFriends(String title, String content, String url, Bitmap bitmap, ShareDialog.ShareListener shareListener) {
        if (!isInstallWechat()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_not_install, Toast.LENGTH_LONG).show();
            return;
        }
        shareToWechatWebContent(title, content, url, bitmap, ApolloShareScene.TSHARE_SCENE_Session.ordinal(), shareListener);
    }

    /**
     * Gates Moments sharing in the methods below; because it returns true, those checks always
     * pass.
     */
    public boolean isSupportWechatMoments() {
        return true;
    }

    /**
     * Same as shareToWechatFriends but posts to Moments. It runs the install check first, then the
     * Moments-support check, and each failing check shows its own toast and returns.
     */
    public void shareToWechatMoments(String title, String content, String url, Bitmap bitmap, ShareDialog.ShareListener shareListener) {
        if (!isInstallWechat()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_not_install, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isSupportWechatMoments()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_moments_not_support, Toast.LENGTH_LONG).show();
            return;
        }

        shareToWechatWebContent(title, content, url, bitmap, ApolloShareScene.TSHARE_SCENE_TimeLine.ordinal(), shareListener);
    }

    /**
     * Wraps the URL in a web page message with the title, description and thumbnail, and sends it
     * to the given scene. The listener and platform are cached only after sendReq, so a later
     * foreground event reports this share. For example, scene 1 caches Moments and any other value
     * caches WeChat.
     */
    private void shareToWechatWebContent(String title, String content, String url, Bitmap bitmap, int scene, ShareDialog.ShareListener shareListener) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;

        final WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        mIXWAPI.sendReq(req);

        mCacheShareType = scene == ApolloShareScene.TSHARE_SCENE_TimeLine.ordinal() ? ShareDialog.SharePlatform.Moments : ShareDialog.SharePlatform.WeChat;
        this.mCacheWechatShareListener = shareListener;
    }

    /**
     * Shares raw image bytes to WeChat, to Moments when share2MM is true and to a chat otherwise.
     * The thumbnail is optional here: a null icon leaves the message without one. The
     * Moments-support check runs even for chat shares.
     */
    public void shareToWechatImage(String title, String content, Bitmap iconBitmap, byte[] imageData, boolean share2MM, ShareDialog.ShareListener shareListener) {
        if (!isInstallWechat()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_not_install, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isSupportWechatMoments()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_moments_not_support, Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = imageData;

        final WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = title;
        msg.description = content;
        if (iconBitmap != null) {
            msg.setThumbImage(iconBitmap);
        }

        // "img" is passed as the transaction, so every image share, whether bytes or path, uses
        // the same transaction string.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = share2MM ? ApolloShareScene.TSHARE_SCENE_TimeLine.ordinal() : ApolloShareScene.TSHARE_SCENE_Session.ordinal();
        mIXWAPI.sendReq(req);

        mCacheShareType = share2MM ? ShareDialog.SharePlatform.Moments : ShareDialog.SharePlatform.WeChat;
        this.mCacheWechatShareListener = shareListener;
    }

    /**
     * Variant that passes an image path to WeChat instead of bytes, and it never sets a thumbnail.
     * Scene choice and listener caching match the byte-array version.
     */
    public void shareToWechatImage(String title, String content, String imageUrl, boolean share2MM, ShareDialog.ShareListener shareListener) {
        if (!isInstallWechat()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_not_install, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isSupportWechatMoments()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_wechat_moments_not_support, Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imageUrl;

        final WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = title;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = share2MM ? ApolloShareScene.TSHARE_SCENE_TimeLine.ordinal() : ApolloShareScene.TSHARE_SCENE_Session.ordinal();
        mIXWAPI.sendReq(req);

        mCacheShareType = share2MM ? ShareDialog.SharePlatform.Moments : ShareDialog.SharePlatform.WeChat;
        this.mCacheWechatShareListener = shareListener;
    }

    /**
     * Shares a link card to a QQ chat. The pending WeChat listener is cleared first, even when QQ
     * turns out to be missing, so returning to the foreground after this call never reports an
     * earlier WeChat share.
     */
    public void shareToQQFriends(final Activity activity, String title, String summary, String targetUrl, String imgUrl, final ShareDialog.ShareListener shareListener) {
        mCacheWechatShareListener = null;
        if (!isInstallQQ()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_qq_not_install, Toast.LENGTH_LONG).show();
            return;
        }
        // When the image URL carries tp=webp, that parameter is removed before it is passed to QQ,
        // and every other query parameter is kept. For example, a.png?tp=webp&w=100 becomes
        // a.png?w=100. URLs without tp=webp pass through unchanged.
        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            if (TextUtils.equals(uri.getQueryParameter("tp"), "webp")) {
                imgUrl = removeUriParameter(uri, "tp").toString();
            }
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", BaseAppLike.getGlobalContext().getResources().getString(R.string.app_name));
        // req_type 1 together with cflag 0 sends a link card to a chat, with no extra Qzone post.
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        // The SDK call is posted to the UI thread so that callers can invoke this method from any
        // thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                try {
                    mTencent.shareToQQ(activity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }

                        @Override
                        public void onComplete(Object response) {
                            if (shareListener != null) {
                                shareListener.onShared(ShareDialog.SharePlatform.QQ);
                            }
                        }

                        // An SDK error is reported to the listener as a cancel, so callers see
                        // only two outcomes: shared or cancelled.
                        @Override
                        public void onError(UiError uiError) {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shareListener != null) {
                        shareListener.onCancel();
                    }
                }
            }
        });
    }

    /**
     * Shares a link card to Qzone. Unlike the QQ chat share, the image URL is not stripped of
     * tp=webp, and no appName or cflag is set.
     */
    public void shareToQQZone(final Activity activity, String title, String summary, String targetUrl, String imgUrl, final ShareDialog.ShareListener shareListener) {
        mCacheWechatShareListener = null;
        if (!isInstallQQ()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_qq_not_install, Toast.LENGTH_LONG).show();
            return;
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        // Qzone expects a list of image URLs, so the single URL is wrapped in a one-element list.
        // It is added even when null or empty.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("req_type", 1);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                try {
                    mTencent.shareToQzone(activity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }

                        @Override
                        public void onComplete(Object response) {
                            if (shareListener != null) {
                                shareListener.onShared(ShareDialog.SharePlatform.Qzone);
                            }
                        }

                        @Override
                        public void onError(UiError error) {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shareListener != null) {
                        shareListener.onCancel();
                    }
                }
            }
        });
    }

    /**
     * Shares a local image file through the QQ share call, with cflag choosing whether it also
     * goes to Qzone. On completion, isQzone decides whether the listener is told Qzone or QQ. No
     * title, summary or target URL is sent with it.
     */
    public void shareImageToQQ(Activity activity, String imageUrl, final boolean isQzone, final ShareDialog.ShareListener shareListener) {
        mCacheWechatShareListener = null;
        if (!isInstallQQ()) {
            Toast.makeText(BaseAppLike.getGlobalContext(), R.string.share_qq_not_install, Toast.LENGTH_LONG).show();
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("cflag", isQzone ? 1 : 2); //1表示发到qq空间, 2表示不发
        // req_type 5 asks for an image-only share, which uses the imageLocalUrl key instead of
        // imageUrl.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageUrl);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                try {
                    mTencent.shareToQQ(activity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }

                        @Override
                        public void onComplete(Object response) {
                            if (shareListener != null) {
                                shareListener.onShared(isQzone ? ShareDialog.SharePlatform.Qzone : ShareDialog.SharePlatform.QQ);
                            }
                        }

                        @Override
                        public void onError(UiError error) {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the given type as the transaction string, or "webpage" when it is null. Every caller
     * in this class passes a non-null literal, so the fallback is not reached from here.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf("webpage") : type;
    }

    public static boolean isInstallWechat() {
        return AppUtils.isAppExist(BaseAppLike.getGlobalContext(), "com.tencent.mm");
    }

    /**
     * QQ counts as installed if either of the two QQ package names is present on the device.
     */
    public static boolean isInstallQQ() {
        return AppUtils.isAppExist(BaseAppLike.getGlobalContext(), "com.tencent.mobileqq")
                || AppUtils.isAppExist(BaseAppLike.getGlobalContext(), "com.tencent.minihd.qq");
    }

    /**
     * Decodes the share icon in RGB_565, which uses 2 bytes per pixel instead of 4 and drops
     * alpha, giving a smaller bitmap to use as a thumbnail. It can return null if decoding fails.
     */
    public static Bitmap decodeDefaultThumpBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(BaseAppLike.getGlobalContext().getResources(), R.drawable.app_icon_for_share, options);
    }

    /**
     * Same decoding as decodeDefaultThumpBitmap, but it decodes the icon resource that has a white
     * border.
     */
    public static Bitmap decodeAppIconWidthWhiteBorderBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(BaseAppLike.getGlobalContext().getResources(), R.drawable.app_icon_with_white_border, options);
    }

    /**
     * Rebuilds the URI with every query parameter except key, keeping scheme, authority, path and
     * fragment. Because names come from a set and getQueryParameter returns only the first value,
     * a repeated parameter such as w=1&w=2 comes out as a single w=1. If key is absent, the query
     * is still rebuilt in this way.
     */
    public static Uri removeUriParameter(Uri uri, String key) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            if (!param.equals(key)) {
                newUri.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return newUri.build();
    }

}
