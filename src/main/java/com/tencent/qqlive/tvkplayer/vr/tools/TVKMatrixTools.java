/*
 * Keeps one global, static set of OpenGL matrices built with android.opengl.Matrix: a model matrix
 * with a push/pop stack, a view matrix, a projection matrix and a texture transform. setInitStack
 * must run before any call that reads or changes mCurrMatrix, because that array is created there.
 * Camera calls fill mVMatrix, setPerspective fills mProjMatrix, and getFinalMatrix combines them
 * as projection × view × model. Every caller shares the same arrays without synchronization, and
 * several getters hand out the live arrays.
 */
package com.tencent.qqlive.tvkplayer.vr.tools;

import android.opengl.Matrix;
import android.os.Build;

/**
 * 矩阵处理工具类，提供基本的矩阵处理能力
 */

public class TVKMatrixTools {
    private static float[] mCurrMatrix; // 当前变换矩阵
    private static float[] mProjMatrix = new float[16];
    private static float[] mVMatrix = new float[16];
    private static float[] mStMatrix = new float[16];
    private static float[] mCurrentRotation = new float[16];
    private static float[] mCurrentRotationPost = new float[16];
    private static float[] mTempMatrix = new float[16];
    /**
     * Fixed depth of 10: an eleventh push without a pop, or a pop on an empty stack, throws
     * ArrayIndexOutOfBoundsException.
     */
    static float[][] mStack = new float[10][16]; // 保护变换矩阵的栈
    static int mStackTop = -1; // 栈顶索引
    static float[] mMVPMatrix = new float[16]; // 最后起作用的缩放旋转平移组合矩阵
    static float[] mMVPMatrixLast = new float[16]; // 最后一次组合矩阵的副本

    /**
     * 初始化当前变换矩阵
     */
    public static void setInitStack() {
        if (mCurrMatrix == null) {
            mCurrMatrix = new float[16];
        }
        // A rotation of 0 degrees yields the identity matrix.
        Matrix.setRotateM(mCurrMatrix, 0, 0, 1, 0, 0);
    }

    /**
     * Copies the current model matrix onto a new stack top; each push must be matched by a
     * popMatrix to restore it.
     */
    public static void pushMatrix() {
        mStackTop++;
        for (int i = 0; i < 16; i++) {
            mStack[mStackTop][i] = mCurrMatrix[i];
        }
    }

    public static void popMatrix() {
        for (int i = 0; i < 16; i++) {
            mCurrMatrix[i] = mStack[mStackTop][i];
        }
        mStackTop--;
    }

    /**
     * 设置沿XYZ轴移动
     */
    public static void translate(float x, float y, float z) {
        Matrix.translateM(mCurrMatrix, 0, x, y, z);
    }

    /**
     * 设置绕轴旋转
     */
    public static void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(mCurrMatrix, 0, angle, x, y, z);
    }

    /**
     * Replaces the model matrix with matrix × view matrix, discarding any earlier translate or
     * rotate.
     */
    public static void multiplyRotate(float[] matrix) {
        Matrix.multiplyMM(mCurrMatrix, 0, matrix, 0, mVMatrix, 0);

    }

    /**
     * 设置摄像机
     */
    public static void setCamera(float cx, // 摄像机位置x
                                 float cy, // 摄像机位置y
                                 float cz, // 摄像机位置z
                                 float tx, // 摄像机目标点x
                                 float ty, // 摄像机目标点y
                                 float tz, // 摄像机目标点z
                                 float upx, // 摄像机UP向量X分量
                                 float upy, // 摄像机UP向量Y分量
                                 float upz    // 摄像机UP向量Z分量
                                 ) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    /**
     * 设置摄像机
     */
    public static void rotateCamera(float[] rotationMatrix, float fRoll, float fPitch) {

        // The view becomes lookAt(origin, looking down -Z, up +Y) × roll about X × (sensor × pitch
        // about Y). Roll and pitch are in degrees and are applied with their signs negated.
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setLookAtM(mVMatrix, 0, 0, 0, 0, 0, 0, -1, 0, 1, 0);
        // camera is in center now

        Matrix.setIdentityM(mCurrentRotation, 0);
        Matrix.rotateM(mCurrentRotation, 0, -fRoll, 1, 0, 0);

        Matrix.setIdentityM(mCurrentRotationPost, 0);
        Matrix.rotateM(mCurrentRotationPost, 0, -fPitch, 0, 1, 0);


        // multiplyMM results must not overlap its inputs, so mTempMatrix holds each intermediate
        // before it is copied back.
        System.arraycopy(mCurrentRotationPost, 0, mTempMatrix, 0, 16);
        // The sensor rotation is multiplied by the pitch rotation, and the roll rotation is then
        // applied on top of it.
        Matrix.multiplyMM(mCurrentRotationPost, 0, rotationMatrix, 0, mTempMatrix, 0);
        Matrix.multiplyMM(mTempMatrix, 0, mCurrentRotation, 0, mCurrentRotationPost, 0);
        System.arraycopy(mTempMatrix, 0, mCurrentRotation, 0, 16);
        Matrix.multiplyMM(mTempMatrix, 0, mVMatrix, 0, mCurrentRotation, 0);
        System.arraycopy(mTempMatrix, 0, mVMatrix, 0, 16);

    }

    /**
     * 设置透视投影矩阵，仅在 API 14 及以上生效
     */
    public static void setPerspective(float fovy, // 观察视景体Y向夹角
                                      float aspect,// 观察视景体aspect
                                      float znear, // 观察视景体的最近距离
                                      float zfar    // 观察视景体的最远距离
    ) {

        // Below API 14, mProjMatrix is left as before (all zeros if never set), which makes
        // getFinalMatrix return zeros.
        if (Build.VERSION.SDK_INT >= 14) {
            Matrix.perspectiveM(mProjMatrix, 0, fovy, aspect, znear, zfar);
        }
    }

    /**
     * 获取矩阵
     */
    public static float[] getFinalMatrix() {
        // The product order is projection × view × model; a copy of the result is also kept in
        // mMVPMatrixLast.
        Matrix.multiplyMM(mTempMatrix, 0, mVMatrix, 0, mCurrMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mTempMatrix, 0);
        System.arraycopy(mMVPMatrix, 0, mMVPMatrixLast, 0, 16);
        return mMVPMatrix;
    }

    /**
     * Returns mMVPMatrix itself, not mMVPMatrixLast, so the next getFinalMatrix changes what
     * callers hold.
     */
    public static float[] getLastMVP() {
        return mMVPMatrix;
    }

    /**
     * Copies 16 floats, so the caller may reuse its array afterwards.
     */
    public static void setSTMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, mStMatrix, 0, 16);
    }

    public static float[] getSTMatrix() {
        return mStMatrix;
    }

    /**
     * Returns the live model matrix (null before setInitStack), so edits by the caller change the
     * shared state.
     */
    public static float[] getMMatrix() {
        return mCurrMatrix;
    }

}
