// Stands in for the app's wrapper over the VOD UGC video upload SDK (no registry serves the SDK):
// there is no upload service on this host, so every upload ends in OnError and never in OnSuccess.
package com.tencent.solromex.social.core.video.upload;

public class TxVideoUtil {

    public interface UploadVideoListener {
        void onProgress(float progress, long fileSize, long seekPos);

        void OnSuccess(TXUGCPublishTypeDef.TXPublishResult result, long videoRandId);

        void OnError(boolean isUgcSignError, int errorCode, String errorDesc);
    }

    public static final int ERROR_NOT_AVAILABLE = -1;

    public static void uploadVideo(String videoPath, String coverPath, long videoRandId, boolean isUgc, UploadVideoListener listener) {
        if (listener != null) {
            listener.OnError(false, ERROR_NOT_AVAILABLE, "video upload not available");
        }
    }
}
