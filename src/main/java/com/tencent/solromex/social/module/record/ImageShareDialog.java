/*
 * Full-screen dialog that previews a share image and offers to send it inside the app, to chat
 * forwarding or a moments post, or out to WeChat, WeChat moments, QQ and QZone. One click listener
 * handles every button: when eventTag is non-empty it logs the tag plus a per-target suffix,
 * dismisses the dialog, then dispatches. The in-app targets ask the ShareImageProvider to save a
 * bitmap and use the returned path, and fall back to shareImagePath when no provider is set. The
 * external targets use shareImagePath only, and only when that local file exists. The preview is
 * loaded by a task posted in onCreate, so the image path should be set before the dialog is shown.
 */
package com.tencent.solromex.social.module.record;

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

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;
import solromex.Article;

public class ImageShareDialog extends FullScreenDialog {

    /**
     * Class name sent as pop_back_to when the provider path opens chat forwarding; it stays null
     * unless setPopBackClass or setForwardClass is called.
     */
    private String popBackTo;

    /**
     * saveShareBitmap returns the saved image path, and an empty or null result is treated as a
     * failure; this dialog always passes false.
     */
    public interface ShareImageProvider {
        String saveShareBitmap(boolean compress);

        String getSaveFilePath(boolean compress);
    }

    private ShareImageProvider imageProvider;

    /**
     * Kept for launching screens: the in-app targets cast it to BaseFragmentActivity, and the QQ
     * targets cast it to Activity.
     */
    private Context context;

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

    @Bind(R.id.dialog_share_rootview)
    View rootView;

    @Bind(R.id.share_img)
    RoundedImageView shareImg;

    /**
     * Looked up by id in initViews rather than bound by ButterKnife.
     */
    private LoadingView loadingView;

    /**
     * With the default empty tag, no events are logged.
     */
    private String eventTag = "";

    private String shareImagePath;

    /**
     * Also attached to rootView, whose id matches no case, so a tap on the backdrop reaches the
     * default branch and dismisses the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_share_action_solromex: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_app");
                    }
                    if (imageProvider != null) {
                        loadingView.show(true);
                        // The bitmap is saved synchronously between showing and hiding the loading
                        // view.
                        String path = imageProvider.saveShareBitmap(false);
                        if (!TextUtils.isEmpty(path)) {
                            loadingView.hide();
                            dismiss();
                            ChatForwardFragment fragment = new ChatForwardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("local_image_path", path);
                            bundle.putString("pop_back_to", popBackTo);
                            // The forward screen opens only when context is a
                            // BaseFragmentActivity; otherwise the dialog just closes.
                            if (context instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) context).startFragment(fragment, bundle, true, 1, true);
                            }
                        } else {
                            loadingView.hide();
                            CustomToastView.showToastView("分享失败");
                            dismiss();
                        }

                    } else {
                        dismiss();
                        ChatForwardFragment fragment = new ChatForwardFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("local_image_path", shareImagePath);
                        // Without a provider, the pop-back target is fixed to
                        // CombatRecordDetailFragment, whatever popBackTo holds.
                        bundle.putString("pop_back_to", CombatRecordDetailFragment.class.getName());
                        if (context instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) context).startFragment(fragment, bundle, true, 1, true);
                        }
                    }
                    break;
                }
                case R.id.dialog_share_action_solromex_discovery: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_app_moments");
                    }
                    // Unlike the chat case, this one dismisses before saving the bitmap.
                    dismiss();
                    if (imageProvider != null) {
                        loadingView.show(true);
                        String path = imageProvider.saveShareBitmap(false);
                        if (!TextUtils.isEmpty(path)) {
                            loadingView.hide();
                            dismiss();
                            // A null publishPath defaults to kPublishArticlePathShareCapInfo.
                            MomentsPublishFragment.launchWithGame((BaseFragmentActivity) context, 0, 0, 0, path, publishPath != null ? publishPath : Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                        } else {
                            loadingView.hide();
                            CustomToastView.showToastView("分享失败");
                            dismiss();
                        }
                    } else {
                        dismiss();
                        MomentsPublishFragment.launchWithGame((BaseFragmentActivity) context, 0, 0, 0, shareImagePath, publishPath != null ? publishPath : Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                    }
                    break;
                }
                case R.id.dialog_share_action_wechat: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_wechat");
                    }
                    dismiss();
                    // For external targets, sharing is skipped when no path is set or no local
                    // file exists there.
                    if (isShareImageAvailable()) {
                        // The boolean is false here and true in the moments case; both report back
                        // through shareCallback.
                        SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", shareImagePath, false, shareCallback);
                    }
                    break;
                }
                case R.id.dialog_share_action_moments: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_moments");
                    }
                    dismiss();
                    if (isShareImageAvailable()) {
                        SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", shareImagePath, true, shareCallback);
                    }
                    break;
                }
                case R.id.dialog_share_action_qq: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_QQ");
                    }
                    dismiss();
                    if (isShareImageAvailable()) {
                        // The boolean is false here and true for QZone; context must be an
                        // Activity.
                        SnsShareAPI.getInstance().shareImageToQQ((Activity) context, shareImagePath, false, shareCallback);
                    }
                    break;
                }
                case R.id.dialog_share_action_qzone: {
                    if (!TextUtils.isEmpty(eventTag)) {
                        MtaReporter.trackCustomEvent(eventTag + "_qzone");
                    }
                    dismiss();
                    if (isShareImageAvailable()) {
                        SnsShareAPI.getInstance().shareImageToQQ((Activity) context, shareImagePath, true, shareCallback);
                    }
                    break;
                }
                case R.id.dialog_share_action_cancel:
                default:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * setShareImagePath and setImagePath both write the same field.
     */
    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    /**
     * setImageProvider and setShareCallback both set the same provider.
     */
    public void setImageProvider(ShareImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * setPopBackClass and setForwardClass both store the class name; a null class throws on
     * getName.
     */
    public void setPopBackClass(Class popBackTo) {
        this.popBackTo = popBackTo.getName();
    }

    public ImageShareDialog(Context context) {
        // Uses the common_dialog_no_animate style.
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_share);
        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        final View container = findViewById(R.id.dialog_container);
        final View scrollImage = findViewById(R.id.scroll_image);
        loadingView = (LoadingView) findViewById(R.id.loading_view_fullscreen);

        rootView.setOnClickListener(clickListener);
        innerBtn.setOnClickListener(clickListener);
        weChatBtn.setOnClickListener(clickListener);
        momentBtn.setOnClickListener(clickListener);
        qqBtn.setOnClickListener(clickListener);
        qzoneBtn.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        innerDiscoverBtn.setOnClickListener(clickListener);

        // Posted so that it runs after layout, when scrollImage has a measured width.
        shareImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(shareImagePath) && ImageHelper.isLocalUrlAndFileExist(shareImagePath)) {
                    final ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(shareImagePath, true);
                    if (imageSize != null) {
                        // The preview height keeps the image's aspect ratio at the container's
                        // width; for example, a width of 1080 and a 720x1440 image give 1080 / 720
                        // * 1440 = 2160.
                        final float scale = (float) scrollImage.getWidth() / imageSize.width * imageSize.height;
                        ImageLoadManager.getInstance().loadImage(shareImg, shareImagePath, R.drawable.transparent, R.drawable.transparent, new ImageLoadManager.ImageLoadCallback() {
                            @Override
                            public void onLoadSuccess() {
                                ViewGroup.LayoutParams layoutParams = shareImg.getLayoutParams();
                                // The height is changed only under a FrameLayout parent;
                                // setLayoutParams is called in either case.
                                if (layoutParams instanceof FrameLayout.LayoutParams) {
                                    layoutParams.height = (int) scale;
                                }
                                shareImg.setLayoutParams(layoutParams);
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
     * Shows a success toast once a share completes; it never intercepts a platform, and the other
     * hooks do nothing.
     */
    ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener() {

        @Override
        public void onTargetSelected(ShareDialog.ShareTarget target) {

        }

        @Override
        public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
            return false;
        }

        @Override
        public void onShared(ShareDialog.SharePlatform platform) {
            CustomToastView.showToastView("分享成功");

        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * True only when a path is set and the local file exists.
     */
    private boolean isShareImageAvailable() {
        return !TextUtils.isEmpty(shareImagePath) && ImageHelper.isLocalUrlAndFileExist(shareImagePath);
    }

    /**
     * Article path for moments publishing; null selects the default path.
     */
    private Article.PublishArticlePath publishPath;

    public void setImagePath(String imagePath) {
        this.shareImagePath = imagePath;
    }

    public void setShareCallback(ShareImageProvider shareCallback) {
        this.imageProvider = shareCallback;
    }

    public void setForwardClass(Class forwardClass) {
        this.popBackTo = forwardClass.getName();
    }

    public void setPublishPath(Article.PublishArticlePath publishPath) {
        this.publishPath = publishPath;
    }
}
