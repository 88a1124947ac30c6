// Stands in for the Monet SDK's TPMonetData (a texture with its pixel format, the unit passed between
// effect models), not served by any registry: the fields and format names the callers use.
package com.tencent.monet.core;


public class TPMonetData {

    /** Same names as TPMonetProtocol.DataFormat, which callers map by name. */
    public enum TPMonetDataFormat {
        RGBA,
        LUMINANCE,
        LUMINANCE_ALPHA,
        OES
    }

    public TPMonetTexture mTexture;
    public TPMonetDataFormat mFormat = TPMonetDataFormat.RGBA;
}
