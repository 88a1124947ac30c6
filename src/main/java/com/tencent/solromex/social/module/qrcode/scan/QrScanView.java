/*
 * A full-screen QR scanner view: a TextureView shows the camera preview, and a foreground overlay
 * dims everything outside a scan rectangle and draws corner marks, a moving scan line, a hint and
 * an optional "my QR code" button. Scanning runs as a loop of single frames. openCamera sets
 * scanning, opens the camera and asks for one preview frame. onPreviewFrame posts a decode to the
 * decode handler thread. The decoder's listener then either asks for the next frame or, on
 * success, hands the result to DecodeCallback on the UI thread. closeCamera clears scanning so
 * queued tasks do nothing, then releases the camera and decoder.
 */
package com.tencent.solromex.social.module.qrcode.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.Xfermode;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.paint.CanvasUtils;
import com.tencent.solromex.social.module.qrcode.camera.CameraController;
import com.tencent.solromex.social.module.qrcode.camera.CameraDevice;
import com.tencent.solromex.social.module.qrcode.decode.Decoder;
import com.tencent.solromex.social.module.qrcode.decode.DecodeListener;
import com.tencent.solromex.social.module.qrcode.decode.QrDecoder;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

public class QrScanView extends FrameLayout implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {

    private CameraController camera;

    private TextureView textureView;

    /**
     * Last seen configuration orientation, so onConfigurationChanged reacts only to real changes.
     */
    private int screenOrientation;

    /**
     * Set while the TextureView's surface exists; startPreview does nothing while it is false.
     */
    private boolean textureAvailable;
    /**
     * True between openCamera and closeCamera; the one-shot, decode and again paths all check it
     * before doing work.
     */
    private boolean scanning;
    /**
     * True until a preview frame arrives after opening; while true, drawAll covers the whole view
     * in black.
     */
    private boolean firstFrame;

    private SurfaceTexture surfaceTexture;

    /**
     * Latest frame buffer, written by onPreviewFrame and read by decodeTask on the decode thread.
     */
    private byte[] previewData;

    /**
     * Volatile because the UI side creates and clears it while decodeTask reads it on the decode
     * thread.
     */
    private volatile Decoder decoder;
    private Handler decodeHandler;

    private Paint paint;
    private Matrix bitmapMatrix;

    private Xfermode xfermode;

    /**
     * Scan area in view coordinates; setScanRect must be called before drawing or setBottomButton,
     * since both read it.
     */
    private RectF scanRect;

    private ValueAnimator scanAnimator;

    /**
     * Fraction of the scan rect height (0 at top, 1 at bottom) where the scan line is drawn.
     */
    private float scanLinePosition;

    //二维码图片
    private Bitmap qrCodeBitmap;

    /**
     * Touch target of the QR code button; stays null until setBottomButton, so touches never click
     * before then.
     */
    private RectF buttonRect;

    private float screenWidth;

    //二维码点击监听
    private View.OnClickListener clickListener;

    private Shader gradientShader;

    private float downX, downY, upX, upY;
    private boolean pressedInButton;

    private DecodeCallback decodeCallback;

    private void createCamera() {
        camera = new CameraDevice();
    }

    private void createDecoder() {
        // Lazy and idempotent, so repeated openCamera calls keep one decoder.
        if (decoder == null) {
            Logger.d("QrScanView", "createDecoder()");
            decoder = new QrDecoder(getContext(), decodeListener);
        }
    }

    private void releaseDecoder() {
        if (decoder != null) {
            Logger.d("QrScanView", "releaseDecoder()");
            final Decoder released = decoder;
            // Clearing the field first makes decodeTask skip new work. The release is posted to
            // the same decode looper, so it runs after any decode already queued there.
            decoder = null;
            decodeHandler.post(() -> released.release());
        }
    }

    private int getOrientation() {
        return camera.getRotation();
    }


    private void init() {
        Logger.d("QrScanView", "init()");
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // -1 is MATCH_PARENT for both width and height, so the preview fills the view.
        addView(textureView, -1, -1);

        scanAnimator = ValueAnimator.ofFloat(0.02f, 0.98f);
        scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setDuration(2500);
        scanAnimator.addUpdateListener(ani -> onScanAnimationUpdate(ani));

        createCamera();
        screenOrientation = getResources().getConfiguration().orientation;
        decodeHandler = new Handler(HandlerFactory.getHandler("handler_thread_decode").getLooper());
        screenWidth = ScreenManager.getScreenWidthPx();
        scanLinePosition = 0;
        scanning = false;
        firstFrame = true;
        // FrameLayout skips its own draw pass by default; without this, onDrawForeground would not
        // draw the overlay.
        setWillNotDraw(false);
        scanAnimator.start();
    }

    public QrScanView(@NonNull Context context) {
        this(context, null);
    }

    public QrScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrScanView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paint objects must exist before init starts the animator, whose updates trigger redraws.
        initPaint();
        init();
    }

    private void onScanAnimationUpdate(ValueAnimator valueAnimator) {
        scanLinePosition = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }


    //初始化画笔
    private void initPaint() {
        paint = new Paint();
        bitmapMatrix = new Matrix();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    private void doOpenCamera(Camera.PreviewCallback callback) {
        Logger.i("QrScanView", "doOpenCamera()");
        // Only a closed camera is opened. The one-shot request queues the first frame so the
        // decode loop starts once the preview runs.
        if (!camera.isOpen()) {
            camera.openCamera(getOrientation());
            camera.requestOneShotPreview(callback);
        }
    }

    private void doCloseCamera() {
        Logger.i("QrScanView", "doCloseCamera()");
        if (camera.isOpen()) {
            camera.closeCamera();
        }
    }

    private void doReopenCamera(Camera.PreviewCallback callback) {
        Logger.i("QrScanView", "doReopenCamera()");
        doCloseCamera();
        doOpenCamera(callback);
    }

    private void startPreview() {
        // The preview needs the SurfaceTexture; if it is not ready yet, onSurfaceTextureAvailable
        // calls this again later.
        if (!textureAvailable) {
            Logger.d("QrScanView", "startPreview() => cameraTexture not available");
            return;
        }
        try {
            Logger.d("QrScanView", "startPreview() => isOpen: " + camera.isOpen() + "; isPreviewing: " + camera.isPreviewing());
            if (camera.isOpen() && !camera.isPreviewing()) {
                if (surfaceTexture != null) {
                    camera.startPreview(surfaceTexture);
                    Logger.i("QrScanView", "startPreview()");
                }
            }
            // The transform is reapplied even when the preview was already running, because the
            // view size or rotation may have changed. Errors here are only logged.
            textureView.setTransform(computePreviewMatrix(camera.getCameraResolution(), new Point(textureView.getWidth(), textureView.getHeight())));
            takeOneShot();
        } catch (Exception e) {
            Logger.e("QrScanView", "startPreview() => error: " + e.getMessage());
        }
    }

    private void stopPreview() {
        Logger.d("QrScanView", "stopPreview() => isOpen: " + camera.isOpen() + "; isPreviewing: " + camera.isPreviewing());
        if (camera.isOpen() && camera.isPreviewing()) {
            Logger.i("QrScanView", "stopPreview()");
            camera.stopPreview();
        }
    }

    /**
     * Runs on the decode thread and asks the camera for one more frame, only while scanning and
     * previewing.
     */
    private Runnable oneShotTask = new Runnable() {
        @Override
        public void run() {
            if (scanning && camera != null && camera.isPreviewing()) {
                camera.requestOneShotPreview(QrScanView.this);
            }
        }
    };

    private Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            // Copied to a local so a concurrent releaseDecoder cannot null it between the check
            // and the call.
            Decoder current = decoder;
            if (scanning && current != null) {
                // scanRect is mapped into camera coordinates so only the framed area is decoded.
                current.decode(previewData, camera.convertVisibleRect(scanRect), getOrientation(), camera.getCameraResolution());
            }
        }
    };

    private void takeOneShot() {
        Logger.d("QrScanView", "takeOneShot() => isPreviewing: " + camera.isPreviewing());
        if (scanning) {
            // Remove-then-post keeps at most one pending one-shot request.
            decodeHandler.removeCallbacks(oneShotTask);
            decodeHandler.post(oneShotTask);
        }
    }

    public void openCamera() {
        Logger.i("QrScanView", "openCamera()");
        scanning = true;
        doOpenCamera(this);
        startPreview();
        createDecoder();
    }

    public void closeCamera() {
        Logger.i("QrScanView", "closeCamera()");
        // Cleared before anything else so tasks already queued on the decode thread become no-ops.
        scanning = false;
        // Reset so the black cover shows again until the next session delivers a frame.
        firstFrame = true;
        decodeHandler.removeCallbacks(decodeTask);
        decodeHandler.removeCallbacks(oneShotTask);
        stopPreview();
        doCloseCamera();
        releaseDecoder();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("QrScanView", "onConfigurationChanged() => orientation: "
                + newConfig.orientation + "; screenOrientation: " + screenOrientation);
        // While scanning, an orientation change reopens the camera so it picks up the new display
        // orientation, then updates the surface size before restarting the preview.
        if (newConfig.orientation != screenOrientation && camera != null) {
            screenOrientation = newConfig.orientation;
            if (scanning) {
                doReopenCamera(this);
                camera.setVisibleSize(new Point(textureView.getWidth(), textureView.getHeight()));
                startPreview();
            } else {
                // Not scanning: only the visible size is updated; openCamera starts the preview
                // later.
                camera.setVisibleSize(new Point(textureView.getWidth(), textureView.getHeight()));
            }
        }
    }

    // Used to set the scan rect
    public void setScanRect(RectF rectF) {
        scanRect = rectF;
        //设置扫描条动画
        gradientShader = new LinearGradient(scanRect.left, 0, scanRect.right, 0, new int[]{0x7A7DFC, getResources().getColor(R.color.color_1), 0x7A7DFC,}, new float[]{0.1f, 0.5f, 0.9f}, Shader.TileMode.MIRROR);
    }

    //设置二维码图片
    public void setBottomButton(Bitmap bitmap, View.OnClickListener listener) {
        qrCodeBitmap = bitmap;
        clickListener = listener;
        // The button is a square 120 units wide, centred on the screen width, from 72 to 192 units
        // below the scan rect. This matches where drawMyQrCode places the bitmap when the view
        // spans the screen width.
        buttonRect = new RectF(screenWidth / 2 - VitualDom.getPixel(120) / 2, scanRect.bottom + VitualDom.getPixel(72), screenWidth / 2 + VitualDom.getPixel(120) / 2, scanRect.bottom + VitualDom.getPixel(192));
        // Replaces any earlier touch listener on this view.
        setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    private boolean handleTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A click needs both the press and the release inside buttonRect; a press that
                // slides out and back still counts.
                pressedInButton = buttonRect != null && buttonRect.contains(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                if (pressedInButton && buttonRect != null && buttonRect.contains(upX, upY)) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                        performClick();
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including those outside the button.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.d("QrScanView", "onSurfaceTextureAvailable() => width: " + width + "; height: " + height);
        surfaceTexture = surface;
        textureAvailable = true;
        camera.setVisibleSize(new Point(width, height));
        // The surface is stored even when not scanning, so a later openCamera can start the
        // preview right away.
        if (!scanning)
            return;
        if (camera.isOpen()) {
            startPreview();
        } else {
            doOpenCamera(this);
            startPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.d("QrScanView", "onSurfaceTextureSizeChanged() => width: " + width + "; height: " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.d("QrScanView", "onSurfaceTextureDestroyed()");
        textureAvailable = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * out is the camera resolution and in is the view size. The result undoes the stretch the
     * TextureView applies and scales the content uniformly to cover the view, then shifts it by
     * half the overflow. It returns null if either size is missing and identity if they are equal.
     */
    private Matrix computePreviewMatrix(Point out, Point in) {
        if (out == null || in == null)
            return null;
        Logger.i("QrScanView", "computePreviewMatrix() => from: " + out +
                "; to: " + in + "; rotation: " + camera.getRotation());
        Matrix matrix = new Matrix();
        // getTransform is immediately followed by reset, so the matrix always starts as identity.
        textureView.getTransform(matrix);
        matrix.reset();
        if (out.equals(in))
            return matrix;

        float scaleX, scaleY, maxScale;
        int deltaX, deltaY;
        int rotation = camera.getRotation();
        Point previewSize = camera.getPreviewResolution();
        deltaX = (previewSize.x - in.x) / 2;
        deltaY = (previewSize.y - in.y) / 2;
        // At 90 or 270 degrees the camera's width lies along the view's height, so the axes are
        // swapped. Example: camera 1280x720 on a 1080x2160 view gives scaleX 1.5 and scaleY
        // 1.6875. The content is then scaled 1.125 in x and 1 in y, covering the view.
        if (rotation % 180 != 0) {
            scaleX = in.x * 1.0f / out.y;
            scaleY = in.y * 1.0f / out.x;
            deltaX = (previewSize.y - in.x) / 2;
            deltaY = (previewSize.x - in.y) / 2;
        } else {
            scaleX = in.x * 1.0f / out.x;
            scaleY = in.y * 1.0f / out.y;
        }

        // Scaling by the larger factor fills the view and crops the other axis, instead of leaving
        // bars.
        maxScale = Math.max(scaleX, scaleY);
        matrix.preScale(1 / scaleX, 1 / scaleY);
        matrix.postScale(maxScale, maxScale);
        // The offsets come from getPreviewResolution, not from out, and no pivot is given, so
        // scaling is about the top-left corner.
        matrix.postTranslate(-deltaX, -deltaY);
        return matrix;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        this.previewData = data;
        // The flag is read and cleared at once, so only the first frame triggers the redraw that
        // removes the black cover.
        boolean tmp = firstFrame;
        firstFrame = false;
        if (tmp) {
            invalidate();
        }
        if (scanning) {
            // Deduplicated like takeOneShot: at most one decode waits in the queue and reads the
            // newest previewData.
            decodeHandler.removeCallbacks(decodeTask);
            decodeHandler.post(decodeTask);
        }
    }

    private DecodeListener decodeListener = new DecodeListener() {
        @Override
        public void onDecodeFail(Bundle data) {
            // The decoder may report a zoom hint; the factor is truncated to int before zooming,
            // e.g. 2.7 becomes 2.
            boolean zoomed = data.getBoolean("isZoom", false);
            float zoom = data.getFloat("zoomFactor", 1);
            Logger.i("QrScanView", "mQrDecoderCallback => onDecodeFail() => isZoom: "
                    + zoomed + "；zoomFactor: " + zoom);
            if (zoomed) {
                camera.zoomTo((int) zoom);
            }
            // A failure always asks for the next frame, which keeps the loop going.
            takeOneShot();
        }

        @Override
        public void onDecodeSuccess(Bundle data) {
            String dataType = data.getString("dataType");
            String dataInfo = data.getString("dataInfo");
            // No new frame is requested on success, so scanning pauses until the callback calls
            // again(true).
            ThreadPool.postUI(() -> handleDecodeResult(data));
            Logger.i("QrScanView", "mQrDecoderCallback => onDecodeSuccess"
                    + " => dataType: " + dataType + "; dataInfo: " + dataInfo);
        }

        private void handleDecodeResult(Bundle data) {
            // Without a callback, the loop stays paused after a success.
            if (decodeCallback == null)
                return;
            decodeCallback.onDecodeResult(data, again -> onAgain(again));
        }

        private void onAgain(boolean again) {
            //如果上一张识别成功,则再触发识别
            if (scanning && again) {
                // Posted directly rather than through takeOneShot, so it skips the
                // remove-then-post step.
                decodeHandler.post(oneShotTask);
            }
        }

    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scanAnimator != null) {
            // Stops the infinite repeat so the animator no longer invalidates a detached view.
            scanAnimator.cancel();
        }
    }

    //重新开始
    public void resumeScanAnimation() {
        // Restarts the animation from its first value rather than resuming where it paused.
        scanAnimator.start();
    }

    //暂停
    public void pauseScanAnimation() {
        scanAnimator.pause();
    }

    private void drawAll(Canvas canvas) {
        drawDimBackground(canvas);
        // Drawn after the dim layer so the black cover also fills the scan hole until the first
        // frame arrives.
        if (firstFrame) {
            drawBlackBackground(canvas);
        }
        drawScanFrame(canvas);
        drawHint(canvas);
        drawMyQrCode(canvas);
    }

    private void drawMyQrCode(Canvas canvas) {
        //画笔清零
        paint.reset();
        bitmapMatrix.reset();
        if (qrCodeBitmap == null) {
            return;
        }
        // Scales the bitmap to a 120-unit square, whatever its own size.
        bitmapMatrix.postScale(VitualDom.getPixel(120) / qrCodeBitmap.getWidth(), VitualDom.getPixel(120) / qrCodeBitmap.getHeight());
        bitmapMatrix.postTranslate((getWidth() - VitualDom.getPixel(120)) / 2, scanRect.bottom + VitualDom.getPixel(72));
        canvas.drawBitmap(qrCodeBitmap, bitmapMatrix, paint);
        // The label sits 200 units below the scan rect, just under the 192-unit bottom of the
        // button.
        CanvasUtils.drawText("我的二维码", getResources().getDimensionPixelSize(R.dimen.fsize_4_content), getResources().getColor(R.color.color_9), 0, scanRect.bottom + VitualDom.getPixel(200), CanvasUtils.TextType.CENTER_X_TOP, canvas, paint);
    }

    //画提示
    private void drawHint(Canvas canvas) {
        // Semi-transparent white text, 11 pixels below the scan rect, centred horizontally.
        CanvasUtils.drawText("将二维码放入框内，即可自动扫描", getResources().getDimensionPixelSize(R.dimen.fsize_4_content), 0x88FFFFFF, 0, scanRect.bottom + 11, CanvasUtils.TextType.CENTER_X_TOP, canvas, paint);
    }

    private void drawScanFrame(Canvas canvas) {
        //画白框
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(VitualDom.getPixel(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(scanRect, paint);
        //画角
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_1));
        paint.setStrokeWidth(VitualDom.getPixel(2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Each corner mark is two 20-unit strokes meeting at the rect corner. Square caps keep the
        // joined ends solid.
        float length = VitualDom.getPixel(20);
        float left = scanRect.left, top = scanRect.top, right = scanRect.right, bottom = scanRect.bottom;
        //左上角
        canvas.drawLine(left, top, left + length, top, paint);
        canvas.drawLine(left, top, left, top + length, paint);
        //右上角
        canvas.drawLine(right - length, top, right, top, paint);
        canvas.drawLine(right, top, right, top + length, paint);
        //左下角
        canvas.drawLine(left, bottom, left + length, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - length, paint);
        //右下角
        canvas.drawLine(right - length, bottom, right, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - length, paint);
        //扫描条
        float top1 = scanRect.top + scanLinePosition * ((scanRect.bottom - scanRect.top));
        paint.setShader(gradientShader);
        paint.setAntiAlias(true);
        // Inset 17.5 units from each side and 2 units tall.
        canvas.drawRect(left + VitualDom.getPixel(17.5f), top1, right - VitualDom.getPixel(17.5f), top1 + VitualDom.getPixel(2), paint);
        //画笔清零
        paint.setShader(null);
        // Nudges the position between animator updates and wraps to the top past 1; the next
        // animator update overwrites it.
        scanLinePosition += 0.01f;
        if (scanLinePosition > 1) {
            scanLinePosition = 0;
        }
    }

    /**
     * 画黑色背景
     *
     * @param canvas
     */
    private void drawBlackBackground(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    /**
     * 画背景蒙板
     *
     * @param canvas
     */
    private void drawDimBackground(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_black_alpha_60));
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        // DST_OUT erases the dim fill inside scanRect, leaving a clear hole over the preview. This
        // only works because onDrawForeground draws into its own layer.
        paint.setXfermode(xfermode);
        canvas.drawRect(scanRect, paint);
        paint.setXfermode(null);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // The offscreen layer keeps the DST_OUT hole from erasing the preview pixels beneath. Only
        // the overlay's own dim fill is removed before the layer is composited.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        drawAll(canvas);
        canvas.restoreToCount(sc);
    }


    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }


    /**
     * Receives decode results on the UI thread; the Bundle carries "dataType" and "dataInfo" among
     * its values.
     */
    public interface DecodeCallback {
        public interface AgainCallback {
            void again(boolean again);
        }


        /**
         * Call call.again(true) to resume scanning after a success; false, or no call, leaves the
         * loop paused.
         */
        public void onDecodeResult(Bundle data, AgainCallback call);
    }

}
