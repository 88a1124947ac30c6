/*
 * Drives an android.hardware.Camera for QR scanning and keeps all of its geometry in one
 * CameraState. openCamera opens the camera chosen by CameraManager and records whether its
 * rotation swaps width and height; it then applies the focus mode, zoom limits and preview format.
 * setVisibleSize picks a supported preview size whose aspect ratio is close to the view's, plus
 * the scale that makes that size cover the view. startPreview applies the size, computing it first
 * if it is still missing, and starts delivering frames; zoomTo also needs a running preview, and
 * requestOneShotPreview needs an open camera. convertVisibleRect uses the stored sizes, scale and
 * rotation flag to map a scan frame drawn on screen into camera pixel coordinates, so it is
 * meaningful only after those sizes exist.
 */
package com.tencent.solromex.social.module.qrcode.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import cn.finalteam.toolsfinal.StringUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.qrcode.manager.CameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 相机设备类，封装了扫码相机的打开、预览、缩放等操作
 */
@SuppressWarnings("deprecation")
public class CameraDevice implements CameraController {
    /**
     * 主要属性有：
     * 可视分辨率（可视区域分辨率）
     * 选中的相机预览尺寸
     * 相机预览分辨率
     * 是否为相机分辨率对调（宽高反过来了）
     */
    private CameraState state = new CameraState();
    /**
     * Null until openCamera obtains a camera, and null again after closeCamera; isOpen and most
     * operations test it before touching the device.
     */
    private android.hardware.Camera camera;

    /**
     * Only a previewing camera is closed first. rotation and rotated are written as soon as an
     * open result exists, even when its camera turns out to be null. Focus mode and preview format
     * go into one Parameters object and take effect together in the final setParameters call;
     * initZoom only reads the device and fills zoom state.
     */
    @Override
    public void openCamera(int facing) {
        // 正在预览时先关闭相机
        if (state.previewing) {
            Log.e("QrScanCamera", "in opening, previewing");
            closeCamera();
        }

        int cameraId = CameraManager.findCameraId();
        long t = System.currentTimeMillis();

        CameraManager.CameraOpener.CameraOpenResult openCameraRes = CameraManager.openCamera(cameraId, facing);
        if (openCameraRes == null) {
            Logger.e("QrScanCamera", "in open(), openCameraRes == null");
            return;
        }
        // 记录相机旋转角度，非 0/180 时宽高对调
        state.rotation = openCameraRes.rotation;
        // Rotations of 90 or 270 set rotated, which makes size matching and coordinate mapping
        // swap width and height; 0 or 180 leave it false.
        state.rotated = state.rotation % 180 != 0;

        Logger.i("QrScanCamera", String.format(Locale.CHINA, "open camera done, cameraId=[%d] costTime=[%d] rotation=[%b]",
                cameraId, System.currentTimeMillis() - t, state.rotated));

        camera = openCameraRes.camera;
        if (camera == null) {
            Logger.e("QrScanCamera", "");
            return;
        }

        // 设置对焦模式和缩放范围
        Camera.Parameters parameters = camera.getParameters();
        setScanFocus(parameters);
        initZoom();

        // 设置预览数据格式
        List<Integer> formatList = parameters.getSupportedPreviewFormats();
        Logger.i("QrScanCamera", "supportPreviewFormat: " + formatList);

        boolean useNV21 = false;
        boolean useYV12 = false;

        // 优先 NV21，其次 YV12，否则取第一个支持的格式
        if (formatList.contains(ImageFormat.NV21)) {
            useNV21 = true;
        } else {
            if (formatList.contains(ImageFormat.YV12)) {
                useYV12 = true;
            }
        }

        if (useNV21) {
            Logger.i("QrScanCamera", "Preview support NV21");
            parameters.setPreviewFormat(ImageFormat.NV21);
        } else if (useYV12) {
            Logger.i("QrScanCamera", "Preview not support NV21, but support YV12");
            parameters.setPreviewFormat(ImageFormat.YV12);
        } else {
            // If the supported list is empty, get(0) throws IndexOutOfBoundsException out of
            // openCamera.
            Logger.i("QrScanCamera", "Preview not support NV21 and YV12. Use format: " + formatList.get(0));
            parameters.setPreviewFormat(formatList.get(0));
        }

        camera.setParameters(parameters);
    }


    @Override
    public boolean isOpen() {
        return camera != null;
    }

    @Override
    public void closeCamera() {
        // Clears the preview callback before stopping, so no further frames are delivered to it,
        // then releases the device. rotated is cleared even when no camera is open, while
        // rotation, the computed resolutions and the zoom indices are kept.
        Logger.i("QrScanCamera", "close(), previewing " + state.previewing);

        if (camera != null) {
            long t = System.currentTimeMillis();
            camera.setPreviewCallback(null);
            camera.stopPreview();

            state.previewing = false;

            Logger.i("QrScanCamera", "stopPreview costTime " + (System.currentTimeMillis() - t));

            t = System.currentTimeMillis();
            camera.release();

            camera = null;

            Logger.i("QrScanCamera", "camera.close() costTime " + (System.currentTimeMillis() - t));
        }

        // 关闭相机时重置对调标记
        state.rotated = false;
    }

    /**
     * 开始预览
     *
     * @param surface 不为 null 时设置为预览纹理
     */
    @Override
    public void startPreview(SurfaceTexture surface) throws IOException {
        // Does nothing without a camera or while already previewing. When cameraResolution is
        // still null it is computed here from visibleResolution, which must already have been set.
        // The chosen size is in the camera's own orientation and is passed unswapped to
        // setPreviewSize.
        if (camera != null && !state.previewing) {
            // 1. 设置预览纹理
            if (surface != null) {
                camera.setPreviewTexture(surface);
            }

            // 2. 尚未计算分辨率时，根据可视区域计算
            if (state.cameraResolution == null) {
                state.cameraResolution = chooseCameraResolution(state.visibleResolution);
                state.previewResolution = computePreviewResolution(state.cameraResolution);
            }

            Logger.d("QrScanCamera", "startPreview() => cameraResolution：" + state.cameraResolution);
            Logger.d("QrScanCamera", "startPreview() => previewResolution：" + state.previewResolution);
            Logger.d("QrScanCamera", "startPreview() => visibleResolution：" + state.visibleResolution);

            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(state.cameraResolution.x, state.cameraResolution.y);
            camera.setParameters(parameters);

            // 3. 开始预览
            camera.startPreview();

            state.previewing = true;
        }
    }

    @Override
    public boolean isPreviewing() {
        return state.previewing;
    }

    @Override
    public void stopPreview() {
        // Unlike closeCamera, this keeps the camera open and its preview callback registered, so
        // startPreview can resume the same device.
        if (camera != null) {
            camera.stopPreview();
            state.previewing = false;
        }
    }

    /**
     * 设置可视区域大小，并据此计算相机预览尺寸和预览分辨率
     */
    @Override
    public void setVisibleSize(Point visibleSize) {
        // Copies the point, so later changes to the caller's object do not alter the stored size.
        // Size selection reads the camera's parameters and the rotated flag, so it needs an open
        // camera. Any failure is only logged, and startPreview recomputes the sizes only if
        // cameraResolution is still null.
        state.visibleResolution = new Point(visibleSize);
        Logger.d("QrScanCamera", "setVisibleSize() => set visible resolution: " + state.visibleResolution);

        try {
            state.cameraResolution = chooseCameraResolution(state.visibleResolution);
            state.previewResolution = computePreviewResolution(state.cameraResolution);
        } catch (Exception e) {
            Logger.e("QrScanCamera", "setVisibleSize() => set preview size: " + e.getMessage());
        }
    }

    @Override
    public void requestOneShotPreview(Camera.PreviewCallback callback) {
        if (camera != null) {
            try {
                // Registers a callback for the next preview frame only. A RuntimeException from
                // the camera is logged rather than thrown.
                camera.setOneShotPreviewCallback(callback);
            } catch (RuntimeException e) {
                Logger.e("QrScanCamera", "takeOneShot() " + e.getMessage());
            }
        }
    }

    @Override
    public int getRotation() {
        return state.rotation;
    }

    @Override
    public Point getCameraResolution() {
        return state.cameraResolution;
    }

    @Override
    public Point getPreviewResolution() {
        return state.previewResolution;
    }

    private boolean isRotated() {
        return state.rotated;
    }

    // ==========================
    private Point chooseCameraResolution(Point visibleSize) {
        // The raw parameter string is used only to check that the camera reports a size list; the
        // actual choice comes from getSupportedPreviewSizes. findNearestPreviewSize never returns
        // null, so the multiple-of-8 fallback runs only when neither key is present. Example: a
        // visible 1081x1919 gives 1080x1912, taken in the view's orientation without swapping.
        Camera.Parameters parameters = camera.getParameters();

        // 获取camera支持的values
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        Point cameraResolution = null;
        if (previewSizeValueString != null) {
            Logger.d("QrScanCamera", "preview-size-value parameter: " + previewSizeValueString);
            cameraResolution = findNearestPreviewSize(parameters, visibleSize);
        }

        // 如果没有找到合适的尺寸，按可视区域取 8 的倍数
        if (cameraResolution == null) {
            cameraResolution = new Point(
                    (visibleSize.x >> 3) << 3,
                    (visibleSize.y >> 3) << 3);
        }

        return cameraResolution;
    }

    /**
     * Sorts larger areas first by comparing the second area against the first. For example,
     * 1920x1080 (area 2073600) sorts before 1280x720 (area 921600).
     */
    private static class PreviewSizeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // 按照尺寸大小降序排列
            return compareByArea((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareByArea(Camera.Size s1, Camera.Size s2) {
            int area1 = s1.width * s1.height;
            int area2 = s2.width * s2.height;
            return Integer.compare(area2, area1);
        }
    }

    /**
     * 根据可视区域选择宽高比最接近的预览尺寸
     */
    private Point findNearestPreviewSize(Camera.Parameters parameters, Point visibleSize) {
        // 支持的预览集合
        List<Camera.Size> supportPreviewSizeList = new ArrayList<>(parameters.getSupportedPreviewSizes());

        // 按面积降序排列，并去掉最大的尺寸
        Collections.sort(supportPreviewSizeList, new PreviewSizeComparator());
        // Drops the single largest supported size. With one supported size the list becomes empty
        // and the default preview size is used; with none, remove(0) throws.
        supportPreviewSizeList.remove(0);

        Point bestMatchPreviewSize = null;
        // A zero view height makes this ratio infinite or NaN. No difference then beats the
        // starting infinity, so unless a size matches exactly, the default size is returned.
        float viewRatio = (float) visibleSize.x / visibleSize.y;

        Logger.d("QrScanCamera",
                String.format(Locale.CHINA, "findNearestPreviewSize() => visible.x: %d, visible.y: %d, ratio: %f",
                        visibleSize.x, visibleSize.y, viewRatio));


        float difference = Float.POSITIVE_INFINITY;
        for (Camera.Size previewSize : supportPreviewSizeList) {
            int previewSizeX = previewSize.width;
            int previewSizeY = previewSize.height;

            Logger.d("QrScanCamera",
                    String.format(Locale.CHINA, "findNearestPreviewSize() => supportPreviewSize => x: %d，y: %d",
                            previewSizeX, previewSizeY));

            // 相机方向对调时，按短边、长边与可视区域比较
            int expectSizeX = previewSizeX;
            int expectSizeY = previewSizeY;
            // Example: with a rotated camera and a 1080x1920 view, a supported 1920x1080 is
            // compared as 1080x1920. It matches exactly and is returned as 1920x1080, still in
            // camera orientation.
            if (isRotated()) {
                expectSizeX = Math.min(previewSizeX, previewSizeY);
                expectSizeY = Math.max(previewSizeX, previewSizeY);
            }

            Logger.d("QrScanCamera",
                    String.format(Locale.CHINA, "findNearestPreviewSize() => maybeFlippedSize => x: %d, y: %d",
                            expectSizeX, expectSizeY));

            // The exact-size check runs before the area filter, so an exactly matching size is
            // used even when it is smaller than 640x480.
            if (expectSizeX == visibleSize.x && expectSizeY == visibleSize.y) {
                bestMatchPreviewSize = new Point(previewSizeX, previewSizeY);
                Logger.i("QrScanCamera", "findNearestPreviewSize() => Found preview size exactly matching screen size:" + bestMatchPreviewSize);
                // 找到和可视区域相同的尺寸，直接返回
                return bestMatchPreviewSize;
            }

            // 面积小于 640*480 的尺寸不使用
            int previewArea = previewSizeX * previewSizeY;
            if (previewArea < 640 * 480) {
                continue;
            }

            // 取宽高比与可视区域差距最小的尺寸
            float previewRatio = (float) expectSizeX / expectSizeY;
            float newDiff = Math.abs(previewRatio - viewRatio);
            // Strict less-than keeps the first of equal differences, which after the sort is the
            // larger size. For a rotated 1080x2160 view (ratio 0.5), 1920x1080 and 1280x720 both
            // differ by 0.0625, so 1920x1080 wins.
            if (newDiff < difference) {
                bestMatchPreviewSize = new Point(previewSizeX, previewSizeY);
                difference = newDiff;
            }

            Logger.i("QrScanCamera", String.format(Locale.CHINA,
                    "findNearestPreviewSize() => diff: %f  newDiff: %f  w: %d  h: %d",
                    difference, newDiff, previewSizeX, previewSizeY));
        }

        if (bestMatchPreviewSize == null) {
            // 没有合适的尺寸时使用相机默认预览尺寸
            Camera.Size defaultSize = parameters.getPreviewSize();
            bestMatchPreviewSize = new Point(defaultSize.width, defaultSize.height);
            Logger.i("QrScanCamera", "findNearestPreviewSize() => no suitable preview size, use default: " + bestMatchPreviewSize);
        }

        Logger.i("QrScanCamera", "findNearestPreviewSize() => found best approximate preview size: " + bestMatchPreviewSize);
        return bestMatchPreviewSize;
    }

    /**
     * 计算缩放系数，使预览等比缩放后覆盖可视区域，返回缩放后的预览分辨率
     */
    private Point computePreviewResolution(Point cameraResolution) {
        // Preview sizes are in camera orientation, so when rotated the camera height lines up with
        // the view width and the camera width with the view height. Taking the larger scale makes
        // the scaled preview cover the view on both axes, overflowing on one. Example: a 1080x2160
        // view with a rotated 1920x1080 camera gives scales 1.0 and 1.125, so scale is 1.125 and
        // the preview is 2160x1215. The scale is kept in state for getScanPreviewPoint.
        float widthScale, heightScale;
        if (isRotated()) {
            widthScale = state.visibleResolution.x * 1.0f / cameraResolution.y;
            heightScale = state.visibleResolution.y * 1.0f / cameraResolution.x;
        } else {
            widthScale = state.visibleResolution.x * 1.0f / cameraResolution.x;
            heightScale = state.visibleResolution.y * 1.0f / cameraResolution.y;
        }

        state.scale = Math.max(widthScale, heightScale);

        int previewRealWidth = (int) (cameraResolution.x * state.scale);
        int previewRealHeight = (int) (cameraResolution.y * state.scale);
        return new Point(previewRealWidth, previewRealHeight);
    }

    /**
     * 初始化可用的缩放范围
     */
    private void initZoom() {
        // Reads its own copy of the parameters and writes only state, so nothing is applied to the
        // device. If zoom is unsupported or the ratio list is empty, minZoomIndex and maxZoomIndex
        // keep their previous values. Every exception is only logged.
        try {
            Camera camera = this.camera;
            if (camera == null) {
                return;
            }
            // 获取相机参数
            Camera.Parameters parameters = camera.getParameters();

            String zoomSupported = parameters.get("zoom-supported");
            if (StringUtils.isEmpty(zoomSupported) || !Boolean.parseBoolean(zoomSupported)) {
                Logger.i("QrScanCamera", "initZoom() => not support zoom");
                return;
            }

            List<Integer> zoomRatios = parameters.getZoomRatios();
            if (zoomRatios == null || zoomRatios.size() <= 0) {
                return;
            }

            state.minZoomIndex = 0;
            // Caps the usable range at about two thirds of the list; for example, 61 ratios give
            // index 40. If the ratio at that index exceeds 400, which is 4x since the API lists
            // ratios in hundredths, the cap moves to the index whose ratio is nearest 400.
            state.maxZoomIndex = (int) (zoomRatios.size() / 1.5);
            // 最大缩放比例限制在接近 400 的位置
            if (zoomRatios.get(state.maxZoomIndex) > 400) {
                state.maxZoomIndex = findZoomIndex(zoomRatios, 400);
            }

            Logger.i("QrScanCamera", String.format(Locale.CHINA,
                    "initZoom() => default zoom：%d；default ratio：%d；max zoom：%d；max ratio：%d",
                    0, zoomRatios.get(0), state.maxZoomIndex, zoomRatios.get(state.maxZoomIndex)));
        } catch (Exception e) {
            Logger.e("QrScanCamera", "initZoom() => init zoom exception! " + e.getMessage());
        }
    }

    /**
     * 查找与 value 最接近的 zoom 序号
     */
    private int findZoomIndex(List<Integer> zoomRatios, int value) {
        // binarySearch requires the list to be sorted ascending. A null or empty list yields index
        // 0.
        if (zoomRatios == null || zoomRatios.size() <= 0) {
            return 0;
        }

        int size = zoomRatios.size();
        Logger.i("QrScanCamera", String.format(Locale.CHINA, "zoomRatios: %s, size: %d", zoomRatios, size));

        // zoomRatios 是单调递增的
        int insertIndex = Collections.binarySearch(zoomRatios, value);
        Logger.i("QrScanCamera", String.format(Locale.CHINA, "insert index: %d", insertIndex));
        if (insertIndex >= 0) {
            // 完全匹配
            return insertIndex;
        }

        // On a miss, binarySearch returns -(insertion point) - 1, so this recovers the index of
        // the first ratio larger than value.
        insertIndex = -(insertIndex + 1);
        int leftIndex = insertIndex - 1;
        if (leftIndex >= 0 && insertIndex < size) {
            // 在两个值之间，取距离绝对值最小的一个
            int rightValue = zoomRatios.get(insertIndex);
            int leftValue = zoomRatios.get(leftIndex);
            // Ties go to the larger ratio. Example: ratios 100, 200, 300, 450 and value 400 give
            // insertion point 3. 450 is 50 away and 300 is 100 away, so index 3 is returned.
            if (Math.abs(rightValue - value) <= Math.abs(leftValue - value)) {
                return insertIndex;
            }
            return leftIndex;
        } else {
            // index 越界处理
            if (insertIndex < zoomRatios.size()) {
                // A value below the first ratio gives insertion point 0, which is returned.
                return insertIndex;
            } else if (leftIndex >= 0 && leftIndex < zoomRatios.size()) {
                // A value above the last ratio gives the last index.
                return leftIndex;
            }
        }

        return 0;
    }

    @Override
    public void zoomTo(int ratio) {
        // Calls are ignored unless a camera is previewing and ratio is positive.
        if (camera == null || !state.previewing || ratio <= 0) {
            return;
        }
        try {
            // 获取相机参数
            Camera.Parameters parameters = camera.getParameters();

            List<Integer> zoomRatios = parameters.getZoomRatios();
            if (zoomRatios == null || zoomRatios.size() <= 0) {
                return;
            }

            Logger.d("QrScanCamera", String.format(Locale.CHINA, "zoom to ratio：%d", ratio));

            // 一共有三种情形: 1 在范围内 2 小于最小 3 大于最大
            int newIndex;
            // A ratio inside the allowed range maps to the index of the nearest listed ratio, and
            // one below it maps to minZoomIndex. Above the range, repeated calls move toward the
            // cap by a fifth of the remaining index gap, rounded down. For example, from index 10
            // with a cap of 40, successive calls go to 16, then 20.
            if (ratio >= zoomRatios.get(state.minZoomIndex) && ratio <= zoomRatios.get(state.maxZoomIndex)) {
                newIndex = findZoomIndex(zoomRatios, ratio);
            } else if (ratio < zoomRatios.get(state.minZoomIndex)) {
                newIndex = state.minZoomIndex;
            } else {
                // 超过最大值时，每次向最大序号靠近五分之一
                newIndex = Math.min(state.currentZoomIndex + (state.maxZoomIndex - state.currentZoomIndex) / 5, state.maxZoomIndex);
                Logger.i("QrScanCamera", "exceed max zoom");
            }

            // 根据范围设置新的放大比例
            Logger.i("QrScanCamera", String.format(Locale.CHINA, "ratio: %d", zoomRatios.get(newIndex)));
            // The above-range step starts from currentZoomIndex, so it has to hold the index being
            // applied.
            state.currentZoomIndex = newIndex;
            parameters.setZoom(newIndex);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger.e("QrScanCamera", "zoom scale exception: " + e.getMessage());
        }
    }

    /**
     * 设置Scan模式的对焦模式
     */
    private void setScanFocus(Camera.Parameters parameters) {
        // Only modifies the caller's Parameters, which openCamera then applies. When the list is
        // null, or lists neither continuous-video nor auto focus, the focus mode is left
        // unchanged.
        try {
            Logger.i("QrScanCamera", "set Scan focus");
            List<String> focusModeList = parameters.getSupportedFocusModes();

            if (null != focusModeList) {
                Logger.i("QrScanCamera", "supported focus modes size = " + focusModeList.size());

                for (String scanFocusMode : focusModeList) {
                    Logger.i("QrScanCamera", "supported focus modes = " + scanFocusMode);
                }

                // 优先连续对焦，其次自动对焦
                if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    Logger.d("QrScanCamera", "camera support continuous video focus");
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Logger.d("QrScanCamera", "camera support auto focus");
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
        } catch (Exception e) {
            Logger.e("QrScanCamera", "setScanFocus error: " + e.getMessage());
        }
    }

    /**
     * 将可视区域中的点转换为相机图像中的点
     */
    private Point getScanPreviewPoint(Point visiblePoint) {
        // 预览大于可视区域且居中显示，先加上两边裁掉的偏移
        int dx = (state.previewResolution.x - state.visibleResolution.x) / 2;
        // Maps a point from view coordinates to camera-image pixels, using previewResolution,
        // visibleResolution and scale from an earlier size computation. The scaled preview is
        // centred on the view, so half the overflow on each axis is added before dividing by
        // scale.
        int dy = (state.previewResolution.y - state.visibleResolution.y) / 2;

        Point previewPoint = new Point(visiblePoint.x + dx, visiblePoint.y + dy);
        // When rotated, camera x runs down the view and camera y runs leftward from the view's
        // right edge, so view y feeds x and (width - x) feeds y. Example: a 1080x2160 view, a
        // 2160x1215 preview and scale 1.125 give dx 67 and dy 0. View point (1080, 540) then
        // becomes preview (540, 67) and camera (480, 59).
        if (isRotated()) {
            // 相机方向对调时交换坐标轴
            dx = (state.previewResolution.y - state.visibleResolution.x) / 2;
            dy = (state.previewResolution.x - state.visibleResolution.y) / 2;
            previewPoint = new Point(visiblePoint.y + dy, state.visibleResolution.x - visiblePoint.x + dx);
        }

        // 按缩放系数还原到相机分辨率
        Point cameraPoint = new Point((int) (previewPoint.x / state.scale), (int) (previewPoint.y / state.scale));

        Logger.d("QrScanCamera", String.format(Locale.CHINA, "getScanPreviewPoint() => dx：%d；dy：%d", dx, dy));
        Logger.d("QrScanCamera", String.format(Locale.CHINA,
                "getScanPreviewPoint() => visiblePoint：%s；previewPoint：%s；cameraPoint：%s",
                visiblePoint, previewPoint, cameraPoint));
        return cameraPoint;
    }

    @Override
    public RectF convertVisibleRect(RectF visibleRect) {
        RectF cameraRect = new RectF();

        // Corners are truncated to whole pixels before mapping.
        int left = (int) visibleRect.left;
        int top = (int) visibleRect.top;
        int right = (int) visibleRect.right;
        int bottom = (int) visibleRect.bottom;
        // 方向对调时，相机图像的左上角对应可视区域的右上角
        Point cameraLeftTopPoint = getScanPreviewPoint(isRotated() ? new Point(right, top) : new Point(left, top));

        // Continuing the getScanPreviewPoint example: view rect (0, 540, 1080, 1620) maps (1080,
        // 540) to (480, 59) and (0, 1620) to (1440, 1019). The result is camera rect (480, 59,
        // 1440, 1019).
        Point cameraRightBottomPoint = getScanPreviewPoint(isRotated() ? new Point(left, bottom) : new Point(right, bottom));

        cameraRect.set(cameraLeftTopPoint.x, cameraLeftTopPoint.y, cameraRightBottomPoint.x, cameraRightBottomPoint.y);
        return cameraRect;
    }

    // ==========================
    private static class CameraState {
        // 相机旋转角度
        private int rotation;

        /**
         * Set only after camera.startPreview succeeds in startPreview; cleared by stopPreview and
         * closeCamera.
         */
        private boolean previewing;
        // 相机画面宽高是否对调
        private boolean rotated;

        //当前可视区域分辨率
        private Point visibleResolution;
        // 选中的相机预览尺寸
        private Point cameraResolution;
        // 缩放到覆盖可视区域后的预览分辨率
        private Point previewResolution;
        /**
         * 缩放系数, 预览分辨率 / 相机预览尺寸
         */
        private float scale;

        /**
         * 最小zoom，最大zoom
         */
        private int minZoomIndex;
        /**
         * Upper bound for zoomTo, set by initZoom. It stays 0 if initZoom never reached a usable
         * ratio list.
         */
        private int maxZoomIndex;
        /**
         * 当前zoom索引
         */
        private int currentZoomIndex;
    }
}
