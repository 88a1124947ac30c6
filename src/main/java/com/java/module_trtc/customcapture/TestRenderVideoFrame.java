/*
 * Draws frames published by DataTransferManager onto a TextureView on its own render thread. start
 * installs a surface listener, starts the thread and registers this object as a transfer listener;
 * onReceivedData, called on whatever thread publishes, posts each I420 frame to that thread and
 * drops any frame not yet drawn. draw converts the frame to ARGB in a reused bitmap and paints it
 * letterboxed on a Surface made from the current SurfaceTexture. stop unregisters and quits the
 * thread; start calls stop first, so it may be called again with another view.
 */
package com.java.module_trtc.customcapture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Local render of the custom video: the I420 frames handed to DataTransferManager are drawn,
 * scaled to fit (centre), onto a TextureView that TRTCManager puts into the video views.
 */
public class TestRenderVideoFrame implements DataTransferManager.TransferListener {

    private final String mUserId;
    private final int mStreamType;
    public TextureView mRenderView;
    /**
     * Written on the UI thread by the surface callbacks and read on the render thread; null until
     * the view has a surface and after it is destroyed, and draw skips frames meanwhile.
     */
    private SurfaceTexture mSurfaceTexture;
    private HandlerThread mThread;
    private Handler mHandler;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();

    public TestRenderVideoFrame(String userId, int streamType) {
        mUserId = userId;
        mStreamType = streamType;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public synchronized void start(TextureView view) {
        stop();
        mRenderView = view;
        // A texture that already exists gets no onSurfaceTextureAvailable call, so it is taken
        // here.
        if (view.getSurfaceTexture() != null) {
            mSurfaceTexture = view.getSurfaceTexture();
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurfaceTexture = surface;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mSurfaceTexture = null;
                // Returning true lets the TextureView release the texture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mThread = new HandlerThread("TestRenderVideoFrame");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // Registered last, once mHandler exists, so the first frame can be posted.
        DataTransferManager.getInstance().addTransferListener(this);
    }

    public synchronized void stop() {
        DataTransferManager.getInstance().removeTransferListener(this);
        if (mThread != null) {
            mHandler.removeCallbacksAndMessages(null);
            mThread.quitSafely();
            mThread = null;
            mHandler = null;
        }
    }

    @Override
    public void onReceivedData(final TRTCCloudDef.TRTCVideoFrame frame) {
        // Read once into a local because stop may clear mHandler on another thread while this
        // runs.
        final Handler handler = mHandler;
        if (handler == null || frame == null || frame.data == null
                || frame.pixelFormat != TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420) {
            return;
        }
        // When drawing is slower than frames arrive, only the newest frame is drawn instead of a
        // queue building up.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                draw(frame);
            }
        });
    }

    private void draw(TRTCCloudDef.TRTCVideoFrame frame) {
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        // I420 needs width*height luma bytes plus a quarter of that for each chroma plane: 640x480
        // needs 460800 bytes.
        if (surfaceTexture == null || frame.width <= 0 || frame.height <= 0
                || frame.data.length < frame.width * frame.height * 3 / 2) {
            return;
        }
        // The bitmap is reused while frames keep the same size.
        if (mBitmap == null || mBitmap.getWidth() != frame.width || mBitmap.getHeight() != frame.height) {
            mBitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        }
        mBitmap.setPixels(i420ToArgb(frame.data, frame.width, frame.height), 0, frame.width, 0, 0, frame.width, frame.height);
        // A fresh Surface per frame, released in the finally so none is leaked when lockCanvas
        // throws.
        Surface surface = new Surface(surfaceTexture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                canvas.drawColor(0xff000000);
                // Fits inside the canvas keeping the aspect ratio: a 640x480 frame on a 1080x1920
                // canvas scales by min(1.6875, 4) = 1.6875 to 1080x810 and is moved down (1920 -
                // 810) / 2 = 555 px.
                float scale = Math.min(canvas.getWidth() / (float) frame.width, canvas.getHeight() / (float) frame.height);
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate((canvas.getWidth() - frame.width * scale) / 2f, (canvas.getHeight() - frame.height * scale) / 2f);
                canvas.drawBitmap(mBitmap, mMatrix, null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception ignored) {
            // surface gone while drawing
        } finally {
            surface.release();
        }
    }

    /**
     * Integer BT.601 limited-range YUV to RGB with coefficients scaled by 256; the input holds the
     * Y plane (width*height bytes), then the U and V planes of a quarter of that each.
     */
    static int[] i420ToArgb(byte[] yuv, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        int uStart = frameSize;
        int vStart = frameSize + frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                // Each chroma sample covers a 2x2 pixel block: in a 4-wide frame pixel (3, 1)
                // reads chroma index 0 * 2 + 1 = 1.
                int chroma = (j / 2) * (width / 2) + (i / 2);
                int u = (yuv[uStart + chroma] & 0xff) - 128;
                int v = (yuv[vStart + chroma] & 0xff) - 128;
                // Luma below 16 is treated as black.
                int c = 298 * Math.max(y, 0);
                int r = (c + 409 * v + 128) >> 8;
                int g = (c - 100 * u - 208 * v + 128) >> 8;
                int b = (c + 516 * u + 128) >> 8;
                argb[j * width + i] = 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
