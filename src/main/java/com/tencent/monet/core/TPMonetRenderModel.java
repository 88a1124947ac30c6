/*
 * Draws textures onto an Android Surface through an EGL surface built from the shared context.
 * setSurface and the render calls are queued on the shared worker handler, so they run in order
 * after earlier processing tasks. The texture renderer is created lazily on that thread by the
 * first render. release destroys the renderer and then the surface through postSync. Each render
 * draws the texture at the full surface size, swaps buffers and records the elapsed time.
 */
package com.tencent.monet.core;

import android.content.Context;
import android.view.Surface;

import com.tencent.monet.api.ITPMonetRenderModel;
import com.tencent.monet.api.TPMonetDefine;
import com.tencent.monet.gles.TPMonetEGLContext;
import com.tencent.monet.gles.TPMonetEGLSurface;
import com.tencent.monet.gles.TPMonetTextureRenderer;
import com.tencent.monet.utils.TPMonetHandler;
import com.tencent.monet.utils.TPMonetLog;

public class TPMonetRenderModel implements ITPMonetRenderModel {

    private static final String TAG = "[Monet]TPMonetRenderModel";
    
    private TPMonetHandler mProcessHandler = null;
    
    private TPMonetEGLSurface mTPMonetEGLSurface = null;
    private TPMonetTextureRenderer mTPMonetScreenRender = null;
    /**
     * Written on the worker thread and read by getRenderTime on the caller's thread, hence
     * volatile; holds the last render's milliseconds, buffer swap included.
     */
    private volatile long rendertime;

    private Context mContext = null;
    
    public TPMonetRenderModel(Context context, TPMonetEGLContext eglContext, TPMonetHandler handler) {
        mContext = context;
        mProcessHandler = handler;
        // The EGL surface is built from the shared context on the calling thread; the Surface
        // itself is supplied later through setSurface.
        mTPMonetEGLSurface = new TPMonetEGLSurface(eglContext);
        
    }

    @Override
    public void setSurface(final Surface surface) {
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if(mTPMonetEGLSurface != null) {
                    mTPMonetEGLSurface.updateSurface(surface);
                }
            }
        };

        // A null surface goes through postSync, so updateSurface(null) has run before setSurface
        // returns and before the caller can destroy its Surface; a non-null surface is only queued
        // with post.
        if (null == surface) {
            mProcessHandler.postSync(updateTask);
        } else {
            mProcessHandler.post(updateTask);
        }
    }

    @Override
    public void render(final TPMonetTexture texture) {
        
        // Queued without waiting; texture is read when the task runs, so the id it holds at that
        // moment is the one drawn.
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                // Created lazily here so it is built on the worker thread where its GL calls run.
                if (null == mTPMonetScreenRender) {
                    mTPMonetScreenRender = new TPMonetTextureRenderer(mContext);
                }
               long start = System.currentTimeMillis();
                // Drawn as a 2D texture filling the surface's current width and height.
                mTPMonetScreenRender.render(texture.mTextureId, TPMonetDefine.TEXTURE_TYPE_2D,
                        mTPMonetEGLSurface.getWidth(), mTPMonetEGLSurface.getHeight());
                // The swap presents the frame; the recorded time covers both the draw and the
                // swap.
                mTPMonetEGLSurface.swapEglSurfaceBuffer();
                long end = System.currentTimeMillis();
                rendertime = end-start;
            }
        });
    }

    @Override
    public void render(final TPMonetData monetData) {
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mTPMonetScreenRender) {
                    mTPMonetScreenRender = new TPMonetTextureRenderer(mContext);
                }
            long start = System.currentTimeMillis();
            // The texture is taken from monetData when the task runs, not at the call.
            TPMonetTexture texture  = monetData.mTexture;
                mTPMonetScreenRender.render(texture.mTextureId, TPMonetDefine.TEXTURE_TYPE_2D,
                        mTPMonetEGLSurface.getWidth(), mTPMonetEGLSurface.getHeight());
                mTPMonetEGLSurface.swapEglSurfaceBuffer();
                long end = System.currentTimeMillis();
                rendertime = end-start;
            }
        });
    }

    @Override
    public long getRenderTime() {
        return rendertime;
    }

    @Override
    public void release() {

        TPMonetLog.i(TAG, "RenderModel release start!");
        // Renderer first, then surface, both on the worker thread through postSync; the renderer
        // is nulled so a later render builds a new one.
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                TPMonetLog.i(TAG, "RenderModel release!");

                if (null != mTPMonetScreenRender) {
                    mTPMonetScreenRender.destroy();
                    mTPMonetScreenRender = null;
                }
                mTPMonetEGLSurface.destroy();
            }
        });
        TPMonetLog.i(TAG, "RenderModel release end!");

    }

}
