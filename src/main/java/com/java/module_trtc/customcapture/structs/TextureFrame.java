/*
 * Plain mutable record naming an OpenGL texture together with its EGL context, size and
 * millisecond timestamp.
 */
package com.java.module_trtc.customcapture.structs;

import android.opengl.EGLContext;

public class TextureFrame {
    public EGLContext eglContext;
    public int textureId;
    public int width;
    public int height;
    public long timestampMs;
}
