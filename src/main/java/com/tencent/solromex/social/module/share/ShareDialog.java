/*
 * Shows a sliding dialog of share buttons and turns a tap into a share call on SnsShareAPI: a card
 * with title, summary, link and icon, or, in image mode, a bitmap. Callers construct it with a
 * display mode and can set a listener, an icon URL and share data; these are read only when a
 * button is tapped. onCreate binds the views, and setupShareButtons orders, hides and wires the
 * buttons. Every button, the full-screen root view and the cancel text share one click listener,
 * which builds the link from shareUrl and the encoded shareParams and then dispatches on the view
 * id. Results go through shareCallback, which forwards to the caller's listener and reports a task
 * event on success; dismiss skips a finishing Activity and swallows exceptions.
 */
package com.tencent.solromex.social.module.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;

import solromex.UserTaskOuterClass;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class ShareDialog extends SlideUpDialog {

    /**
     * Fallback icon link for the shareToQQFriends and shareToQQZone card shares when shareIconUrl
     * is empty; it is public and static, so changing it affects every dialog.
     */
    public static String defaultIconUrl = "https://cdn.share-app.example/business/static/app_icon_v3.png";

    /**
     * Filled by ShareDialog$$ViewBinder during onCreate, so all of these bound fields are null
     * before then.
     */
    @Bind(R.id.dialog_share_rootview)
    View rootView;
    @Bind(R.id.dialog_share_action_container)
    LinearLayout containerLinearLayout;
    @Bind(R.id.dialog_share_action_solromex)
    View            solromexView;
    @Bind(R.id.dialog_share_action_wechat)
    View            weChatBtn;
    @Bind(R.id.dialog_share_action_moments)
    View            momentBtn;
    @Bind(R.id.dialog_share_action_qq)
    View            qqBtn;
    @Bind(R.id.dialog_share_action_qzone)
    View            qzoneBtn;
    @Bind(R.id.dialog_share_action_cancel)
    TextView        cancelTextView;

    String shareTitle;
    String shareSummary;
    String shareUrl;

    Bitmap thumbnail = null;

    /**
     * Query fragment built by setShareData, with every pair ending in '&'; it stays empty when no
     * params were given.
     */
    String shareParams = "";

    /**
     * Icon link for the card shares through shareToQQFriends and shareToQQZone, which fall back to
     * defaultIconUrl when it is empty; getThumbnail also uses it as its cache key.
     */
    String shareIconUrl = "";

    /**
     * Cast to Activity without a check on the shareToQQFriends, shareToQQZone and shareImageToQQ
     * paths, so those taps need an Activity context; dismiss checks with instanceof first.
     */
    private Context      context;
    private ShareListener listener;

    //ShareDialog支持2种模式: 分享图片和分享卡片
    private boolean imageMode;//是否是分享图片
    private Bitmap  shareImage;//需要分享的图片

    /**
     * Passed to shouldIntercept before each external share, so the listener can tell which button
     * was tapped.
     */
    public enum SharePlatform {
        QQ, Qzone, WeChat, Moments
    }

    /**
     * Only HeiheiChat is sent from this class, when solromexView is tapped.
     */
    public enum ShareTarget {
        HeiheiChat, HeiheiMoments, Wechat, QQ
    }

    /**
     * Reached through shareCallback, which tolerates a null listener; the cancel path is the
     * exception and calls listener directly.
     */
    public interface ShareListener {

        void onShared(SharePlatform platform);

        void onTargetSelected(ShareTarget target);

        void onCancel();

        /**
         * Returning true stops the tap before any share call or dismiss, so the dialog stays open.
         */
        boolean shouldIntercept(SharePlatform platform);
    }

    private int displayMode = 0; //0: 隐藏应用内分享; 2: 隐藏微信和朋友圈; 3: 隐藏QQ和QQ空间; 其他: 全部显示

    /**
     * mode is kept in displayMode and read only by setupShareButtons, so it has to be chosen here,
     * at construction.
     */
    public ShareDialog(Context context, int mode) {
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
        displayMode = mode;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareIconUrl(String shareIconUrl) {

        this.shareIconUrl = shareIconUrl;
        Logger.d("ShareDialog", "setShareIconUrl:" + this.shareIconUrl);
    }

    //params 的 value 会被 urlEncode 后拼接为 key=value& 形式
    public void setShareData(String shareTitle, String shareSummary, String shareUrl, JSONObject params) {
        this.shareTitle = shareTitle;
        this.shareSummary = shareSummary;
        this.shareUrl = shareUrl;

        // A null params clears any earlier query and returns before the debug log.
        if (params == null) {
            this.shareParams = "";
            return;
        }

        // Example: {"a":"x y","":"z"} gives "a=x+y&". The empty key is skipped, keys are appended
        // as they are, each value is UTF-8 URL-encoded (a space becomes '+'), and every pair keeps
        // a trailing '&'.
        StringBuilder shareParams = new StringBuilder();
        Iterator iter = params.keys();
        try {
            while (iter.hasNext()) {
                String key = iter.next().toString();
                if (!TextUtils.isEmpty(key)) {
                    shareParams.append(key).append("=").append(URLEncoder.encode(params.getString(key), "UTF-8"))
                            .append("&");
                }
            }
            // Assigned only after the loop, so if getString or encoding throws, shareParams keeps
            // its previous value rather than a partial string.
            this.shareParams = shareParams.toString();
        } catch (Exception e) {
            Logger.e("ShareDialog", e.toString(), e);
        }
        Logger.d("ShareDialog", "setShareData:" + "title" + shareTitle + ",summary:" + shareSummary + ",params:" + this.shareParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the bound ids in this
        // content. bind must come before setupShareButtons, which uses the bound fields.
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        // The full-size window lets rootView cover the screen, so a tap outside the buttons
        // reaches rootView's click handler, which dismisses the dialog and calls onCancel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setupShareButtons();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setupShareButtons() {
        // The buttons are detached here so they can be added back in an order that depends on the
        // platform; addView rejects a view that still has a parent.
        containerLinearLayout.removeAllViews();

        // When getLoginPlatformWithCache returns 1, weChatBtn and momentBtn follow solromexView;
        // for any other value, qqBtn and qzoneBtn come first after it.
        if (ApolloJniUtil.getLoginPlatformWithCache() == 1) {
            containerLinearLayout.addView(solromexView);
            containerLinearLayout.addView(weChatBtn);
            containerLinearLayout.addView(momentBtn);
            containerLinearLayout.addView(qqBtn);
            containerLinearLayout.addView(qzoneBtn);
        } else {
            containerLinearLayout.addView(solromexView);
            containerLinearLayout.addView(qqBtn);
            containerLinearLayout.addView(qzoneBtn);
            containerLinearLayout.addView(weChatBtn);
            containerLinearLayout.addView(momentBtn);
        }

        // weightSum is set to the number of buttons left visible: four after hiding solromexView,
        // or three after hiding a pair; the default case sets no weightSum and leaves all five
        // visible.
        switch (displayMode) {
            case 0: {
                solromexView.setVisibility(View.GONE);
                containerLinearLayout.setWeightSum(4);
                break;
            }
            case 2: {
                weChatBtn.setVisibility(View.GONE);
                momentBtn.setVisibility(View.GONE);
                containerLinearLayout.setWeightSum(3);
                break;
            }
            case 3: {
                qqBtn.setVisibility(View.GONE);
                qzoneBtn.setVisibility(View.GONE);
                containerLinearLayout.setWeightSum(3);
                break;
            }
            default: {
                break;
            }
        }

        setAnimatedView(findViewById(R.id.dialog_container));
        setSlideFraction(1.0f);

        // Every button, plus the root and cancel views, shares clickListener, which tells them
        // apart by view id; rootView and cancelTextView fall through to its final else.
        rootView.setOnClickListener(clickListener);
        solromexView.setOnClickListener(clickListener);
        weChatBtn.setOnClickListener(clickListener);
        momentBtn.setOnClickListener(clickListener);
        qqBtn.setOnClickListener(clickListener);
        qzoneBtn.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
    }

    /**
     * Handed to every SnsShareAPI call in place of listener, so those calls get a non-null
     * callback even when no listener is set; onShared also reports the share-app task event after
     * forwarding.
     */
    private ShareListener shareCallback = new ShareListener() {
        @Override
        public void onShared(SharePlatform platform) {
            if (listener != null) {
                listener.onShared(platform);
            }

            TaskJumpHelper.reportClientEvent(UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_TYPE_SHARE_APP);
        }

        @Override
        public void onTargetSelected(ShareTarget target) {
            if (listener != null) {
                listener.onTargetSelected(target);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public boolean shouldIntercept(SharePlatform platform) {
            // With no listener, no platform is intercepted.
            if (listener != null) {
                return listener.shouldIntercept(platform);
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A '?' is appended when the URL has none, or when its first character is '?'.
            // Otherwise a '&' is appended when params exist and the URL does not already end
            // with '?' or '&'. shareParams is then concatenated. A null shareUrl produces the
            // string "null" followed by the params.
            String shareUrlStr = shareUrl;

            // Example: "/p?x=1" with shareParams "k=v&" gives "/p?x=1&k=v&", while "/p" with empty
            // shareParams gives "/p?".
            if (shareUrl != null && shareUrl.indexOf('?') <= 0) {
                shareUrlStr = shareUrl + "?";
            } else if (shareUrl != null && !TextUtils.isEmpty(shareParams)
                    && !shareUrl.endsWith("?") && !shareUrl.endsWith("&")) {
                shareUrlStr = shareUrl + "&";
            }
            shareUrlStr += shareParams;

            int i = v.getId();
            if (i == R.id.dialog_share_action_wechat) {
                // An intercepted tap returns before sharing and before dismiss, so the dialog
                // stays open.
                if (shareCallback != null && shareCallback.shouldIntercept(SharePlatform.WeChat)) {
                    return;
                }

                // Image mode sends the bytes of shareImage plus a thumbnail scaled to 0.08; card
                // mode sends the built link and a cached or default thumbnail.
                if (imageMode) {
                    if (shareImage != null) {
                        final int TC_THUMB_BITMAP_SIZE_KB = 80;

                        byte[] data = ImageUtils.bitmap2Bytes(shareImage);
                        Matrix sendmatrix = new Matrix();
                        sendmatrix.postScale(0.08f, 0.08f);
                        Bitmap bitmap = Bitmap.createBitmap(shareImage, 0, 0, shareImage.getWidth(), shareImage.getHeight(), sendmatrix, true);
                        // Example: a 4000x3000 image scales to 320x240. At 4 bytes per pixel that
                        // is 307200 bytes, or 300 KB, which is over the 80 KB limit, so a toast
                        // shows the size and the dialog stays open. A 1000x1000 image gives 80x80,
                        // or 25 KB, and passes.
                        int callBackSize = bitmap.getByteCount() / 1024;
                        if (callBackSize > TC_THUMB_BITMAP_SIZE_KB) {
                            Toast.makeText(context, "您分享的图片过大 " + callBackSize, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The boolean argument is false here and true in the Moments branch.
                        SnsShareAPI.getInstance().shareToWechatImage(shareTitle, shareSummary, bitmap, data, false, shareCallback);
                        dismiss();
                    } else {
                        Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SnsShareAPI.getInstance().shareToWechatFriends(shareTitle, shareSummary, shareUrlStr, getThumbnail(), shareCallback);
                    dismiss();
                }
            } else if (i == R.id.dialog_share_action_moments) {
                if (shareCallback != null && shareCallback.shouldIntercept(SharePlatform.Moments)) {
                    return;
                }
                // A null shareImage shows a toast and returns before dismiss; otherwise the
                // dismiss at the end of this branch runs for both image and card shares.
                if (imageMode) {
                    if (shareImage != null) {
                        byte[] data = ImageUtils.bitmap2Bytes(shareImage);
                        Matrix sendmatrix = new Matrix();
                        sendmatrix.postScale(0.08f, 0.08f);
                        Bitmap bitmap = Bitmap.createBitmap(shareImage, 0, 0, shareImage.getWidth(), shareImage.getHeight(), sendmatrix, true);
                        SnsShareAPI.getInstance().shareToWechatImage(shareTitle, shareSummary, bitmap, data, true, shareCallback);
                    } else {
                        Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // The Moments card passes an empty summary.
                    SnsShareAPI.getInstance().shareToWechatMoments(shareTitle, "", shareUrlStr, getThumbnail(), shareCallback);
                }
                dismiss();
            } else if (i == R.id.dialog_share_action_qq) {
                if (shareCallback != null && shareCallback.shouldIntercept(SharePlatform.QQ)) {
                    return;
                }
                if (imageMode) {
                    if (shareImage != null) {
                        // Image shares on this path go through a file: the bitmap is saved under
                        // "lashared" and its path is passed on. The boolean is false here and true
                        // in the Qzone branch.
                        String path = ImageUtils.saveBitmap(shareImage, "lashared");
                        SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, false, shareCallback);
                    } else {
                        Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Card shares here pass an icon link rather than a bitmap, falling back to
                    // defaultIconUrl when shareIconUrl is empty.
                    String iconUrl = TextUtils.isEmpty(shareIconUrl) ? defaultIconUrl : shareIconUrl;
                    SnsShareAPI.getInstance().shareToQQFriends((Activity) context, shareTitle, shareSummary, shareUrlStr, iconUrl, shareCallback);
                }
                dismiss();
            } else if (i == R.id.dialog_share_action_qzone) {
                if (shareCallback != null && shareCallback.shouldIntercept(SharePlatform.Qzone)) {
                    return;
                }
                if (imageMode) {
                    if (shareImage != null) {
                        String path = ImageUtils.saveBitmap(shareImage, "lashared");
                        SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, true, shareCallback);
                    } else {
                        Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    String thumUrl = TextUtils.isEmpty(shareIconUrl) ? defaultIconUrl : shareIconUrl;
                    SnsShareAPI.getInstance().shareToQQZone((Activity) context, shareTitle, shareSummary, shareUrlStr, thumUrl, shareCallback);
                }
                dismiss();
            } else if (i == R.id.dialog_share_action_solromex) {
                // This target makes no SnsShareAPI call and skips shouldIntercept; the caller's
                // onTargetSelected handles it.
                if (shareCallback != null) {
                    shareCallback.onTargetSelected(ShareTarget.HeiheiChat);
                }
                dismiss();
            } else {
                // Reached for rootView, cancelTextView and any other view id; the listener's
                // onCancel is called directly, after dismiss.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };

    private Bitmap getThumbnail() {
        // A bitmap already cached for shareIconUrl is reused. On a miss, the default thumbnail is
        // decoded again on each call and also stored in thumbnail.
        Bitmap picBmp = ImageLoadManager.getBitmapIfExist(shareIconUrl);
        if (picBmp != null) {
            return picBmp;
        }
        thumbnail = SnsShareAPI.decodeDefaultThumpBitmap();
        return thumbnail;
    }

    @Override
    public void dismiss() {
        // A finishing Activity skips dismiss entirely, and any exception from super.dismiss is
        // logged rather than thrown to the click paths that call dismiss.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.e("ShareDialog", getContext() + " is finishing, can't dismiss");
            return;
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e("ShareDialog", "exception when dismiss: %s", e);
        }
    }
}
