// Stands in for LiteAV/TRTC's TRTCCloudDef (constants and parameter types of the TRTC real-time
// audio/video SDK, served as the native LiteAVSDK_Professional AAR): the constants and types the
// app uses, with the served 9.1 values; TRTC_QOS_CONTROL_SERVER, which the served AAR lacks, has the
// value of its VIDEO_QOS_CONTROL_SERVER.
package com.tencent.trtc;

/**
 * The SDK's class has far more constants and types than this one, such as TRTCStatistics and the
 * other video resolutions; the types here only hold fields with their defaults.
 */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_LOG_LEVEL_INFO = 2;
    public static final int TRTCSystemVolumeTypeMedia = 1;
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_VIDEO_ROTATION_0 = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;
    public static final int TRTC_QOS_CONTROL_SERVER = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_I420 = 1;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId = "";
        public String userSig = "";
        public int roomId;
        public String strRoomId = "";
        public int role = TRTCRoleAnchor;
        public String streamId = "";
        public String userDefineRecordId = "";
        public String privateMapKey = "";
        public String businessInfo = "";
    }

    public static class TRTCQuality {
        public String userId = "";
        public int quality;
    }

    public static class TRTCVolumeInfo {
        public String userId = "";
        public int volume;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution = TRTC_VIDEO_RESOLUTION_640_360;
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        public int videoFps = 15;
        public int videoBitrate = 550;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCNetworkQosParam {
        public int preference = TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        public int controlMode = TRTC_QOS_CONTROL_SERVER;
    }

    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public int textureId;
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
        public int rotation;
    }
}
