/*
 * Static OpenGL ES 2.0 helpers for the VR renderer: compiling shaders, linking them into a
 * program, creating an external OES texture, and turning GL error flags into log lines. Shader ids
 * from compileShader are meant to be passed to createAndLinkProgram. Compile and link failures
 * free the GL object and throw RuntimeException, so callers get a usable id or an exception, never
 * 0. Every method issues GL calls and so needs a current GL context on the calling thread.
 */
package com.tencent.qqlive.tvkplayer.vr.vrtools.utils;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKGLUtil {

    private static final String TAG = "MediaPlayerMgr[TVKGLUtil.java]";

    /**
     * One shared identity matrix for callers to copy from or pass as input; the array is public
     * and writable, so writing into it changes it for every user.
     */
    public static final float[] sIdentityMatrix;

    static{
        sIdentityMatrix = new float[16];
        Matrix.setIdentityM(sIdentityMatrix, 0);
    }


    /**
     * Drains every pending error flag, since GL can hold several at once and each glGetError call
     * clears only one of them.
     */
    public static void glCheck(String op){
        int error;
        while ((error = GLES20.glGetError())!=GLES20.GL_NO_ERROR){
            // Below API 14 the message carries no description, only the op name.
            String errorstring = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? getEGlErrorString(error) : "";
            TVKLogUtil.e(TAG, op + ": glError " + errorstring);
        }
    }

    /**
     * 编译shader
     *
     * @param shaderType shader类型
     * @param src shader源代码
     * @return shader实例
     */
    public static int compileShader(int shaderType, String src) {
        int shader;

        // glCreateShader returns 0 when it fails, for example on an invalid type or with no
        // current context.
        shader = GLES20.glCreateShader(shaderType);
        if (0 != shader) {
            GLES20.glShaderSource(shader, src);
            GLES20.glCompileShader(shader);

            int[] compileResult = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileResult, 0);
            if (0 == compileResult[0]) {
                //当没有成功编译shader，释放shader资源
                TVKLogUtil.e(TAG, "compiling shader: " + GLES20.glGetShaderInfoLog(shader));
                // Deleting the failed shader and zeroing the id lets the single check below cover
                // both a create and a compile failure.
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        if (shader == 0) {
            throw new RuntimeException("creating shader error.");
        }

        return shader;
    }

    /**
     * 创建并链接程序
     *
     * @param vertexShader 顶点shader实例
     * @param fragmentShader 片段shader实例
     * @param attribNames 按下标依次绑定的attribute名称，可为null
     * @return program实例
     */
    public static int createAndLinkProgram(int vertexShader, int fragmentShader,
            String[] attribNames) {
        // Attribute locations must be bound before glLinkProgram, because bindings take effect
        // only at link time; names {"aPosition","aTexCoord"} get locations 0 and 1.
        int program;

        program = GLES20.glCreateProgram();
        if (0 != program) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            if (null != attribNames) {
                final int size = attribNames.length;
                for (int i = 0; i < size; i++) {
                    GLES20.glBindAttribLocation(program, i, attribNames[i]);
                }
            }
            GLES20.glLinkProgram(program);

            int[] linkResult = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkResult, 0);
            if (0 == linkResult[0]) {
                //当没有成功链接program，释放program资源
                TVKLogUtil.e(TAG, "compiling program error " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Catches both a failed glCreateProgram and a failed link, since the link branch zeroes
        // the id after deleting the program.
        if (program == 0) {
            TVKLogUtil.e(TAG, "creating program error.");
            throw new RuntimeException("creating program error!");
        }
        return program;
    }

    /**
     * 生成OES纹理
     *
     * @return OES纹理ID
     */
    public static int generateOESTexture() {
        // Leaves the new texture bound to unit 0 as the active unit, so later texture calls on
        // GL_TEXTURE_EXTERNAL_OES act on it until something else is bound.
        int[] textureObj;

        textureObj = new int[1];
        GLES20.glGenTextures(1, textureObj, 0);

        //将纹理单元0作为当前激活的纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        //把textureObj[0]以GLES11Ext.GL_TEXTURE_EXTERNAL_OES类型绑定到0号纹理单元上
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureObj[0]);

        //设置纹理参数
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        // Shrinking uses nearest sampling and magnifying uses linear filtering; no wrap mode is
        // set here.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        return textureObj[0];
    }

    /**
     * 获取openGL ES 错误描述
     * @param error 错误码
     * @return 错误描述
     */
    @TargetApi(14)
    public static String getEGlErrorString(int error) {
        // On API 14 and later the text comes from GLUtils; earlier versions get "err: " plus the
        // raw code.
        String msg;
        if(Build.VERSION.SDK_INT >= 14){
            msg = GLUtils.getEGLErrorString(error);
        }else{
            msg = "err: " + error;
        }
        return msg;
    }


    /**
     * Unlike glCheck, this reads only one error flag per call and logs at info level even with no
     * error. It returns the description with the tag appended, e.g. "Render ERROR INVALID_VALUE in
     * draw".
     */
    public static String checkError(String mTag) {
        int check = GLES20.glGetError();
        String des = "";
        if(check == GLES20.GL_NO_ERROR){
            des =  "Render No ERROR in ";
        }else if(check == GLES20.GL_INVALID_ENUM){
            des = "Render ERROR INVALID_ENUM in ";
        }else if(check == GLES20.GL_INVALID_VALUE){
            des = "Render ERROR INVALID_VALUE in ";
        }else if(check == GLES20.GL_INVALID_OPERATION){
            des = "Render ERROR INVALID_OPERATION in ";
        }else if(check == GLES20.GL_OUT_OF_MEMORY){
            des = "Render ERROR OUT_OF_MEMORY in ";
        }else{
            des = "Unknown ERROR in ";
        }
        TVKLogUtil.i(TAG, des+mTag);
        return des+mTag;
    }
}
