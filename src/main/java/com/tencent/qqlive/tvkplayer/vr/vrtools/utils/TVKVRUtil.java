/*
 * Converts a rotation-vector sensor reading into a 4x4 rotation matrix for the VR camera, taking
 * the screen orientation into account. For 90 and 270 degrees the axes are remapped through a
 * scratch matrix. For 0 and 180 the matrix is written directly. Every case ends with a 90 degree
 * turn about x.
 */
package com.tencent.qqlive.tvkplayer.vr.vrtools.utils;

import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

public class TVKVRUtil {

    private static final String TAG = "MediaPlayerMgr";
    /**
     * Scratch matrix shared by all calls; it holds the unremapped result only until
     * remapCoordinateSystem writes the output.
     */
    private static float[] mTmp = new float[16];

    public static void sensorRotationVector2Matrix(float[] sensorRotationVector,
            int screenRotation,   //当前屏幕方向
            float[] rotationMatrixOut) {
        switch(screenRotation) {
            //默认竖向（手机上边朝上）
            case Surface.ROTATION_90:  //  上边向左旋转(手机左边朝上)
                SensorManager.getRotationMatrixFromVector(mTmp, sensorRotationVector);

                //将刚计算出来的变换矩阵mTmp，通过下面方法变换，给到rotationMatrixOut矩阵(相当于手机转90度)
                SensorManager.remapCoordinateSystem(mTmp,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        rotationMatrixOut);
                break;
            // 180 is handled like 0, with no axis remap.
            case Surface.ROTATION_180: // 上边向下(手机上下颠倒,即不变)
                SensorManager.getRotationMatrixFromVector(rotationMatrixOut, sensorRotationVector);
                break;
            case Surface.ROTATION_270: // 手机倒向右边
                SensorManager.getRotationMatrixFromVector(mTmp, sensorRotationVector);

                SensorManager.remapCoordinateSystem(mTmp,
                        SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X,
                        rotationMatrixOut);
                break;
            case Surface.ROTATION_0:   //默认：自然放置
                SensorManager.getRotationMatrixFromVector(rotationMatrixOut, sensorRotationVector);
                break;
            // An unknown rotation leaves the output as it was, but it still gets the x rotation
            // below.
            default:
                break;
        }

        // Runs after every case and turns the result 90 degrees about the x axis.
        Matrix.rotateM(rotationMatrixOut, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

}
