/*
 * Draws one texture into a framebuffer as a full-viewport quad, using a GLES 2.0 program whose
 * fragment shader is built for either an ordinary 2D texture or an OES external texture. Each
 * render overload first checks whether the program matches the requested texture type. When it
 * does not, initShader rebuilds the program and caches its locations and the default coordinate
 * buffers. drawTexture then clears the target, binds the texture to unit 0 and draws a four-vertex
 * triangle strip. All calls need a current GL context on the calling thread, and destroy deletes
 * the program.
 */
package com.tencent.monet.gles;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.monet.utils.TPMonetLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TPMonetTextureRenderer {
    public static final String TAG = "[Monet]TPMonetTextureRenderer";
    private Context mContext;
    /**
     * Stays -1 until initShader succeeds; render refuses to draw while this is not positive.
     */
    private int mProgram = -1;
    private int mTextureAddr;
    private int mTextureCoordAddr;
    private int mVertexCoordAddr;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;

    /**
     * Together with mTextureType this decides when render rebuilds the program: it rebuilds when
     * this is false or the requested type differs from the stored one.
     */
    private boolean mInited = false;
    private int mTextureType = 10000;

    /**
     * Listed in the same vertex order as mVertexCoords, so each corner of the strip samples the
     * matching texture corner, with no flip.
     */
    private float mTextureCoords[] = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    /**
     * Clip-space corners ordered bottom-left, top-left, bottom-right, top-right, which as a
     * triangle strip covers the whole viewport with two triangles.
     */
    private float mVertexCoords[] = {
            -1.0f, -1.0f,
            -1.0f,  1.0f,
            1.0f, -1.0f,
            1.0f,  1.0f,
    };

    /**
     * The first slot takes the extension directive and the second the sampler declaration, because
     * in GLSL ES an extension line has to come before other code such as the precision statement.
     */
    private String mFragmentShader = "%s\n" +
            "precision mediump float;\n" +
            "%s\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "    vec4 color = texture2D(vTexture, v_TexCoordinate);\n" +
            "    gl_FragColor = color;\n" +
            "}";
    private String mVertexShader = "attribute vec4 vPosition;\n" +
            "attribute vec4 vTexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "    v_TexCoordinate = vTexCoordinate.xy;\n" +
            "    gl_Position = vPosition;\n" +
            "}";

    public TPMonetTextureRenderer(Context context) {
        mContext = context;
        mInited = false;
    }

    /**
     * Unknown types fall back to sampler2D. On a non-positive program id it returns false before
     * touching the locations or buffers.
     */
    private boolean initShader(int textureType) {
        String fragmentShader = "";
        // 10001: 2D texture, 10002: OES external texture
        if (textureType == 10001) {
            fragmentShader = String.format(mFragmentShader, "", "uniform sampler2D vTexture;");
        } else if (textureType == 10002) {
            fragmentShader = String.format(mFragmentShader, "#extension GL_OES_EGL_image_external : require", "uniform samplerExternalOES vTexture;");
        } else {
            fragmentShader = String.format(mFragmentShader, "", "uniform sampler2D vTexture;");
        }
        // Deletes the previous program, so switching texture types does not leave programs behind.
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
        }
        mProgram = TPMonetGLShaderUtils.createProgramWithShader(mVertexShader, fragmentShader);
        if (mProgram <= 0) {
            TPMonetLog.e(TAG, "Program create error! program = "+mProgram);
            return false;
        }

        GLES20.glUseProgram(mProgram);

        mTextureAddr = GLES20.glGetUniformLocation(mProgram, "vTexture");
        mTextureCoordAddr = GLES20.glGetAttribLocation(mProgram, "vTexCoordinate");
        mVertexCoordAddr = GLES20.glGetAttribLocation(mProgram, "vPosition");

        // glVertexAttribPointer reads these buffers from native code, so they must be direct and
        // in native byte order; 8 floats at 4 bytes each take 32 bytes.
        ByteBuffer byteBufferVertex = ByteBuffer.allocateDirect(mVertexCoords.length * 4);
        byteBufferVertex.order(ByteOrder.nativeOrder());
        mVertexBuffer = byteBufferVertex.asFloatBuffer();
        mVertexBuffer.put(mVertexCoords);
        // Rewinds so GL reads from the first coordinate rather than the end left by put.
        mVertexBuffer.position(0);

        ByteBuffer byteBufferTexture = ByteBuffer.allocateDirect(mTextureCoords.length * 4);
        byteBufferTexture.order(ByteOrder.nativeOrder());
        mTextureBuffer = byteBufferTexture.asFloatBuffer();
        mTextureBuffer.put(mTextureCoords);
        mTextureBuffer.position(0);
        TPMonetLog.i(TAG, "Program create, program = "+mProgram);
        return true;
    }

    public  void render(int textureId, int textureType, int outWidth, int outHeight) {
        render(textureId, textureType, outWidth, outHeight, 0);
    }

    /**
     * The four-argument overload passes 0 for fb. Example: a type 10002 call after 10001 calls
     * rebuilds the program once, and later 10002 calls reuse it.
     */
    public  void render(int textureId, int textureType, int outWidth, int outHeight, int fb) {
        if (mInited == false || textureType != mTextureType) {
            if (initShader(textureType)) {
                mInited = true;
            } else {
                mInited = false;
            }
            // On failure mInited stays false, so the next call with the same type tries to build
            // the program again.
            mTextureType = textureType;

        }
        if (mProgram <= 0) {
            TPMonetLog.e(TAG, "Program  error! no draw!");
            return;
        }
        drawTexture(textureId, textureType, outWidth, outHeight, fb, mVertexBuffer, mTextureBuffer);
    }

    /**
     * Null buffers fall back to the defaults; a caller's buffer must hold four vertices of two
     * floats each, positioned at its start.
     */
    public  void render(int textureId, int textureType,
                        int outWidth, int outHeight, int fb,
                        FloatBuffer vertexBuffer, FloatBuffer textureBuffer)
    {
        if (mInited == false || textureType != mTextureType) {
            if (initShader(textureType)) {
                mInited = true;
            } else {
                mInited = false;
            }
            mTextureType = textureType;

        }
        if (mProgram <= 0) {
            TPMonetLog.e(TAG, "Program  error! no draw!");
            return;
        }

        if (vertexBuffer == null) {
            vertexBuffer = mVertexBuffer;
        }
        if (textureBuffer == null) {
            textureBuffer = mTextureBuffer;
        }
        drawTexture(textureId, textureType, outWidth, outHeight, fb, vertexBuffer, textureBuffer);
    }

    private void drawTexture(int textureId, int textureType, int outWidth, int outHeight, int fb, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(36160, fb);

        // Clears to transparent black, so areas the quad does not cover stay empty.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Maps clip space onto the whole output size, so the quad fills outWidth by outHeight.
        GLES20.glViewport(0, 0, outWidth, outHeight);

        // Selects the program on every draw, so the draw does not depend on which program was
        // current before.
        GLES20.glUseProgram(mProgram);

        GLES20.glEnableVertexAttribArray(mVertexCoordAddr);
        GLES20.glVertexAttribPointer(mVertexCoordAddr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (textureType == 10001) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        } else if (textureType == 10002) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        // Points the sampler at unit 0, the unit activated just above.
        GLES20.glUniform1i(mTextureAddr, 0);

        GLES20.glEnableVertexAttribArray(mTextureCoordAddr);
        GLES20.glVertexAttribPointer(mTextureCoordAddr, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the attributes and binding framebuffer 0 again leaves that state off for later
        // GL work in the same context.
        GLES20.glDisableVertexAttribArray(mVertexCoordAddr);
        GLES20.glDisableVertexAttribArray(mTextureCoordAddr);
        GLES20.glBindFramebuffer(36160, 0);
    }

    public void destroy() {
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
        }
    }
}
