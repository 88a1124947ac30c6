/*
 * Runs a camera QR scanner and a single-image gallery decoder, and sends every decoded result
 * through QrResultDispatcher on the UI thread. syncRenderFirstScreen builds the QrScanView and its
 * scan box. It then takes the user's QR code from the local cache or from the server, and both
 * paths end in generateShareQrCode. That method builds a share URL, renders it to a bitmap on a
 * worker thread and posts it to the scan view as a bottom button. The camera opens and closes with
 * visibility changes, behind a camera permission request offered at most once per visible period.
 */
package com.tencent.solromex.social.module.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.ModifyUserQrCodeRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.ModifyUserQrCodeRequestUtil;
import com.tencent.solromex.social.core.tools.CustomImageChooser;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.qrcode.event.UserQrCodeEvent;
import com.tencent.solromex.social.module.qrcode.util.QrResultDispatcher;
import com.tencent.solromex.social.module.qrcode.scan.QrScanView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.qbar.QBar;
import com.tencent.qbar.QRCodeUtil.QRCodeUtil;
import com.tencent.qbar.SyncGalleryDecoder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.PermissionConstants;
import com.zennoren.lib.utils.ScreenUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class QrScanFragment extends BaseTitleBarFragment {
    /**
     * Created in syncRenderFirstScreen; onStart and onStop use it without a null check, so they
     * depend on that method having run first.
     */
    private QrScanView scanView;
    /**
     * Written on a worker thread in createQrBitmap, then read on the UI thread in showQrCodeView
     * after a postUI hop.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Set only by generateShareQrCode and read by createQrBitmap, which encodes it into
     * qrCodeBitmap.
     */
    private String shareUrl;
    /**
     * Set when the permission request is shown and cleared when the fragment is hidden, so the
     * request can appear again on the next visible period.
     */
    private boolean permissionRequested = false;
    /**
     * Screen size in pixels, captured in syncRenderFirstScreen; it sizes the scan box and caps the
     * size at which a picked image is loaded.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept as a field so onActivityResult can forward picker results to it; a new chooser replaces
     * it on every album tap.
     */
    private CustomImageChooser imageChooser;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container,
                                        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode_scan, container, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBarCover().setTitle("扫一扫");
        TextProp prop = PropFactory.createTextProp("相册",
                17.0F,
                getResources().getColor(R.color.color_9), TextProp.Align.TOP_RIGHT);
        prop.onClickListener = this::onAlbumClick;

        getTitleBarCover().setRightText(prop);
        getTitleBarCover().setColorMode(TitleBar.TitleBarColorMode.light);
        // An alpha of 0 makes the title bar background fully transparent.
        getTitleBarCover().setBackgroundAlpha(0);
    }

    /**
     * Opens a picker for one image only, loads that image no larger than the screen, decodes it on
     * a worker thread and passes any found code to postScanResult with no listener.
     */
    private void onAlbumClick(ViewComponent component, Object param) {
        // Rapid repeated taps return early, so only one picker opens.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        imageChooser = new CustomImageChooser(getContext());

        JSONObject imgPickerConfig = new JSONObject();
        // Literal keys and values; the catch only prints the stack trace.
        try {
            imgPickerConfig.put("multiple", false);
            imgPickerConfig.put("includeVideo", false);
            imgPickerConfig.put("multipleCount", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IResultListener pickerResultListener = new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast to JSONObject, and a null result ends the flow with no
                // message.
                JSONObject resultData = (JSONObject) data;
                if (resultData == null)
                    return;

                String filePath = resultData.optString("path");
                // 如果包含协议头部, 需要去除
                if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                    filePath = filePath.substring("file://".length());
                }
                Logger.d("QrScanFragment", "chooseImg, finalPath = " + filePath);
                final File imageFile = new File(filePath);
                // A missing file is only logged; the user gets no toast.
                if (!imageFile.exists()) {
                    Logger.e("QrScanFragment", "choose MomentsPic, FILE DOES NOT EXIST!!! - " + filePath);
                    return;
                }
                ImageLoadManager.getInstance().get(imageFile.getAbsolutePath(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call onResponse once with a null bitmap before
                        // the image is ready; that call is skipped and the later call carrying the
                        // bitmap proceeds.
                        if (response.getBitmap() == null) {
                            return;
                        }
                        // Decoding runs on the thread pool so the UI thread is not blocked.
                        ThreadPool.post(() -> {
                            decodeQrFromImage(response, imageFile);
                        });
                    }

                    private void decodeQrFromImage(ImageLoader.ImageContainer response, File imageFile) {
                        Bitmap bitmap = response.getBitmap();
                        // Portrait images are rotated to landscape before decoding
                        if (bitmap.getWidth() < bitmap.getHeight()) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(90f);
                            // A 1080x1920 bitmap becomes 1920x1080; the rotated copy is filtered
                            // and used only for decoding.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                    true);
                        }

                        SyncGalleryDecoder.Result decodeResult = SyncGalleryDecoder.decode(bitmap);
                        // Only result code 1 counts as a found code; anything else is logged with
                        // no toast.
                        if (decodeResult == null || decodeResult.result != 1) {
                            Logger.e("QrScanFragment", "未发现二维码:" + imageFile.getAbsolutePath());
                        } else {
                            // Gallery results pass a null listener, so a failed dispatch does not
                            // restart anything.
                            postScanResult(decodeResult.bundle, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomToastView.showToastView("图片解析失败");
                        Logger.e("QrScanFragment", "图片解析失败:" + error.toString(), error);
                    }
                }, screenWidth, screenHeight, ImageView.ScaleType.CENTER);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("图片选择失败：" + errCode + "_" + errMsg);
            }
        };
        // Results come back through onActivityResult, which forwards them to this chooser.
        imageChooser.openPicker(imgPickerConfig, pickerResultListener, null);
    }

    private void postScanResult(Bundle bundle, IResultListener listener) {
        // Callers run on worker threads or scanner callbacks, so dispatch is moved to the UI
        // thread.
        ThreadPool.postUI(() -> {
            handleScanResult(bundle, listener);
        });
    }

    private void handleScanResult(Bundle bundle, IResultListener listener) {
        // mActivity comes from the base fragment; the dispatcher reports back through the listener
        // when one is given.
        QrResultDispatcher.dispatch(mActivity, bundle, listener);
    }

    private void loadUserQrCode() {
        // Asks the server for the user's QR code when none is cached locally.
        ModifyUserQrCodeRequestUtil.ModifyUserQrCode(new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((ModifyUserQrCodeRequestBase.ResponseInfo) data);
            }

            public void handleResponse(ModifyUserQrCodeRequestBase.ResponseInfo data) {
                // Builds the share bitmap from the returned code, then refetches the current
                // user's info with no callback.
                generateShareQrCode(data.response.getUserQrCode());
                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(),
                        UserInfoManager.FromPage.DEFAULT, null);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failure only shows a toast, so the scan view gets no bottom button.
                CustomToastView.showToastView("获取二维码失败，请稍后重试");
            }
        });
    }


    private void generateShareQrCode(String userQrCode) {
        // The server name is lower-cased and the code is appended without encoding; for example,
        // server "Test" and code "abc" end with "?env=test&qr_code=abc".
        shareUrl = "https://cdn.qrshare.example/business/web/qrcode_share/index.html"
                + "?env=" + SocialUtil.getCurServerName().toLowerCase()
                + "&qr_code=" + userQrCode;
        // QR rendering runs on the thread pool; createQrBitmap then hops back to the UI thread.
        ThreadPool.post(this::createQrBitmap);
    }

    private void createQrBitmap() {
        // A square bitmap whose side is VitualDom.getPixel(190).
        qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(shareUrl, (int) VitualDom.getPixel(190));
        ThreadPool.postUI(this::showQrCodeView);
    }

    private void showQrCodeView() {
        // Skips the update when no top activity is recorded, leaving the bottom button unset.
        if (BaseFragmentActivity.sTopActivity == null) {
            return;
        }
        // Tapping the QR button opens MyQrCodeFragment.
        scanView.setBottomButton(qrCodeBitmap, this::openMyQrCode);
    }

    private void openMyQrCode(View view) {
        Bundle bundle = new Bundle();
        // Tells MyQrCodeFragment it was opened from the scan screen.
        bundle.putBoolean("is_from_scan", true);
        MyQrCodeFragment myQrCodeFragment = new MyQrCodeFragment();
        myQrCodeFragment.launchSelfDefault(getActivity(), bundle);
    }

    @Override
    public void readArguments(Bundle savedInstanceState, Bundle arguments) {
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first album tap imageChooser is null, and results are not forwarded.
        if (imageChooser != null) {
            imageChooser.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Rebuilds the share bitmap whenever a UserQrCodeEvent carries a new code.
     */
    public void onEventMainThread(UserQrCodeEvent event) {
        generateShareQrCode(event.getQrCode());
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        this.screenWidth = ScreenManager.getScreenWidthPx();
        this.screenHeight = ScreenManager.getScreenHeightPx();

        FrameLayout cameraContainer = (FrameLayout) findViewById(R.id.camera_root);
        scanView = new QrScanView(mActivity);
        // The scan box is a square of 0.6 times the short side, centred horizontally, with its top
        // at 18% of the height; for 1080x1920 that gives left 216, right 864, top 345.6 and bottom
        // 993.6.
        int shortSide = Math.min(screenWidth, screenHeight);

        float left = (screenWidth - 0.6f * shortSide) / 2;
        float top = screenHeight * 0.18f;
        float right = (screenWidth + 0.6f * shortSide) / 2;
        float bottom = screenHeight * 0.18f + 0.6f * shortSide;
        RectF rect = new RectF(
                left,
                top,
                right,
                bottom);
        scanView.setScanRect(rect);
        // Camera decode results go through retryScan, which can restart scanning.
        scanView.setDecodeCallback((bundle, callback) -> {
            retryScan(bundle, callback);
        });
        cameraContainer.addView(scanView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // With no cached owner info the method returns early, so no share bitmap is made and no
        // request is sent.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo == null || userInfo.getOwnerUserInfo() == null) {
            return;
        }
        // A cached code avoids the network; an empty one triggers loadUserQrCode.
        if (!TextUtils.isEmpty(userInfo.getOwnerUserInfo().getUserQrCode())) {
            generateShareQrCode(userInfo.getOwnerUserInfo().getUserQrCode());
        } else {
            loadUserQrCode();
        }
    }

    /**
     * On success the again callback is never called, so scanning stays stopped while the
     * dispatcher handles the result.
     */
    private void retryScan(Bundle bundle, QrScanView.DecodeCallback.AgainCallback callback) {
        postScanResult(bundle, new IResultListener() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // error意味着还没扫描到有用的信息 可以继续扫描
                callback.again(true);
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView,
                                           Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        // The camera follows visibility, while the scan animation follows onStart and onStop.
        if (isVisibleToUser) {
            startCamera();
        } else {
            stopCamera();
            // Clearing the flag lets the permission request appear again the next time the
            // fragment is shown.
            permissionRequested = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        scanView.resumeScanAnimation();
        // The gallery preload service runs only between onStart and onStop.
        GalleryFinal.startGalleryPreloadService(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        scanView.pauseScanAnimation();
        GalleryFinal.stopGalleryPreloadService(getContext());
    }

    @Override
    public void doWhenDestroy() {
        // stopCamera checks for null, so this is harmless if the view was never created.
        stopCamera();
    }

    private void startCamera() {
        // Checks every permission in the camera group.
        boolean hasPermission = LibPermissionUtils.isGranted(PermissionConstants.getPermissions("android.permission-group.CAMERA"));
        // Asks only when permission is missing and has not yet been asked for in this visible
        // period; if permission was refused once, nothing happens until the fragment is hidden and
        // shown again.
        if (!hasPermission && !permissionRequested) {
            // The theme hook serves only to mark that the request was shown.
            LibPermissionUtils.permission("android.permission-group.CAMERA")
                    .theme(this::onPermissionRationale)
                    .callback(new LibPermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Logger.d("QrScanFragment", "camera permission is granted");
                            // The view may be gone by the time the asynchronous grant arrives.
                            if (scanView == null)
                                return;
                            scanView.openCamera();
                        }

                        @Override
                        public void onDenied() {
                            Logger.d("QrScanFragment", "camera permission is denied");
                            CustomToastView.showToastView("请在设置中打开相机权限");
                        }
                    }).request();
        } else if (hasPermission) {
            if (scanView == null)
                return;
            scanView.openCamera();
        }
    }

    // Remembers that the permission request was shown, so it is not repeated while visible
    private void onPermissionRationale(Activity activity) {
        permissionRequested = true;
    }

    private void stopCamera() {
        if (scanView == null) {
            return;
        }
        // Closing the camera here pairs with openCamera in startCamera.
        scanView.closeCamera();
    }
}
