package com.tencent.solromex.social.module.qrcode.manager;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ActivityManager;

/**
 * Finds and opens the scanner's camera, and turns its preview to the screen's orientation.
 */
public class CameraManager {

    /**
     * The first back-facing camera, else camera 0; -1 when the device has no camera.
     */
    public static int findCameraId() {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens cameraId; null when there is none or it cannot be opened (in use, no permission).
     * facing is the caller's hint only: the camera is the one findCameraId chose.
     */
    public static CameraOpener.CameraOpenResult openCamera(int cameraId, int facing) {
        return CameraOpener.open(cameraId);
    }

    public static class CameraOpener {

        public static class CameraOpenResult {
            public Camera camera;
            /**
             * Degrees the preview is turned clockwise to stand upright on the screen.
             */
            public int rotation;
        }

        static CameraOpenResult open(int cameraId) {
            if (cameraId < 0) {
                return null;
            }
            Camera camera;
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                Logger.e("QrScanCamera", "open camera " + cameraId + " failed", e);
                return null;
            }
            if (camera == null) {
                return null;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int displayDegrees = getDisplayDegrees();
            int rotation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (360 - (info.orientation + displayDegrees) % 360) % 360;
            } else {
                rotation = (info.orientation - displayDegrees + 360) % 360;
            }
            camera.setDisplayOrientation(rotation);
            CameraOpenResult result = new CameraOpenResult();
            result.camera = camera;
            result.rotation = rotation;
            return result;
        }

        /**
         * The current screen rotation in degrees; 0 (portrait) when no activity is shown.
         */
        private static int getDisplayDegrees() {
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity == null) {
                return 0;
            }
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
