/*
 * Wraps an EGL10 display, an OpenGL ES 2 context and a current surface for off-screen or window
 * rendering. initGL chooses a config by trying a chooser with FASTEST settings, then BEST, then a
 * fixed attribute list, then creates the context and a 100x100 pbuffer and makes them current. It
 * stores the EGL object in mEgl only on success. makeCurrent, getWidth, getHeight and swapbuffer
 * all use mEgl, so they need a successful initGL with no destroyGL since. makeCurrent swaps the
 * current surface for a new window or pbuffer surface, and destroyGL releases the context and
 * surface.
 */
package com.tencent.qqlive.tvkplayer.vr;

import android.opengl.EGL14;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.vr.tools.TVKAndroidConfigChooserV2;
import com.tencent.qqlive.tvkplayer.vr.tools.TVKAppSettings;
import com.tencent.qqlive.tvkplayer.vr.vrtools.utils.TVKGLUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class TVKEGLContext {

    private static final String TAG = "TVKPlayer[TVKEGLContext]";
    /**
     * These start as the EGL no-object sentinels, and initGL and destroyGL reset the context and
     * surface to them on failure or teardown.
     */
    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Size of the pbuffer surfaces that initGL creates, and that makeCurrent creates when it is
     * given no Surface: 100x100.
     */
    private int mbpWidth = 100;
    private int mbpHeight = 100;
    /**
     * Single-slot holder for the chosen config, which makeCurrent reuses later to create surfaces.
     */
    private EGLConfig[] configs = new EGLConfig[1];
    /**
     * Set only at the end of a successful initGL and cleared by destroyGL; while it is null,
     * destroyGL does nothing.
     */
    private EGL10 mEgl = null;

    public TVKEGLContext() {
        TVKLogUtil.i(TAG, "--------TVKEGLContext -------");
    }

    /**
     * 初始化GL
     *
     * @return 是否初始化成功
     */
    public boolean initGL() {
        TVKLogUtil.i(TAG, "--------initGL start-------");
        EGL10 egl = (EGL10) EGLContext.getEGL();
        mEglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            TVKLogUtil.e(TAG, "--------initGL, eglGetdisplay failed-------");
            TVKLogUtil.e(TAG, TVKGLUtil.getEGlErrorString(egl.eglGetError()));
            return false;
        }
        int[] version = new int[2];
        if (!egl.eglInitialize(mEglDisplay, version)) {
            TVKLogUtil.e(TAG, "--------initGL, eglInitialize failed-------");
            TVKLogUtil.e(TAG, TVKGLUtil.getEGlErrorString(egl.eglGetError()));
        }
        // Used only when both chooser attempts fail. -1 is EGL_DONT_CARE. RGB565 with no alpha.
        // Renderable type 4 is the OpenGL ES 2 bit and the surface type asks for both window and pbuffer.
        int[] attrList = {
                EGL10.EGL_BUFFER_SIZE, -1,
                EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_RED_SIZE, 5,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        // If both chooser attempts report failure, attrList goes to eglChooseConfig, which fills
        // configs directly and asks for at most one match.
        TVKAndroidConfigChooserV2 myConfigChooser = new TVKAndroidConfigChooserV2(new TVKAppSettings("FASTEST"));
        boolean flag = myConfigChooser.chooseConfigManually(egl, mEglDisplay);
        if (!flag) {
            TVKLogUtil.e(TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
            myConfigChooser = new TVKAndroidConfigChooserV2(new TVKAppSettings("BEST"));
            flag = myConfigChooser.chooseConfigManually(egl, mEglDisplay);
            if (!flag) {
                TVKLogUtil.e(TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
                int[] numConfigs = new int[1];
                if (!egl.eglChooseConfig(mEglDisplay, attrList, configs, 1, numConfigs)) {
                    TVKLogUtil.e(TAG, "eglChooseConfig failed:" + TVKGLUtil.getEGlErrorString(egl.eglGetError()));
                    return false;
                }
            } else {
                configs[0] = myConfigChooser.getMyConfig();
            }
        } else {
            configs[0] = myConfigChooser.getMyConfig();
        }

        // Requests an OpenGL ES 2 context that shares with no other context.
        int[] contextAttrList = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE
        };

        mEglContext = egl.eglCreateContext(mEglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextAttrList);

        if (mEglContext == EGL10.EGL_NO_CONTEXT) {
            TVKLogUtil.e(TAG, "--initGL start eglCreateContext error --");
            return false;
        }

        // If the first pbuffer creation throws, it is retried once with identical attributes; a
        // second throw propagates out of initGL.
        try {
            int[] surfaceAttrList = {EGL10.EGL_WIDTH, mbpWidth, EGL10.EGL_HEIGHT, mbpHeight, EGL10.EGL_NONE};
            mEglSurface = egl.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttrList);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "--initGL start eglCreatePbufferSurface error retry--" + e.toString());
            int[] surfaceAttrList1 = {EGL10.EGL_WIDTH, mbpWidth, EGL10.EGL_HEIGHT, mbpHeight, EGL10.EGL_NONE};
            mEglSurface = egl.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttrList1);
        }


        // Both branches destroy the surface and context and return false; they differ only in the
        // message logged for EGL_BAD_NATIVE_WINDOW.
        if (mEglSurface == EGL10.EGL_NO_SURFACE || mEglContext == EGL10.EGL_NO_CONTEXT) {
            if (egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                TVKLogUtil.e(TAG, "--------initGL, eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.-------");
                TVKLogUtil.e(TAG, "eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.");
                egl.eglDestroySurface(mEglDisplay, mEglSurface);
                egl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = EGL10.EGL_NO_CONTEXT;
                return false;
            } else {
                TVKLogUtil.e(TAG, "--------initGL, eglCreateWindowSurface failed.-------");
                TVKLogUtil.e(TAG, "eglCreateWindowSurface failed:" + TVKGLUtil.getEGlErrorString(egl.eglGetError()));
                egl.eglDestroySurface(mEglDisplay, mEglSurface);
                egl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = EGL10.EGL_NO_CONTEXT;
                return false;
            }
        }

        // Binds the pbuffer as both the draw surface and the read surface.
        if (!egl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            TVKLogUtil.e(TAG, "--------initGL eglMakeCurrent failed -------");
            TVKLogUtil.e(TAG, "eglMakeCurrent failed : " + TVKGLUtil.getEGlErrorString(egl.eglGetError()));
            egl.eglDestroySurface(mEglDisplay, mEglSurface);
            egl.eglDestroyContext(mEglDisplay, mEglContext);
            mEglContext = EGL10.EGL_NO_CONTEXT;
            mEglSurface = EGL10.EGL_NO_SURFACE;
            return false;
        }

        // Confirms the binding took effect by comparing against the thread's current context.
        if (mEglContext == null || !mEglContext.equals(egl.eglGetCurrentContext())) {
            TVKLogUtil.e(TAG, "--------initGL mEglContext not equal currentcontext -------");
            TVKLogUtil.e(TAG, "mEglContext not equal currentcontext : " + TVKGLUtil.getEGlErrorString(egl.eglGetError()));

            egl.eglDestroySurface(mEglDisplay, mEglSurface);
            egl.eglDestroyContext(mEglDisplay, mEglContext);
            mEglContext = EGL10.EGL_NO_CONTEXT;
            mEglSurface = EGL10.EGL_NO_SURFACE;
            return false;
        }

        TVKLogUtil.i(TAG, "--------initGL done-------");
        // mEgl is assigned only here, after every check has passed, so the other methods see a
        // non-null mEgl only after a successful initGL.
        mEgl = egl;
        return true;
    }

    public void destroyGL() {
        TVKLogUtil.i(TAG, "destroyGL");
        if (mEgl != null) {
            // Unbinds first so that the context and surface are not current when they are
            // destroyed.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglContext = EGL10.EGL_NO_CONTEXT;
            mEglSurface = EGL10.EGL_NO_SURFACE;
            mEgl = null;
        }
        TVKLogUtil.i(TAG, "--------destroyGL-------");
    }

    /**
     * Creates a window surface for a non-null Surface and a new 100x100 pbuffer otherwise. mEgl is
     * dereferenced without a check, so this needs a successful initGL. If creation throws or
     * yields no surface, it returns false and the old surface stays in place.
     */
    public boolean makeCurrent(Surface surface) {

        EGLSurface mSurface;
        try {
            if (surface == null) {
                int mSurAttrList[] = {EGL10.EGL_WIDTH, mbpWidth, EGL10.EGL_HEIGHT, mbpHeight, EGL10.EGL_NONE};
                mSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, configs[0], mSurAttrList);
            } else {
                mSurface = mEgl.eglCreateWindowSurface(mEglDisplay, configs[0], surface, null);
            }
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "--------initGL start, error when createWindowSurface-------" + e.toString());
            return false;
        }


        if (mSurface == EGL10.EGL_NO_SURFACE || mEglContext == EGL10.EGL_NO_CONTEXT) {
            TVKLogUtil.e(TAG, "--------initGL, eglCreateWindowSurface failed.-------");
            return false;
        } else {
            // The old surface is unbound before it is destroyed, and the context stays bound with
            // no surface during the swap.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, mEglContext);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);//destroy old

            mEglSurface = mSurface; //new
            // If this fails, the old surface has already been destroyed and mEglSurface holds the
            // new, unbound surface.
            if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                TVKLogUtil.e(TAG, "------- eglMakeCurrent failed -------");
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the current surface's real size, for example 100 for the initial pbuffer, or the
     * window's width after makeCurrent is given a Surface.
     */
    public int getWidth() {
        int[] value = new int[1];
        mEgl.eglQuerySurface(mEglDisplay, mEglSurface, EGL10.EGL_WIDTH, value);
        return value[0];
    }

    public int getHeight() {
        int[] value = new int[1];
        mEgl.eglQuerySurface(mEglDisplay, mEglSurface, EGL10.EGL_HEIGHT, value);
        return value[0];
    }

    /**
     * Under EGL this has no effect on a pbuffer surface; it presents frames only after makeCurrent
     * has installed a window surface.
     */
    public void swapbuffer() {
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }
}
