// Stands in for the Monet SDK's TPMonetEGLSurface: a window surface on a TPMonetEGLContext for the
// render model to draw into; made current on update, swapped after each frame.
package com.tencent.monet.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

public class TPMonetEGLSurface {
    private final TPMonetEGLContext eglContext;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public TPMonetEGLSurface(TPMonetEGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public void updateSurface(Surface windowSurface) {
        destroy();
        if (windowSurface == null || eglContext.getEglConfig() == null) {
            return;
        }
        surface = EGL14.eglCreateWindowSurface(eglContext.getEglDisplay(), eglContext.getEglConfig(), windowSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(eglContext.getEglDisplay(), surface, surface, eglContext.getEglContext());
        }
    }

    public int getWidth() {
        return query(EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return query(EGL14.EGL_HEIGHT);
    }

    private int query(int what) {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            return 0;
        }
        int[] value = new int[1];
        EGL14.eglQuerySurface(eglContext.getEglDisplay(), surface, what, value, 0);
        return value[0];
    }

    public boolean swapEglSurfaceBuffer() {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglSwapBuffers(eglContext.getEglDisplay(), surface);
    }

    public void destroy() {
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglContext.getEglDisplay(), surface);
        }
        surface = EGL14.EGL_NO_SURFACE;
    }
}
