/*
 * Declares the camera operations the QR scanner relies on. They cover opening and closing a
 * camera, starting and stopping a preview on a texture, and fetching single preview frames. They
 * also cover zooming and mapping a rectangle drawn in the visible view onto the camera's preview
 * image.
 */
package com.tencent.solromex.social.module.qrcode.camera;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

public interface CameraController {
    /**
     * 打开相机, cameraId 由 CameraManager 统一选择
     */
    void openCamera(int facing);

    /**
     * 检查相机是否打开成功
     */
    boolean isOpen();

    /**
     * 关闭相机
     */
    void closeCamera();

    /**
     * In CameraDevice this is true only between a started preview and the next stopPreview or
     * closeCamera.
     */
    boolean isPreviewing();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 设置可视区域大小
     */
    void setVisibleSize(Point visibleSize);

    /**
     * 开始预览, surface 不为 null 时作为预览纹理
     */
    void startPreview(SurfaceTexture surface) throws IOException;

    /**
     * 请求一帧预览数据
     */
    void requestOneShotPreview(Camera.PreviewCallback callback);

    /**
     * 获取相机的旋转角度
     */
    int getRotation();

    /**
     * 获取选中的相机预览尺寸
     */
    Point getCameraResolution();

    /**
     * 获取缩放到覆盖可视区域后的预览分辨率
     */
    Point getPreviewResolution();

    /**
     * ratio is a zoom ratio to move toward, not a zoom index; CameraDevice maps it to a listed
     * index.
     */
    void zoomTo(int ratio);

    /**
     * 将可视区中的区域转换为相机预览区域的内容
     * <p>
     * 比如扫码区域
     */
    RectF convertVisibleRect(RectF visibleRect);

}
