package com.tencent.solromex.social.core.video.upload;

/**
 * The video-upload SDK's publish types: what to upload, its result and the listener of an upload.
 */
public class TXUGCPublishTypeDef {

    public static final class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static final class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
