/*
 * Shows the signed-in user's personal QR code with their avatar, nickname and numeric id, and lets
 * them reset the code on the server, save a composed poster to the photo album, share a link, or
 * open the scanner. User info is read from the local cache or fetched from the network.
 * bindUserInfo then fills the views and either renders the stored code or asks the server for a
 * new one. generateQrCode is the only writer of shareUrl and qrCodeBitmap, which the share and
 * save buttons read later. Until it has run, sharing and saving do nothing.
 */
package com.tencent.solromex.social.module.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.paint.CanvasUtils;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.ModifyUserQrCodeRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.ModifyUserQrCodeRequestUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.qrcode.event.UserQrCodeEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.qbar.QRCodeUtil.QRCodeUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.ImageViewerGlobalPath;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Title-bar page whose views are injected by ButterKnife from fragment_my_qrcode. The fields below
 * stay unusable until the layout has been inflated and bound.
 */
public class MyQrCodeFragment extends BaseTitleBarFragment {
    @Bind(R.id.avatar)
    AvatarRoundImageView mAvatarIv;
    @Bind(R.id.user_name_text)
    AvatarTextView mNickTv;
    @Bind(R.id.user_id_text)
    TextView mUserIdTv;
    @Bind(R.id.qr_code)
    ImageView mQrCodeIv;
    @Bind(R.id.hint_text)
    TextView mHintTv;
    @Bind(R.id.fl_container)
    FrameLayout mContainerFl;

    /**
     * Share link built from the current server environment and the user's QR code. It stays null
     * until generateQrCode runs, and the share button ignores taps while it is empty.
     */
    private String shareUrl;
    /**
     * QR image rendered on a worker thread. saveQrCode uses it as the centrepiece of the poster
     * and skips saving while it is null.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Holds the open share dialog; the dismiss listener clears it again.
     */
    private ShareDialog shareDialog;

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_qrcode, container, false);
    }

    @Override
    protected void initTitleBar() {
        // Alpha 0 makes the title bar transparent, so the content is later shifted up under it by
        // adjustContainerTopMargin.
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
        getTitleBar().setTitle("我的二维码");
        getTitleBar().setBackgroundAlpha(0);
        TextProp rightText = PropFactory.createTextProp("重置", 17, getResources().getColor(R.color.color_9), TextProp.Align.TOP_RIGHT);
        // The right-hand text action opens a confirmation sheet rather than resetting straight
        // away, because a reset invalidates every earlier code.
        rightText.onClickListener = this :: showResetConfirmDialog;
        getTitleBar().setRightText(rightText);
    }

    /**
     * Builds a one-item action sheet with a red confirm entry at index 0. Tapping it resets with a
     * success toast, and cancelling does nothing.
     */
    private void showResetConfirmDialog(ViewComponent component ,Object obj) {
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems = new ArrayList<>();
        actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("确 认", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
        new ActionSheetDialog.Builder()
                .create(getContext(), actionSheetItems, "", "重置该二维码，以前的二维码均失效", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                        // Index 0 is the only item in the list, so this check only filters out
                        // unexpected positions.
                        if (position == 0) {
                            resetQrCode(true);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }

    /**
     * Asks the server for a new QR code. isNeedToast is true for a user-initiated reset and false
     * when the code is fetched silently because the profile had none.
     */
    private void resetQrCode(boolean isNeedToast) {
        ModifyUserQrCodeRequestUtil.ModifyUserQrCode(new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast without a check, so the request utility must deliver a
                // ResponseInfo on success.
                handleResetResponse((ModifyUserQrCodeRequestBase.ResponseInfo) data);
            }

            public void handleResetResponse(final ModifyUserQrCodeRequestBase.ResponseInfo response) {
                // Renders the new code at once, before the profile refresh below finishes.
                generateQrCode(response.response.getUserQrCode());
                // Refreshes the cached profile with a null listener so later local reads see the
                // new code; the result is not awaited.
                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.QR_CODE, null);
                if (isNeedToast) {
                    CustomToastView.showToastView("重置成功");
                }
                // Broadcasts the new code on the EventBus so other subscribers can update without
                // reloading.
                EventBus.getDefault().post(new UserQrCodeEvent(response.response.getUserQrCode()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showToastView("重置二维码失败，请稍后重试");
            }
        });
    }

    /**
     * Builds shareUrl from the lower-cased server name and the code, then renders the QR bitmap
     * off the UI thread. shareUrl is set synchronously, so sharing works before the image appears.
     */
    private void generateQrCode(String qrCode) {
        shareUrl = "https://cdn.solromex.qq.com/business/web/qrcode_share/index.html?env=" + SocialUtil.getCurServerName().toLowerCase() +
                "&qr_code=" + qrCode;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The bitmap side is VitualDom.getPixel(190), i.e. 190 layout units converted to
                // pixels for the current density.
                qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(shareUrl, (int)VitualDom.getPixel(190));
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The UI-thread step bails out when the hosting activity is gone or
                        // finishing, so it never touches a dead view. qrCodeBitmap is still kept
                        // for saving.
                        Activity activity = (Activity) getContext();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        mQrCodeIv.setImageBitmap(qrCodeBitmap);
                    }
                });
            }
        });
    }

    /**
     * Fills the header from the profile and decides the QR source. A non-empty stored code is
     * rendered directly, while an empty one triggers a silent reset to obtain one. With no owner
     * info, no QR code is produced at all.
     */
    private void bindUserInfo(AllUserInfoModel allUserInfoModel) {
        mAvatarIv.setUserId(allUserInfoModel.uid);
        mNickTv.setUserId(allUserInfoModel.uid);
        // Locale.CHINA fixes the digit formatting of the numeric uid regardless of device locale.
        mUserIdTv.setText(String.format(Locale.CHINA, "好友号：%d", allUserInfoModel.uid));
        if (allUserInfoModel.getOwnerUserInfo() != null) {
            if (!TextUtils.isEmpty(allUserInfoModel.getOwnerUserInfo().getUserQrCode())) {
                generateQrCode(allUserInfoModel.getOwnerUserInfo().getUserQrCode());
            } else {
                resetQrCode(false);
            }
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View mainView, Bundle params) {
        mHintTv.setText(String.format("打开%s扫我，加为好友", getResources().getString(R.string.appname)));
        // Deferred with post so the margin is computed after the current UI work, once the title
        // bar can report its height.
        mContainerFl.post(()-> adjustContainerTopMargin());
    }

    private void adjustContainerTopMargin(){
        //内容区上移到透明标题栏下方
        RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) mContainerFl.getLayoutParams();
        // A negative top margin equal to the title bar's height pulls the container up behind it.
        // For example, a 168 px bar gives topMargin = -168.
        lp.topMargin = -(int) getTitleBar().getTitleBarExactHeightPixel();
        mContainerFl.setLayoutParams(lp);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View mainView, Bundle params) {
        super.aSyncLoadDataAndPostNetReq(activity, mainView, params);
        // The local cache is tried first. The network fetch only runs on a cache miss, and a
        // failed fetch just shows an error toast, leaving the QR area empty.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (allUserInfoModel != null) {
            bindUserInfo(allUserInfoModel);
        } else {
            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.QR_CODE,
                    new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleUserInfo((AllUserInfoModel) data);
                        }

                        public void handleUserInfo(final AllUserInfoModel allUserInfoModel) {
                            bindUserInfo(allUserInfoModel);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            CustomToastView.showToastView("获取个人资料失败");
                        }
                    });
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visibility) {
        super.doWhenVisibleChanged(visibility);
    }

    /**
     * One handler for the three bottom buttons, dispatched by view id.
     */
    @OnClick({R.id.save_btn, R.id.scan_btn, R.id.share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                saveQrCode();
                break;
            case R.id.scan_btn:
                // The scanner opens only when arguments exist, is_from_scan is false and an
                // activity is attached. In every other case, including null arguments, the page
                // just closes, which returns to a scanner that opened it.
                if (getArguments() != null && getArguments().getBoolean("is_from_scan", false) == false && getActivity() != null) {
                    new QrScanFragment().launchSelfDefault(getActivity());
                } else {
                    finishSelf();
                }
                break;
            case R.id.share_btn:
                // Sharing is ignored until generateQrCode has produced a link.
                if (TextUtils.isEmpty(shareUrl)) {
                    break;
                }
                shareDialog = new ShareDialog(getContext(), 0);
                AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                // Falls back to an empty icon URL when the profile is not cached locally.
                shareDialog.setShareIconUrl(allUserInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(allUserInfoModel.headUrl) : "");
                shareDialog.setShareData("我在" + getResources().getString(R.string.appname) + "，快来加我好友吧", "语音聊天玩游戏，好听好玩在这里", shareUrl, null);
                shareDialog.setListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onShared(ShareDialog.SharePlatform platform) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onTargetSelected(ShareDialog.ShareTarget mTarget) {
                        // The selection callback can arrive after the fragment has been detached,
                        // so it only shows a toast in that case.
                        if (getContext() == null || !isAdded()) {
                            CustomToastView.showErrorToastView("页面已关闭");
                            return;
                        }
                    }

                    @Override
                    public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
                        return false;
                    }
                });
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the reference on dismiss lets the dialog be collected and a
                        // fresh one built on the next tap.
                        shareDialog = null;
                    }
                });
                shareDialog.show();
                break;
        }
    }

    /**
     * Composes the poster and writes it to the album synchronously on the calling thread. Only
     * Error, such as an OutOfMemoryError from decoding or copying large bitmaps, is caught here.
     */
    private void saveQrCode() {
        try {
            if (qrCodeBitmap != null) {
                saveBitmapToAlbum(composePoster(qrCodeBitmap));
            }
        } catch (Error error) {
            Logger.e("Logger", error.toString(), error);
            CustomToastView.showToastView("二维码保存失败");
        }
    }

    /**
     * Draws a save-ready poster onto a mutable copy of the background image, adding the QR frame,
     * avatar frame, avatar, nickname, QR code, caption, app icon and app name. Positions are fixed
     * offsets in VitualDom pixels, and horizontal centering uses (posterWidth - itemWidth) / 2.
     */
    private Bitmap composePoster(Bitmap codeBitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix drawMatrix = new Matrix();
        // Scales resources relative to a density of 2. At density 3.0, targetDensity = 3 / 2 * 320
        // * 100 = 48000 against inDensity 32000, so a 200 px wide drawable decodes at 300 px; at
        // density 2.0 no scaling happens.
        int targetDensity = (int) (VitualDom.getDensity() / 2 * 320 * 100);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = targetDensity;
        opts.inDensity = 320 * 100;

        //背景底图
        Bitmap poster = BitmapFactory.decodeResource(getResources(), R.drawable.wo_bg_baocunerweima, opts).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        //二维码背景
        opts.inTargetDensity = targetDensity;
        opts.inDensity = 320 * 100;
        Bitmap qrCodeBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wo_erweima_bg_baise, opts);
        drawMatrix.reset();
        // Centres the white QR frame horizontally. For a 1080 px poster and a 600 px frame, the
        // left edge lands at x = 240.
        drawMatrix.postTranslate((poster.getWidth() - qrCodeBgBitmap.getWidth()) / 2.0f, VitualDom.getPixel(100));
        canvas.drawBitmap(qrCodeBgBitmap, drawMatrix, paint);
        //头像底图
        opts.inTargetDensity = targetDensity;
        opts.inDensity = 320 * 100;
        Bitmap avatarBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wo_h5_touxiangkuang, opts);
        drawMatrix.reset();
        drawMatrix.postTranslate((poster.getWidth() - avatarBgBitmap.getWidth()) / 2.0f, VitualDom.getPixel(50));
        canvas.drawBitmap(avatarBgBitmap, drawMatrix, paint);

        //绘制头像
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // Avatar and nickname are drawn only when the profile is cached, so a missing profile
        // leaves just the frames and the QR code.
        if (allUserInfoModel != null) {
            if (mAvatarIv.getDrawable() != null) {
                // save and restore keep the translate and scale from leaking into the drawing that
                // follows.
                canvas.save();
                // Reuses the drawable already loaded in the on-screen avatar and scales its bounds
                // to 96 units. A 192 px wide drawable at density 3 (288 px target) gives a scale
                // of 1.5.
                float scale = VitualDom.getPixel(96) / mAvatarIv.getDrawable().getBounds().width();
                canvas.translate((canvas.getWidth() - VitualDom.getPixel(95)) / 2, VitualDom.getPixel(55));
                canvas.scale(scale, scale);
                mAvatarIv.getDrawable().draw(canvas);
                canvas.restore();
            }

            //绘制昵称
            CanvasUtils.drawText(allUserInfoModel.nick, getResources().getDimensionPixelSize(R.dimen.fsize_2_head), getResources().getColor(R.color.color_6), 0f,
                    VitualDom.getPixel(160), CanvasUtils.TextType.CENTER_X_TOP, canvas, paint);
        }

        //绘制二维码
        drawMatrix.reset();
        // The QR bitmap is centred the same way as the frames and placed 240 units from the top,
        // inside the white frame drawn earlier.
        drawMatrix.postTranslate((poster.getWidth() - codeBitmap.getWidth()) / 2.0f, VitualDom.getPixel(240));
        canvas.drawBitmap(codeBitmap, drawMatrix, paint);
        //绘制提示描述
        CanvasUtils.drawText(String.format("扫描二维码，来%s加我", getResources().getString(R.string.appname)), getResources().getDimensionPixelSize(R.dimen.fsize_4_content),
                getResources().getColor(R.color.color_7), 0f, VitualDom.getPixel(455),
                CanvasUtils.TextType.CENTER_X_TOP, canvas, paint);

        //绘制应用图标
        opts.inTargetDensity = targetDensity;
        opts.inDensity = 320 * 100;
        Bitmap appIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon, opts);
        drawMatrix.reset();
        // Forces the icon to a 45-unit square whatever size it decoded at, then moves it to the
        // bottom-left branding area.
        drawMatrix.postScale(VitualDom.getPixel(45) / appIconBitmap.getWidth(), VitualDom.getPixel(45) / appIconBitmap.getHeight());
        drawMatrix.postTranslate(VitualDom.getPixel(90), VitualDom.getPixel(575));
        canvas.drawBitmap(appIconBitmap, drawMatrix, paint);
        //绘制应用名
        CanvasUtils.drawText(getResources().getString(R.string.appname), getResources().getDimensionPixelSize(R.dimen.fsize_3_content_title),
                getResources().getColor(R.color.color_9), VitualDom.getPixel(147.5f), VitualDom.getPixel(575),
                CanvasUtils.TextType.ABSOLUTE, canvas, paint);
        //绘制提示"超火爆的游戏社交app"
        CanvasUtils.drawText("超火爆的游戏社交app", getResources().getDimensionPixelSize(R.dimen.fsize_4_content),
                getResources().getColor(R.color.color_9), VitualDom.getPixel(147.5f), VitualDom.getPixel(598),
                CanvasUtils.TextType.ABSOLUTE, canvas, paint);
        // The returned bitmap is newly allocated on every call and is not cached.
        return poster;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the shared custom-saved directory, then asks
     * the media scanner to index it so it shows up in the gallery.
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        File imageFile;
        FileOutputStream fos = null;
        try {
            File pictureDir = new File(ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY);
            boolean dirExist = pictureDir.exists();
            // mkdir creates only the last path segment, so saving fails with a log entry if the
            // parent directory does not exist.
            if (!dirExist && !pictureDir.mkdir()) {
                Logger.e("MyQrCodeFragment", "saveImg() => create dir fail");
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // Millisecond timestamps keep names distinct between saves. If a file with the same
            // name already exists, it is reused and overwritten.
            String cacheFileName = "qrcode_" + currentTimeMillis + ".jpg";
            String cacheFilePath = ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + File.separator + cacheFileName;
            imageFile = new File(cacheFilePath);
            boolean fileExist = imageFile.exists();
            if (!fileExist && !imageFile.createNewFile()) {
                Logger.e("MyQrCodeFragment", "saveImg() => create file fail`");
                return;
            }

            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // The success toast is shown after flush but before the stream is closed in finally.
            CustomToastView.showToastView("二维码保存成功");
            Uri uri = Uri.parse("file://" + cacheFilePath);
            // The scan broadcast is skipped when the fragment has no activity, so the file is
            // still written but may not appear in the gallery immediately.
            if (getActivity() != null) {
                Logger.i("MyQrCodeFragment", "saveImg() => send broadcast");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                getActivity().sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.e("MyQrCodeFragment", e.toString(), e);
            CustomToastView.showToastView("二维码保存失败");
        } finally {
            // Closing happens in finally so the stream is released on both the success path and
            // the early returns.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.e("MyQrCodeFragment", e.toString(), e);
                }
            }
        }
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }
}
