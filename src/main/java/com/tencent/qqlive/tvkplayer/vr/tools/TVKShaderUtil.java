/*
 * Compiles GLES 2.0 shaders and links them into a program, returning 0 on failure after logging
 * and deleting the objects it created. createProgram loads the vertex shader and then the fragment
 * shader through loadShader, then attaches both and links them. checkGlError turns a pending GL
 * error into an exception. As with any GL call, these need a current GL context on the calling
 * thread.
 */
package com.tencent.qqlive.tvkplayer.vr.tools;

import android.opengl.GLES20;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * Shader辅助类，加载/校验shader
 */
public class TVKShaderUtil {
    /**
     * 加载shader
     */
    public static int loadShader(int shaderType, String source) {
        // glCreateShader returns 0 on failure, and that 0 is passed straight back.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile is logged without the shader info log, and 0 is returned after the
            // shader is deleted.
            if (compiled[0] == 0) {
                TVKLogUtil.e("TVKPlayer", "Could not compile shader " + shaderType + ":");
                TVKLogUtil.e("TVKPlayer", "Could not compile shader " + shaderType + ":");
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = TVKShaderUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        int pixelShader = TVKShaderUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The vertex shader created above is deleted on this path.
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            // checkGlError throws, so a GL error after either attach escapes createProgram as a
            // RuntimeException.
            TVKShaderUtil.checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader);
            TVKShaderUtil.checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // On a failed link, the program and both shaders are deleted. On success, both shaders
            // stay alive and attached to the returned program.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                TVKLogUtil.e("MediaPlayerMgr", "Could not link program: ");
                TVKLogUtil.e("MediaPlayerMgr", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(pixelShader);
                program = 0;
            }
        }
        return program;
    }

    /**
     * openGL error检查
     */
    public static void checkGlError(String op) {
        int error;
        // The loop throws on the first error it reads, so at most one error is logged and any
        // others remain queued in GL.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            TVKLogUtil.e("TVKPlayer", "ES20_ERROR " + op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
