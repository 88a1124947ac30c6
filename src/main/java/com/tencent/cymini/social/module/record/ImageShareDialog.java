/*
 * Shows a full-screen dialog that previews one local image and offers to share it inside the app
 * (to a chat or to the moments feed) or externally through WeChat and QQ. Callers set the image
 * path and optional extras through the setters before the dialog is shown. onCreate binds the
 * views and registers one click listener for every button. In-app shares prefer a bitmap saved by
 * the ShareImageProvider and fall back to imagePath. External shares use imagePath only, and only
 * when it points at an existing local file. Each tap reports an event first when eventTag is
 * non-empty.
 */
package com.tencent.cymini.social.module.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.dlg.FullScreenDialog;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.sns.SnsShareAPI;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.share.ShareDialog;
import com.tencent.cymini.ui.LoadingView;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

/**
 * 图片分享弹窗
 */

public class ImageShareDialog extends FullScreenDialog {
    @Bind(R.id.dialog_share_rootview)
    View rootView;
    @Bind(R.id.dialog_share_action_solromex)
    View innerBtn;
    @Bind(R.id.dialog_share_action_solromex_discovery)
    View innerDiscoverBtn;
    @Bind(R.id.dialog_share_action_wechat)
    View weChatBtn;
    @Bind(R.id.dialog_share_action_moments)
    View momentBtn;
    @Bind(R.id.dialog_share_action_qq)
    View qqBtn;
    @Bind(R.id.dialog_share_action_qzone)
    View qzoneBtn;
    @Bind(R.id.dialog_share_action_cancel)
    TextView cancelTextView;
    @Bind(R.id.share_img)
    RoundedImageView shareImg;
    private Context context;

    /**
     * An empty tag turns off all event reporting; each click appends a per-target suffix such as
     * "_wechat" or "_QQ".
     */
    private String eventTag = "";
    private String imagePath;
    private String forwardClassName;
    /**
     * When set, in-app shares use the path this provider saves instead of imagePath.
     */
    private ShareImageProvider shareCallback;
    private Article.PublishArticlePath publishPath;

    private LoadingView loadingView;

    public ImageShareDialog(Context context) {
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareCallback(ShareImageProvider shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Only the class name is kept; it goes to the chat forward launch when a provider is set. The
     * class must be non-null, because getName is called on it.
     */
    public void setForwardClass(Class forwardClass) {
        this.forwardClassName = forwardClass.getName();
    }

    public void setPublishPath(Article.PublishArticlePath publishPath) {
        this.publishPath = publishPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_share);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout, and initViews then uses them.
        ButterKnife.bind(this);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        findViewById(R.id.dialog_container);
        View scrollView = findViewById(R.id.scroll_image);
        loadingView = (LoadingView)findViewById(R.id.loading_view_fullscreen);

        rootView.setOnClickListener(clickListener);
        innerBtn.setOnClickListener(clickListener);
        weChatBtn.setOnClickListener(clickListener);
        momentBtn.setOnClickListener(clickListener);
        qqBtn.setOnClickListener(clickListener);
        qzoneBtn.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        innerDiscoverBtn.setOnClickListener(clickListener);

        // Posting defers the sizing until shareImg has been through layout, so
        // scrollView.getWidth() returns the measured width instead of zero.
        shareImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(imagePath) && ImageHelper.isLocalUrlAndFileExist(imagePath)) {
                    ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(imagePath, true);
                    if (imageSize != null) {
                        // Scales the image to the scroll view's width while keeping its aspect
                        // ratio: a width of 1080 with a 720x1440 image gives 1080 / 720 * 1440 =
                        // 2160.
                        float scaledHeight = scrollView.getWidth() / (float)imageSize.width * imageSize.height;
                        ImageLoadManager.getInstance().loadImage(shareImg, imagePath, R.drawable.transparent, R.drawable.transparent, new ImageLoadManager.ImageLoadCallback() {
                            @Override
                            public void onLoadSuccess() {
                                ViewGroup.LayoutParams layoutParams = shareImg.getLayoutParams();
                                // The height and margin are applied only when the parent is a
                                // FrameLayout; with other parents the view keeps its layout size.
                                if (layoutParams instanceof FrameLayout.LayoutParams) {
                                    layoutParams.height = (int)scaledHeight;
                                    // Short images are centred vertically: if the pixel value for
                                    // 545 were 1090 and scaledHeight were 600, topMargin would be
                                    // (1090 - 600) / 2 = 245.
                                    if (scaledHeight < VitualDom.getPixelInt(500f)) {
                                        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int)((VitualDom.getPixelInt(545f) - scaledHeight) / 2f);
                                    }
                                    shareImg.setLayoutParams(layoutParams);
                                }
                            }

                            @Override
                            public void onLoadFail() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * True only when the path is set and is an existing local file; a missing path or a missing
     * file blocks the external shares.
     */
    private boolean isImageReady() {
        return !TextUtils.isEmpty(this.imagePath) && ImageHelper.isLocalUrlAndFileExist(imagePath);
    }

    /**
     * Shared by every button and by the root view. The id decides the target, and every branch
     * ends by dismissing the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_share_action_solromex:
                    //app分享
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_app");
                    }
                    if (shareCallback != null) {
                        // saveShareBitmap runs synchronously on the click thread while the loading
                        // view is shown. Passing true lets the provider reuse an image it has
                        // already saved.
                        loadingView.show(true);
                        String path = shareCallback.saveShareBitmap(true);
                        // A null or empty path from the provider counts as a failure: a toast is
                        // shown and nothing is launched.
                        if (!TextUtils.isEmpty(path)) {
                            loadingView.hide();
                            dismiss();
                            // The chat forward is launched only when the dialog was built with a
                            // BaseFragmentActivity.
                            if (context instanceof BaseFragmentActivity) {
                                StartFragment.launchChatForwardShareLocalImage((BaseFragmentActivity)context, path, forwardClassName);
                            }
                        } else {
                            loadingView.hide();
                            CustomToastView.showToastView("分享失败");
                            dismiss();
                        }
                    } else {
                        dismiss();
                        if (context instanceof BaseFragmentActivity) {
                            // Without a provider, the raw imagePath is forwarded, and
                            // CombatRecordDetailFragment is named as the forward class whatever
                            // setForwardClass stored.
                            StartFragment.launchChatForwardShareLocalImage((BaseFragmentActivity)context, imagePath, CombatRecordDetailFragment.class.getName());
                        }
                    }
                    break;
                case R.id.dialog_share_action_solromex_discovery:
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_app_moments");
                    }
                    dismiss();
                    if (shareCallback != null) {
                        loadingView.show(true);
                        String path = shareCallback.saveShareBitmap(true);
                        if (!TextUtils.isEmpty(path)) {
                            loadingView.hide();
                            dismiss();
                            // Opens the moments publisher with the saved image and the publishPath
                            // set by the caller, which may be null if never set.
                            MomentsPublishFragment.launchWithShare((BaseFragmentActivity) context, 0, 0, path, null, null, publishPath);
                        } else {
                            loadingView.hide();
                            CustomToastView.showToastView("分享失败");
                            dismiss();
                        }
                    } else {
                        dismiss();
                        MomentsPublishFragment.launchWithShare((BaseFragmentActivity) context, 0, 0, imagePath, null, null, publishPath);
                    }
                    break;
                case R.id.dialog_share_action_wechat:
                    //微信分享
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_wechat");
                    }
                    dismiss();
                    // The dialog closes first either way. If the image is not ready, the tap only
                    // closes the dialog and shows no message.
                    if (isImageReady()) {
                        // The app name is passed as the title with an empty description. The
                        // WeChat and Moments branches differ only in the boolean argument.
                        SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", imagePath, false, shareListener);
                    }
                    break;
                case R.id.dialog_share_action_moments:
                    //moments分享
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_moments");
                    }
                    dismiss();
                    if (isImageReady()) {
                        SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", imagePath, true, shareListener);
                    }
                    break;
                case R.id.dialog_share_action_qq:
                    //qq分享
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_QQ");
                    }
                    dismiss();
                    if (isImageReady()) {
                        // The context is cast to Activity for the QQ call. The QQ and Qzone
                        // branches differ only in the boolean argument.
                        SnsShareAPI.getInstance().shareImageToQQ((Activity)context, imagePath, false, shareListener);
                    }
                    break;
                case R.id.dialog_share_action_qzone:
                    //qzone分享
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_qzone");
                    }
                    dismiss();
                    if (isImageReady()) {
                        SnsShareAPI.getInstance().shareImageToQQ((Activity)context, imagePath, true, shareListener);
                    }
                    break;
                // Cancel falls through to default, so cancel, the root view and any other id all
                // just dismiss.
                case R.id.dialog_share_action_cancel:

                default:
                    dismiss();
                    break;
            }

        }
    };

    /**
     * Every callback is a no-op and shouldIntercept returns false, so share results and cancels
     * are ignored here.
     */
    ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
        @Override
        public void onTargetSelected(ShareDialog.ShareTarget shareTarget) {

        }

        @Override
        public boolean shouldIntercept(ShareDialog.SharePlatform sharePlatform) {
            return false;
        }

        @Override
        public void onShared(ShareDialog.SharePlatform platform) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Supplies the image for in-app shares. Only saveShareBitmap is called in this dialog; it
     * returns the saved file path, or null or empty on failure.
     */
    public interface ShareImageProvider {
        String saveShareBitmap(boolean allowReuseSavedImage);
        String getSaveFilePath(boolean allowReuseSavedImage);
    }
}
