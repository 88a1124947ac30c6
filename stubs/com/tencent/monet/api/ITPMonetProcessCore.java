// Stands in for the Monet SDK's ITPMonetProcessCore (the GL context that effect models run on), not
// served by any registry: the methods the project-held TPMonetProcessCore implements.
package com.tencent.monet.api;

import android.opengl.EGLContext;

public interface ITPMonetProcessCore {
    EGLContext init(EGLContext eglContext);

    ITPMonetProcessModel createProcessModel();

    ITPMonetRenderModel createRenderModel();

    ITPMonetPlugin createMonetPlugin(int pluginType);

    void deinit();

    void runOnEglContext(Runnable runnable, boolean block);
}
