/*
 * Shows a full-screen share dialog that sends either a rendered share image or a structured link
 * card to external apps or in-app targets. The nested builder inflates one of two layouts, points
 * every action button at the dialog, and copies its settings into the dialog's private fields. It
 * must do this before the dialog is shown, because onCreate reads contentView, contentContainer
 * and shareHelper. On a click, onClick may let the caller's listener intercept an external
 * platform, then branches on param.type. The dialog passes itself to SnsShareAPI as the share
 * callback, and its listener methods relay those events to the caller's listener.
 */
package com.tencent.solromex.social.module.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.tencent.solromex.social.module.personal.share.view.ShareCardView;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Article;

/**
 * Implements ShareListener so it can be handed to SnsShareAPI as the callback while still
 * forwarding every event to the caller-supplied listener.
 */
public class ImageShareDialog2 extends FullScreenDialog implements View.OnClickListener, ShareDialog.ShareListener {
    private RelativeLayout shareImageContainer;
    private RelativeLayout contentContainer;

    private SharePageManager shareHelper;
    private Context context;
    private LoadingView loadingView;

    private View contentView;
    private ShareDialog.ShareListener listener;
    private ShareImageOrStructMessageParam param;

    private String callerClassName;

    /**
     * These stay 0 unless the builder sets them; targetId goes to both the chat-forward and
     * moments launches, ownerId and sourceId only to moments.
     */
    private int ownerId = 0;
    private int sourceId = 0;
    private int targetId = 0;

    /**
     * Inflates the loading overlay on first use before showing it; hideLoading removes this task
     * from the overlay's queue if it is still pending.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            ensureLoadingView();
            loadingView.show(true);
        }
    };

    /**
     * Private, so instances only come from ImageShareDialogBuilder.createDialog, which fills in
     * every field read later.
     */
    private ImageShareDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);
        // Clears the container before adding page 0 from shareHelper, so a repeated onCreate does
        // not stack a second page view.
        contentContainer.removeAllViews();
        contentContainer.addView(shareHelper.createPageView(0, false).getView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Any dismissal, including back press or outside touch, also takes down the loading
        // overlay.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Cancel returns before any platform lookup, so it is never offered to shouldIntercept;
        // the listener then hears onCancel.
        if (id == R.id.dialog_share_action_cancel) {
            this.dismiss();
            onCancel();
            return;
        }

        // The listener is asked first, as in ShareDialog; an intercepted platform is not shared.
        ShareDialog.SharePlatform platform = id == R.id.dialog_share_action_wechat ? ShareDialog.SharePlatform.WeChat
                : id == R.id.dialog_share_action_moments ? ShareDialog.SharePlatform.Moments
                : id == R.id.dialog_share_action_qq ? ShareDialog.SharePlatform.QQ
                : id == R.id.dialog_share_action_qzone ? ShareDialog.SharePlatform.Qzone : null;
        // The two in-app action ids map to a null platform, so they can never be intercepted here.
        if (platform != null && shouldIntercept(platform)) {
            return;
        }

        // Both in-app targets need an image file, so they take this branch even when param.type is
        // 1. Rendering is asynchronous: the page is bound into shareImageContainer and
        // onImageReady later receives the file path.
        if (param.type == 0 || id == R.id.dialog_share_action_solromex || id == R.id.dialog_share_action_solromex_discovery) {
            shareHelper.bindPageToLayout(shareImageContainer, 0, true, new ShareCardView.ShareCardViewCallback() {
                @Override
                public void onImageReady(String imagePath) {
                    // id is read from the enclosing onClick; each branch dismisses first and then
                    // hands the path to its destination.
                    switch (id) {
                        case R.id.dialog_share_action_wechat:
                            ImageShareDialog2.this.dismiss();
                            SnsShareAPI.getInstance().shareToWechatImage(ImageShareDialog2.this.getContext().getString(R.string.appname), "", imagePath, false, ImageShareDialog2.this);
                            break;
                        case R.id.dialog_share_action_moments:
                            ImageShareDialog2.this.dismiss();
                            SnsShareAPI.getInstance().shareToWechatImage(ImageShareDialog2.this.getContext().getString(R.string.appname), "", imagePath, true, ImageShareDialog2.this);
                            break;
                        case R.id.dialog_share_action_qq:
                            ImageShareDialog2.this.dismiss();
                            // The cast needs the builder's context to be an Activity.
                            SnsShareAPI.getInstance().shareImageToQQ((Activity) ImageShareDialog2.this.context, imagePath, false, ImageShareDialog2.this);
                            break;
                        case R.id.dialog_share_action_qzone:
                            ImageShareDialog2.this.dismiss();
                            SnsShareAPI.getInstance().shareImageToQQ((Activity) ImageShareDialog2.this.context, imagePath, true, ImageShareDialog2.this);
                            break;
                        case R.id.dialog_share_action_solromex:
                            ImageShareDialog2.this.dismiss();
                            // The chat screen opens only for a BaseFragmentActivity context, but
                            // onTargetSelected is reported whether or not it opened.
                            if (context instanceof BaseFragmentActivity) {
                                StartFragment.launchChatForwardShareLocalImage((BaseFragmentActivity) context, imagePath, callerClassName, targetId);
                            }
                            onTargetSelected(ShareDialog.ShareTarget.HeiheiChat);
                            break;
                        case R.id.dialog_share_action_solromex_discovery:
                            ImageShareDialog2.this.dismiss();
                            if (context instanceof BaseFragmentActivity) {
                                MomentsPublishFragment.launchWithGame(
                                        (BaseFragmentActivity) context,
                                        ownerId,
                                        sourceId,
                                        targetId,
                                        imagePath, Article.PublishArticlePath.kPublishArticlePathShareCapInfo
                                );
                            }
                            onTargetSelected(ShareDialog.ShareTarget.HeiheiMoments);
                            break;
                    }
                }
            });
        } else if (param.type == 1) {
            // The first branch already takes the two in-app ids, so only the four external ids
            // reach this switch; any other id just dismisses.
            this.dismiss();
            final ShareImageOrStructMessageParam.StructMessage structMessage = param.structMessage;
            switch (id) {
                case R.id.dialog_share_action_wechat:
                    // The WeChat calls take a Bitmap thumbnail, so the icon is downloaded first;
                    // the QQ calls below pass iconUrl directly.
                    loadIconAndShare(false);
                    break;
                case R.id.dialog_share_action_moments:
                    loadIconAndShare(true);
                    break;
                case R.id.dialog_share_action_qq:
                    SnsShareAPI.getInstance().shareToQQFriends((Activity) context, structMessage.title, structMessage.content, structMessage.url, structMessage.iconUrl, this);
                    break;
                case R.id.dialog_share_action_qzone:
                    SnsShareAPI.getInstance().shareToQQZone((Activity) context, structMessage.title, structMessage.content, structMessage.url, structMessage.iconUrl, this);
                    break;
            }
        } else {
            // Reached for any param.type other than 0 or 1, for example 2, when an external action
            // was pressed: an error toast is shown and nothing is shared.
            CustomToastView.showToastView("参数错误");
            this.dismiss();
        }
    }

    /**
     * Loads the struct message icon as a Bitmap through the application context. A failed load
     * falls back to SnsShareAPI's default thumbnail, so the share still goes out; a cleared load
     * needs no action because the bitmap is not kept.
     */
    private void loadIconAndShare(boolean toMoments) {
        GlideApp.with(GlideUtils.getContext()).asBitmap()
                .load(param.structMessage.iconUrl)
                .cdnStrategy(param.structMessage.iconUrl)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        shareBitmap(toMoments, SnsShareAPI.decodeDefaultThumpBitmap());
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareBitmap(toMoments, resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * toMoments picks the Moments call over the friends call; both send title, content, url and
     * the given thumbnail.
     */
    private void shareBitmap(boolean toMoments, Bitmap thumb) {
        ShareImageOrStructMessageParam.StructMessage structMessage = param.structMessage;
        if (toMoments) {
            SnsShareAPI.getInstance().shareToWechatMoments(structMessage.title, structMessage.content, structMessage.url, thumb, this);
        } else {
            SnsShareAPI.getInstance().shareToWechatFriends(structMessage.title, structMessage.content, structMessage.url, thumb, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Hides the overlay before the window goes away, matching the dismiss listener for paths
        // that skip dismiss.
        hideLoading();
        super.onDetachedFromWindow();
    }

    public void hideLoading() {
        // Does nothing before the overlay has been inflated.
        if (loadingView != null) {
            loadingView.removeCallbacks(showLoadingTask);
            loadingView.hide();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void ensureLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.loading_view_fullscreen_viewstub);
            loadingView = (LoadingView) viewStub.inflate();
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onShared(ShareDialog.SharePlatform platform) {
        if (listener != null) {
            listener.onShared(platform);
        }
    }

    @Override
    public void onTargetSelected(ShareDialog.ShareTarget target) {
        if (listener != null) {
            listener.onTargetSelected(target);
        }
    }

    @Override
    public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
        return listener != null && listener.shouldIntercept(platform);
    }

    /**
     * Collects the dialog's settings; setParam and setTargetId also push their values into the
     * SharePageManager made in the constructor, which renders the share page.
     */
    public static class ImageShareDialogBuilder {
        private SharePageManager shareHelper;

        private Context context;
        private ShareDialog.ShareListener listener;
        private ShareImageOrStructMessageParam param;
        private String callerClassName;

        private int ownerId;
        private int sourceId;
        private int targetId;

        public ImageShareDialogBuilder(Context context) {
            this.context = context;
            shareHelper = new SharePageManager(context);
        }

        public ImageShareDialogBuilder setListener(ShareDialog.ShareListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageShareDialogBuilder setParam(ShareImageOrStructMessageParam param) {
            this.param = param;
            shareHelper.setShareParam(param);
            return this;
        }

        public ImageShareDialogBuilder setOwnerId(int ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public ImageShareDialogBuilder setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * The same value becomes the page manager's source type, and later the targetId used when
         * launching chat and moments.
         */
        public ImageShareDialogBuilder setTargetId(int targetId) {
            this.targetId = targetId;
            shareHelper.setSourceType(targetId);
            return this;
        }

        /**
         * Only the class name is kept; it is passed to the chat-forward launch.
         */
        public ImageShareDialogBuilder setCallerClass(Class clazz) {
            callerClassName = clazz.getName();
            return this;
        }

        @SuppressLint("InflateParams")
        public ImageShareDialog2 createDialog(boolean landscapeForTab) {
            final Context context = this.context;
            final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            View contentView;
            final ImageShareDialog2 dialog = new ImageShareDialog2(context, R.style.common_dialog_fade_animate);
            dialog.context = context;

            Window window = dialog.getWindow();
            if (window != null && landscapeForTab)
                window.setBackgroundDrawableResource(R.color.color_transparent_alpha_90);

            if (landscapeForTab) {
                contentView = inflater.inflate(R.layout.dialog_share_image_or_struct_message_horizontal, null);
            } else {
                contentView = inflater.inflate(R.layout.dialog_share_image_or_struct_message, null);
            }

            final RelativeLayout root = (RelativeLayout) contentView.findViewById(R.id.root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallow clicks on the panel itself
                }
            });
            RelativeLayout realShareImageContainer = (RelativeLayout) contentView.findViewById(R.id.real_share_image_container);

            View solromexAction = contentView.findViewById(R.id.dialog_share_action_solromex);
            View wechatAction = contentView.findViewById(R.id.dialog_share_action_wechat);
            View momentsAction = contentView.findViewById(R.id.dialog_share_action_moments);
            View qqAction = contentView.findViewById(R.id.dialog_share_action_qq);
            View qzoneAction = contentView.findViewById(R.id.dialog_share_action_qzone);
            View cancelAction = contentView.findViewById(R.id.dialog_share_action_cancel);
            View solromexDiscoveryAction = contentView.findViewById(R.id.dialog_share_action_solromex_discovery);
            HorizontalScrollView scrollView = (HorizontalScrollView) contentView.findViewById(R.id.scrollview);

            // All seven actions share the dialog as click listener, and onClick tells them apart
            // by view id.
            solromexAction.setOnClickListener(dialog);
            wechatAction.setOnClickListener(dialog);
            momentsAction.setOnClickListener(dialog);
            qqAction.setOnClickListener(dialog);
            qzoneAction.setOnClickListener(dialog);
            cancelAction.setOnClickListener(dialog);
            solromexDiscoveryAction.setOnClickListener(dialog);

            if (landscapeForTab) {
                scrollView.setFillViewport(true);
            }

            // The constructor is private and takes only the theme, so the builder writes the
            // dialog's fields directly before returning it.
            dialog.contentContainer = (RelativeLayout) contentView.findViewById(com.alterex.solromex.R.id.content_container);
            dialog.shareImageContainer = realShareImageContainer;
            dialog.contentView = contentView;
            dialog.callerClassName = callerClassName;

            dialog.ownerId = ownerId;
            dialog.sourceId = sourceId;
            dialog.targetId = targetId;

            dialog.param = param;
            dialog.shareHelper = shareHelper;
            dialog.listener = listener;
            return dialog;
        }
    }
}
