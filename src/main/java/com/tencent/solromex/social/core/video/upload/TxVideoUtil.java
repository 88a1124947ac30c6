/*
 * Requests upload auth data first and starts the SDK upload only in that request's success
 * callback. SDK callbacks are translated into UploadVideoListener calls. isUgcSignError is true
 * only when the auth request itself fails and false for SDK failures. A null listener is allowed;
 * every callback checks for it.
 */
package com.tencent.solromex.social.core.video.upload;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.GetTxCloudVideoAuthDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetTxCloudVideoAuthDataRequestUtil;
import com.tencent.solromex.tinker.BaseAppLike;

/**
 * Uploads a video and its cover through the video-upload SDK, after the upload auth (204).
 */
public class TxVideoUtil {

    public interface UploadVideoListener {
        /**
         * progress is a percentage from 0 to 100, fileSize the total bytes and seekPos the bytes
         * uploaded so far.
         */
        void onProgress(float progress, long fileSize, long seekPos);

        void OnSuccess(TXUGCPublishTypeDef.TXPublishResult result, long videoRandId);

        void OnError(boolean isUgcSignError, int errorCode, String errorDesc);
    }

    public static void uploadVideo(final String videoPath, final String coverPath, final long videoRandId, boolean isUgc, final UploadVideoListener listener) {
        GetTxCloudVideoAuthDataRequestUtil.GetTxCloudVideoAuthData(new IResultListener<GetTxCloudVideoAuthDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetTxCloudVideoAuthDataRequestBase.ResponseInfo result) {
                // The random id, as a string, is what identifies this upload to the SDK.
                TXUGCPublish publish = new TXUGCPublish(BaseAppLike.getGlobalContext(), String.valueOf(videoRandId));
                // The listener is set before publishVideo, so no SDK callback can arrive without a
                // receiver.
                publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        // The totalBytes check avoids dividing by zero. For example, 2,500,000 of
                        // 10,000,000 bytes gives 25.0.
                        if (listener != null && totalBytes > 0) {
                            listener.onProgress(100f * uploadBytes / totalBytes, totalBytes, uploadBytes);
                        }
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        if (listener == null) {
                            return;
                        }
                        // A retCode of 0 is success; any other code goes to OnError with the SDK's
                        // message.
                        if (result.retCode == 0) {
                            listener.OnSuccess(result, videoRandId);
                        } else {
                            listener.OnError(false, result.retCode, result.descMsg);
                        }
                    }
                });
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                param.signature = "";
                param.videoPath = videoPath;
                param.coverPath = coverPath;
                int ret = publish.publishVideo(param);
                // A nonzero return means the upload did not start; it is reported with the SDK's
                // code.
                if (ret != 0 && listener != null) {
                    listener.OnError(false, ret, "publishVideo failed");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    // Auth failures come back with isUgcSignError set to true, so callers can tell
                    // them apart from upload errors.
                    listener.OnError(true, errorCode, errorMessage);
                }
            }
        });
    }
}
