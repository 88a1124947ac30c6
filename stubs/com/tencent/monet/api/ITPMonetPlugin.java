// Stands in for the Monet SDK's ITPMonetPlugin (a texture source such as OES-to-2D), not served by
// any registry: the methods the project-held TPMonetOES2CommonPlugin implements.
package com.tencent.monet.api;

import com.tencent.monet.core.TPMonetTexture;

public interface ITPMonetPlugin {
    TPMonetTexture createTexture(String name, int format, int width, int height);

    void setOutputTexture(TPMonetTexture texture);

    void newFrameAvailable(TPMonetTexture texture);

    void setParams(Object obj);

    void release();

    void setEventCallback(ITPMonetEventCallback callback);
}
