// Stands in for the Monet SDK's ITPMonetRenderModel (draws a texture to a surface), not served by
// any registry: the methods the project-held TPMonetRenderModel implements.
package com.tencent.monet.api;

import android.view.Surface;

import com.tencent.monet.core.TPMonetData;
import com.tencent.monet.core.TPMonetTexture;

public interface ITPMonetRenderModel {
    void setSurface(Surface surface);

    void render(TPMonetTexture texture);

    void render(TPMonetData monetData);

    long getRenderTime();

    void release();
}
