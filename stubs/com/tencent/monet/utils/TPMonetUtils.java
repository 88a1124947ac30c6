// Stands in for the Monet SDK's TPMonetUtils: makes the external (OES) texture a camera/decoder
// frame is written to, with GLES20 on the current GL context.
package com.tencent.monet.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.monet.api.TPMonetDefine;
import com.tencent.monet.core.TPMonetTexture;

public class TPMonetUtils {

    public static TPMonetTexture genOESTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        TPMonetTexture texture = new TPMonetTexture();
        texture.mTextureId = textures[0];
        texture.mTextureType = TPMonetDefine.TEXTURE_TYPE_OES;
        texture.mFormat = TPMonetDefine.TEXTURE_FORMAT_RGBA;
        return texture;
    }
}
