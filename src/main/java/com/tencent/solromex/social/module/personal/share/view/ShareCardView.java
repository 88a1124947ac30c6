/*
 * Base for share cards that inflates either a small preview layout or a larger share layout, and
 * can render the latter into an image file. bind runs the onViewBound hook and then renderContent,
 * which a card uses to fill its views and to call enableShare. With the share layout, each image
 * load taken through acquireImageLoadCallback adds one to a counter, and its success or failure
 * removes one. When the counter reaches zero while sharing is enabled, the card loads the user's
 * avatar into the QR bottom view, measures and draws itself, saves the bitmap and hands its path
 * to the callback. prepareShareImage returns an existing file with the same name right away, and a
 * failed load first asks the user through a dialog.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.qrcodeshareview.QrCodeBottomView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.personal.share.ShareUtils;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ShareCardView {

    /**
     * Also part of the image file name, so a card rendered with and without the QR code is saved
     * as two files.
     */
    protected boolean qrCodeVisible;

    protected Context context;

    protected LayoutInflater layoutInflater;

    protected View cardView;

    protected boolean useLargeLayout;

    private boolean showHeader = false;

    /**
     * Found only by initQrCodeView, so it stays null with the small layout, and every method that
     * uses it then skips that step.
     */
    QrCodeBottomView qrCodeBottomView;

    /**
     * Names under which the card views know the card's root view, its share mode and its QR
     * bottom view (the QR view also carries the landing link of the shared image). They are set
     * together with cardView, useLargeLayout and qrCodeBottomView.
     */
    protected View root;
    protected View rootView;
    protected View contentView;
    protected boolean interactive;
    protected boolean isBigCard;
    protected QrCodeBottomView qrCodeView;
    protected QrCodeBottomView landingParam;
    protected QrCodeBottomView shareUrlBuilder;

    /**
     * Set by prepareShareImage and cleared by finishShare or release. saveCardImage reads it, so
     * it must be set while a render is pending.
     */
    private ShareCardData shareData;

    /**
     * Created only for the share layout; with the small layout acquireImageLoadCallback returns
     * null and counts nothing.
     */
    private ImageLoadCallback imageLoadCallback;

    /**
     * Loads begun and not yet ended; endLoad posts the render step when the count falls to zero.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(0);

    /**
     * Gate for rendering: set by enableShare and its aliases, cleared by clearState.
     */
    private boolean readyToShare = false;

    /**
     * One pending request at a time; a second prepareShareImage replaces the first callback.
     */
    private ShareCardViewCallback callback;

    /**
     * Set only when an existing file was returned, which stops a later endLoad from rendering the
     * card again. It is read inside the task posted to the UI thread.
     */
    private volatile boolean imageReady = false;

    /**
     * -1 means no pending request; the id is part of the file name.
     */
    private int shareRequestId = -1;

    /**
     * Non-null while the load-failure dialog is open, so only one is shown.
     */
    private ApolloDialog errorDialog = null;

    /**
     * Set by any failed counted load; it makes shareWithFallback ask before rendering.
     */
    boolean loadFailed = false;

    public ShareCardView(Context context, boolean useLargeLayout, boolean showHeader) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getShareLayoutRes and getLayoutRes run here, inside the base constructor, before a
        // subclass's own fields are initialized. Overrides should therefore return values that
        // need no subclass state.
        this.cardView = layoutInflater.inflate(useLargeLayout ? getShareLayoutRes() : getLayoutRes(),
                null,
                false);
        this.useLargeLayout = useLargeLayout;
        this.showHeader = showHeader;
        this.root = cardView;
        this.rootView = cardView;
        this.contentView = cardView;
        this.interactive = useLargeLayout;
        this.isBigCard = useLargeLayout;

        // initViews also runs from this constructor, in both branches after useLargeLayout is set.
        // A subclass field with an initializer would be reset after its initViews assigned it.
        if (useLargeLayout) {
            imageLoadCallback = new ImageLoadCallback();
            initQrCodeView();
        } else {
            initViews();
        }
    }

    /**
     * Binds the card's views first, then finds the QR bottom view among them, so a share layout
     * must contain qr_code_bottom.
     */
    public void initQrCodeView() {
        initViews();
        qrCodeBottomView = this.cardView.findViewById(R.id.qr_code_bottom);
        qrCodeBottomView.initShare();
        qrCodeView = qrCodeBottomView;
        landingParam = qrCodeBottomView;
        shareUrlBuilder = qrCodeBottomView;
    }

    /**
     * Colors the name, uid and QR texts alike; no effect with the small layout.
     */
    protected void setTextColor(int color) {
        if (qrCodeBottomView != null) {
            qrCodeBottomView.setNameTextColor(color);
            qrCodeBottomView.setUidTextColor(color);
            qrCodeBottomView.setQrCodeTextColor(color);
        }
    }

    public ShareCardView(Context context, boolean useLargeLayout) {
        this(context, useLargeLayout, false);
    }

    public void enableShare() {
        readyToShare = true;
    }


    public boolean isShareEnabled() {
        return readyToShare;
    }

    public int getLoadingCount() {
        return pendingLoads.get();
    }

    /**
     * The base renderContent forwards to the empty bindData(data), so a card overrides one of the
     * two.
     */
    public void bind(ShareCardData shareData, boolean showHeader) {
        this.showHeader = showHeader;
        onViewBound(cardView, showHeader);
        renderContent(shareData);
    }

    /**
     * Binds the data for showing; the same as bind.
     */
    public void bindData(ShareCardData shareData, boolean showHeader) {
        bind(shareData, showHeader);
    }

    /**
     * Binds the data and then renders the card into an image for request requestId; the path goes
     * to callback (see prepareShareImage).
     */
    public void bindData(ShareCardData shareData, int requestId, ShareCardViewCallback callback) {
        // Uses the showHeader field from the constructor or the last bind, since this overload
        // takes none.
        bind(shareData, showHeader);
        prepareShareImage(shareData, requestId, callback);
    }

    /**
     * 由子类将 ShareCardData 绑定到卡片视图上
     *
     * @param data      卡片数据
     */
    protected void renderContent(ShareCardData data) {
        bindData(data);
    }

    /**
     * Binds the data to the card's views; a card calls onBindDone (or one of its other names)
     * when its content is bound.
     */
    public void bindData(ShareCardData data) {

    }

    public int getLayoutRes() {
        return getLayoutId();
    }

    /**
     * The layout used for the share image: a card names it either getShareLayoutId or
     * getResultLayoutId.
     */
    public int getShareLayoutRes() {
        // A card that names only getResultLayoutId, leaving getShareLayoutId at 0, gets the result
        // layout here.
        int layoutId = getShareLayoutId();
        return layoutId != 0 ? layoutId : getResultLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getShareLayoutId() {
        return 0;
    }

    public int getResultLayoutId() {
        return 0;
    }

    /**
     * 设置是否展示二维码，为 false 时隐藏二维码
     *
     * @param qrCodeEnabled 是否展示二维码
     */
    public void setQrCodeEnabled(boolean qrCodeEnabled) {
        // false hides the QR code at once, while true only sets the flag. The flag enters the file
        // name, so set it before prepareShareImage.
        this.qrCodeVisible = qrCodeEnabled;
        if (!qrCodeEnabled && qrCodeBottomView != null) {
            qrCodeBottomView.setQrCodeVisibility(false);
        }
    }

    public boolean isLargeLayout() {
        return useLargeLayout;
    }

    protected int getBackgroundRes() {
        if (useLargeLayout) {
            return R.drawable.share_bg_douditu_da;
        }
        return R.drawable.share_bg_douditu_xiao;
    }

    public void initViews() {
        bindViews();
    }

    /**
     * Looks up the card's views in its root view.
     */
    public void bindViews() {

    }

    public View getView() {
        return cardView;
    }

    /**
     * Whether the card counts its image loads and renders a share image (the share layout).
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        this.isBigCard = interactive;
    }

    public boolean isForShare() {
        return useLargeLayout;
    }

    public boolean isFixedSize() {
        return useLargeLayout;
    }

    public int getPlaceholderResId() {
        return getBackgroundRes();
    }

    public int getPlaceholderId() {
        return getBackgroundRes();
    }

    public int getBgImageSize() {
        return getBackgroundRes();
    }

    /**
     * Counted load callbacks under the names the cards use (see acquireImageLoadCallback).
     */
    public ImageLoadCallback getLoadCallback() {
        return acquireImageLoadCallback();
    }

    public ImageLoadCallback createLoadCallback() {
        return acquireImageLoadCallback();
    }

    public ImageLoadCallback getLoadListener() {
        return acquireImageLoadCallback();
    }

    /**
     * A load the card runs itself: prepareImage counts it, onImageReady ends it.
     */
    public void prepareImage() {
        beginLoad();
    }

    public void onImageReady() {
        endLoad();
    }

    /**
     * The card's content is bound: rendering may start (see enableShare).
     */
    public void onBindDone() {
        enableShare();
    }

    public void notifyShareDataChanged() {
        enableShare();
    }

    public void onDataBound() {
        enableShare();
    }

    public void onShow() {

    }

    /**
     * Lets a card place its parts once it sits in the share container; forShare is true for the
     * image rendered for sharing.
     */
    public void adjustWinNumPosition(View shareCardContainer, boolean forShare) {

    }

    /**
     * Drops a pending share request and its error dialog.
     */
    public void release() {
        // Clearing the callback makes any later avatar result or load end deliver nothing.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        callback = null;
        shareData = null;
        shareRequestId = -1;
    }

    /**
     * Resets the per-binding state before the card is bound again.
     */
    public void clearState() {
        // Call before rebinding, so the counts and flags of the previous binding don't carry over.
        readyToShare = false;
        imageReady = false;
        loadFailed = false;
        pendingLoads.set(0);
    }

    /**
     * A size the card sets from its content; 0 or less keeps the fixed card size.
     */
    public int getForcedWidth() {
        return -1;
    }

    public int getForcedHeight() {
        return -1;
    }

    public void onViewBound(View view, boolean showHeader) {

    }

    /**
     * The request id is stored before buildImagePath because the name includes it. If data is null
     * nothing happens and the callback is never called.
     */
    public void prepareShareImage(ShareCardData data, int requestId, ShareCardViewCallback callback) {
        this.callback = callback;
        this.shareData = data;
        this.shareRequestId = requestId;
        if (data != null) {
            String fileName = buildImagePath(data);
            // A file with the same name, meaning the same data, request id, two-minute slot and QR
            // flag, is handed back without rendering.
            if (ImageHelper.isLocalUrlAndFileExist(ImageUtils.getImagePathFromUrl(fileName))) {
                imageReady = true;
                Logger.d("CardView", "share image already exists,fileName:" + fileName);
                if (callback != null) {
                    callback.onImageReady(ImageUtils.getImagePathFromUrl(fileName));
                }
            } else {
                Logger.d("CardView", "share image not exists,fileName:" + fileName);
                // Rendering starts here only when sharing is enabled and no counted load is
                // running. Otherwise the endLoad that brings the counter to zero starts it,
                // provided sharing is enabled by then.
                if (isShareEnabled() && getLoadingCount() == 0) {
                    loadAvatarAndShare();
                }
            }
        }
    }

    /**
     * Two-minute buckets of epoch seconds: 239 seconds gives slot 1 and 240 gives slot 2, so a
     * file name is reused only within one slot.
     */
    private int getTimeSlot() {
        return (int)((System.currentTimeMillis() / 1000) / 120);
    }

    public View getCardView() {
        return cardView;
    }


    /**
     * A forced width above 0 wins; otherwise the width is 375 dp, which is 1125 pixels at density
     * 3.
     */
    public int getCardWidth() {
        if (getForcedWidth() > 0) {
            return getForcedWidth();
        }
        return (int) (375 * VitualDom.getDensity());
    }

    /**
     * Likewise 666.6 dp, which truncates to 1999 pixels at density 3.
     */
    public int getCardHeight() {
        if (getForcedHeight() > 0) {
            return getForcedHeight();
        }
        return (int) (666.6 * VitualDom.getDensity());
    }

    public interface ShareCardViewCallback {
        void onImageReady(String path);
    }

    /**
     * Every call counts one more load, so each callback handed out must end with exactly one
     * onLoadSuccess or onLoadFail. All callers share the same instance.
     */
    public ImageLoadCallback acquireImageLoadCallback() {
        if (imageLoadCallback != null) {
            beginLoad();
        }
        return imageLoadCallback;
    }

    protected void beginLoad() {
        pendingLoads.incrementAndGet();
    }

    /**
     * The render is posted to the UI thread because it touches views, and imageReady is checked
     * there when the task runs.
     */
    protected void endLoad() {
        pendingLoads.decrementAndGet();

        if (pendingLoads.get() == 0 && isShareEnabled()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (!imageReady) {
                        loadAvatarAndShare();
                    }
                }
            });
        }
    }

    private void loadAvatarAndShare() {
        // Without the QR view or a locally stored user, the card renders with no avatar.
        AllUserInfoModel user = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (qrCodeBottomView != null && user != null) {
            String headImage = ImageCommonUtil.getImageUrlForAvatar(user.headUrl);
            // The avatar loads as a circle-cropped bitmap, falling back to the default avatar on
            // error. Each of the three outcomes below sets what head bitmap it can and then
            // renders.
            GlideApp.with(GlideUtils.getContext())
                    .asBitmap()
                    .load(headImage)
                    .cdnStrategy(headImage)
                    .circleCrop()
                    .error(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                    .into(new CustomViewTarget(qrCodeBottomView) {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            applyBitmap((Bitmap) resource, transition);

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Any other drawable type leaves the head bitmap unchanged.
                            if (errorDrawable instanceof BitmapDrawable) {
                                qrCodeBottomView.setHeadBitmap(((BitmapDrawable) errorDrawable).getBitmap());
                            }
                            shareWithFallback();
                        }

                        public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                            // Stores a copy, so the head image does not depend on the bitmap Glide
                            // owns.
                            qrCodeBottomView.setHeadBitmap(resource.copy(resource.getConfig(), false));
                            shareWithFallback();
                        }


                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            // After a render, finishShare has cleared the callback, so a clear
                            // that comes later renders nothing more.
                            if (placeholder instanceof BitmapDrawable) {
                                qrCodeBottomView.setHeadBitmap(((BitmapDrawable) placeholder).getBitmap());
                            }
                            shareWithFallback();
                        }
                    });

        } else {
            shareWithFallback();
        }
    }

    private void shareWithFallback() {
        // Without a callback, after release or a finished request, nothing happens.
        if (callback != null) {
            // A one-element array lets the click listeners below write the path, since inner
            // classes can capture only effectively final locals.
            final String[] path = {""};
            try {
                if (!loadFailed) {
                    path[0] = saveCardImage(path[0]);
                    finishShare(path[0]);
                } else {
                    //弹窗询问是否要分享
                    if (errorDialog == null) {
                        // The dialog uses the current activity. Choosing to share renders and
                        // delivers the path; declining delivers an empty path.
                        errorDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                .setTitle("图片加载失败，确定分享？")
                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        path[0] = saveCardImage(path[0]);
                                        finishShare(path[0]);
                                        errorDialog = null;
                                    }
                                })
                                .setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishShare(path[0]);
                                        errorDialog = null;
                                    }
                                })
                                .create();
                        errorDialog.show();
                    }
                }
            } catch (Exception e) {
                Logger.e("HistryShare", e.getMessage());
                finishShare(path[0]);
            }
        }
    }

    private void finishShare(String path) {
        // Hands the path to the callback, then clears the request state so the next request starts
        // fresh. Callers check the callback for null first.
        Logger.d("CardView", "final share image path:" + path);
        callback.onImageReady(path);
        callback = null;
        shareData = null;
        shareRequestId = -1;
    }

    private String saveCardImage(String fileName) {
        // For cfm data the width is at most 375 dp and the height follows the content. The
        // laid-out height keeps the measured aspect ratio at that width, so at density 2 a card
        // measured 700 by 1400 is laid out 750 by 1500.
        if (shareData.cfmInfo != null) {
            cardView.measure(
                    View.MeasureSpec.makeMeasureSpec((int) (375 * VitualDom.getDensity()),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cardView.layout(0,
                    0,
                    (int) (375 * VitualDom.getDensity()),
                    (int) (1.0f * cardView.getMeasuredHeight() / cardView.getMeasuredWidth() * (int) (375 * VitualDom.getDensity())));
        } else {
            cardView.measure(
                    View.MeasureSpec.makeMeasureSpec(getCardWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getCardHeight(), View.MeasureSpec.EXACTLY));
            // Other cards get the exact fixed or forced card size.
            cardView.layout(0, 0, getCardWidth(), getCardHeight());
        }
        // The fileName argument is replaced by what saveBitmap returns for the name built from
        // shareData.
        fileName = ImageUtils.saveBitmap(ImageUtils.getViewBitmap(cardView), buildImagePath(shareData));
        return fileName;
    }

    /**
     * The first non-null source, in this order, picks the name. The suffix joins request id, time
     * slot and QR flag, as in "7_14523_true". With no source set, the name is empty.
     */
    public String buildImagePath(ShareCardData shareData) {
        String fileName = "";
        if (shareData.roleInfo != null) {
            fileName = ShareUtils.getRoleShareFileName(shareData.roleInfo, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.card != null) {
            fileName = ShareUtils.getCardShareFileName(shareData.card, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.snakeInfo != null) {
            fileName = ShareUtils.getSnakeShareFileName(shareData.snakeInfo, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.qsmInfo != null) {
            fileName = ShareUtils.getObjectShareFileName(shareData.qsmInfo, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.ccInfo != null) {
            fileName = ShareUtils.getObjectShareFileName(shareData.ccInfo, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.cfmInfo != null) {
            fileName = ShareUtils.getCfmRoleShareFileName(shareData.cfmInfo, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.gameConf != null) {
            fileName = ShareUtils.getGameConfShareFileName(shareData.gameConf, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        } else if (shareData.shareParam != null) {
            fileName = ShareUtils.getStructShareFileName(shareData.shareParam, shareRequestId + "_" + getTimeSlot() + "_" + qrCodeVisible);
        }
        return fileName;
    }


    public class ImageLoadCallback implements ImageLoadManager.ImageLoadCallback {
        @Override
        public void onLoadSuccess() {
            endLoad();
        }

        @Override
        public void onLoadFail() {
            // When this runs on the UI thread, the task endLoad posts starts only after this
            // method returns, so it sees loadFailed set.
            endLoad();
            loadFailed = true;
        }
    }

}
