/*
 * Copies frames from OES external textures into a caller-chosen output texture, flipping them
 * vertically and optionally cropping them. createTexture makes an input texture through the
 * processing handler and records it. newFrameAvailable stores the latest input and posts a task to
 * that handler. The task creates a TPMonetTextureRenderer on first use and draws into the output
 * texture's framebuffer with the current texture-coordinate buffer. setParams swaps that buffer
 * for one built from crop info. release deletes the renderer program and each recorded texture
 * through the handler, so every GL call in this class is made inside a handler runnable.
 */
package com.tencent.monet.plugin;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.monet.api.ITPMonetEventCallback;
import com.tencent.monet.api.ITPMonetPlugin;
import com.tencent.monet.core.TPMonetTexture;
import com.tencent.monet.gles.TPMonetTextureRenderer;
import com.tencent.monet.utils.TPMonetHandler;
import com.tencent.monet.utils.TPMonetLog;
import com.tencent.monet.utils.TPMonetUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class TPMonetOES2CommonPlugin implements ITPMonetPlugin {
    public static final String TAG = "[Monet]TPMonetOES2CommonPlugin";

    private TPMonetTexture mOutputTexture = null;
    private TPMonetHandler mProcessHandler = null;
    private TPMonetTextureRenderer mOESRender = null;
    private Context mContext = null;
    /**
     * Every texture made by createTexture, kept so release can delete its GL texture.
     */
    private ArrayList<TPMonetTexture> mTextureList = new ArrayList<TPMonetTexture>();
    private ITPMonetEventCallback mCallback = null;
    /**
     * Last ClipInfo with a nonzero crop, reused when setParams is called with some other object.
     */
    private ClipInfo mClipInfo = null;

    public static class ClipInfo {
        public int videoWidth = 0;   // original video width
        public int videoHeight = 0;   // original video height
        public int cropLeft = 0;    // clip rect left
        public int cropRight = 0;   // clip rect right
        public int cropTop = 0;     // clip rect top
        public int cropBottom = 0;  // clip rect bottom
    }


    /**
     * Built once and reposted for each frame; it reads mInputTexture when it runs, so it draws
     * whichever input is newest at that moment.
     */
    private Runnable mOnFrameAvailableRunnable = null;
    /**
     * Written on the caller's thread and read by the handler task, hence volatile.
     */
    private volatile TPMonetTexture mInputTexture = null;

    /**
     * Same vertex order as the renderer's quad but with t reversed, so the bottom-left clip-space
     * vertex samples t = 1.
     */
    private float mTextureCoords[] = {
            // vertical flip
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };
    /**
     * Replaced by setParams and read by the render task, hence volatile.
     */
    private volatile FloatBuffer mTextureBuffer;

    public TPMonetOES2CommonPlugin(Context context, final TPMonetHandler handler) {
        mProcessHandler = handler;
        TPMonetLog.i(TAG, "create OES2Common Plugin!");
        mContext = context;
        ByteBuffer byteBufferTexture = ByteBuffer.allocateDirect(mTextureCoords.length * 4);
        byteBufferTexture.order(ByteOrder.nativeOrder());
        mTextureBuffer = byteBufferTexture.asFloatBuffer();
        mTextureBuffer.put(mTextureCoords);
        mTextureBuffer.position(0);
    }

    @Override
    public TPMonetTexture createTexture(final String name, final int format, final int width, final int height) {
        final TPMonetTexture monetTexture = new TPMonetTexture();
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                // The runnable fills monetTexture in place, so the object returned is the one that
                // receives the GL ids.
                _createMonetTexture(name, format, width, height, monetTexture);
            }
        });

        mTextureList.add(monetTexture);
        return monetTexture;
    }

    /**
     * Only the framebuffer and texture ids come from genOESTexture; size, format and name are
     * stored as given.
     */
    private void _createMonetTexture(String name, int format, int width, int height, TPMonetTexture monetTexture) {
        TPMonetTexture texture = TPMonetUtils.genOESTexture();
        monetTexture.mFrameBufferId = texture.mFrameBufferId;
        monetTexture.mTextureId = texture.mTextureId;
        monetTexture.mHeight = height;
        monetTexture.mWidth = width;
        monetTexture.mFormat = format;
        monetTexture.mName = name;
        // OES external texture
        monetTexture.mTextureType = 10002;
    }

    @Override
    public void setOutputTexture(TPMonetTexture texture) {
        mOutputTexture = texture;
    }

    @Override
    public void newFrameAvailable(final TPMonetTexture texture) {
        mInputTexture = texture;
        if (mOnFrameAvailableRunnable == null) {
            mOnFrameAvailableRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fires on every run, before the output check, so the event is reported even
                    // when nothing is drawn.
                    if (mCallback != null) {
                        mCallback.onEvent(20001, 0L, 0L, null);
                    }
                    if (mOutputTexture == null) {
                        return;
                    }
                    if (mOESRender == null) {
                        mOESRender = new TPMonetTextureRenderer(mContext);
                    }
                    // A null vertex buffer selects the renderer's full-screen quad, and
                    // mTextureBuffer is read at run time so the latest crop applies.
                    mOESRender.render(mInputTexture.mTextureId, 10002,
                            mOutputTexture.mWidth, mOutputTexture.mHeight,
                            mOutputTexture.mFrameBufferId, null, mTextureBuffer);
                }
            };
        }
        mProcessHandler.post(mOnFrameAvailableRunnable);
    }

    @Override
    public void setParams(Object obj) {
        TPMonetLog.i(TAG, "Monet set parameter");
        // An all-zero ClipInfo returns with no change and keeps any earlier crop. Any other object
        // falls through and rebuilds from the stored crop, if there is one.
        if (obj instanceof ClipInfo) {
            ClipInfo info = (ClipInfo)obj;
            if (info.cropBottom != 0 || info.cropTop != 0 || info.cropRight != 0 || info.cropLeft != 0) {
                mClipInfo = info;
            } else {
                return;
            }
        }
        if (mClipInfo == null) {
            return;
        }

        // Example: cropLeft 96 with videoWidth 1920 gives leftRatio 0.05, so the left vertices
        // sample s = 0.05.
        float leftRatio = mClipInfo.cropLeft / (float) mClipInfo.videoWidth;
        float rightRatio = (mClipInfo.videoWidth - mClipInfo.cropRight - 1) / (float) mClipInfo.videoWidth;
        float topRatio = mClipInfo.cropTop / (float) mClipInfo.videoHeight;
        float bottomRatio = (mClipInfo.videoHeight - mClipInfo.cropBottom - 1) / (float) mClipInfo.videoHeight;

        // The bottom vertices take t = 1 - bottomRatio and the top ones t = topRatio, which keeps
        // the vertical flip of the default coordinates.
        float[] textureCoordinates = {
                0.0f + leftRatio, 1.0f - bottomRatio,
                0.0f + leftRatio, 0.0f + topRatio,
                1.0f - rightRatio, 1.0f - bottomRatio,
                1.0f - rightRatio, 0.0f + topRatio
        };
        mTextureCoords = textureCoordinates;
        // The new buffer is filled and rewound before the volatile field is assigned, so the
        // render task sees either the old buffer or the complete new one.
        ByteBuffer byteBufferTexture = ByteBuffer.allocateDirect(mTextureCoords.length * 4);
        byteBufferTexture.order(ByteOrder.nativeOrder());
        mTextureBuffer.clear();
        FloatBuffer textureBuffer = byteBufferTexture.asFloatBuffer();
        textureBuffer.put(mTextureCoords);
        textureBuffer.position(0);
        mTextureBuffer = textureBuffer;
    }

    @Override
    public void release() {
        TPMonetLog.i(TAG, "Plugin release start!");
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                TPMonetLog.i(TAG, "Plugin release!");
                if (mOESRender != null) {
                    mOESRender.destroy();
                }
                for (int i = 0; i < mTextureList.size(); i++) {
                    GLES20.glDeleteTextures(1, new int[]{mTextureList.get(i).mTextureId}, 0);
                }
            }
        });
        TPMonetLog.i(TAG, "Plugin release end!");
        // Cleared so that later setParams calls without a ClipInfo return without rebuilding
        // coordinates.
        mClipInfo = null;
    }

    @Override
    public void setEventCallback(ITPMonetEventCallback callback) {
        mCallback = callback;
    }
}
