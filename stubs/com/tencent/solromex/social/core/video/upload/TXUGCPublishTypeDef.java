// Stands in for the VOD UGC publish SDK's result types that the app's video upload wrapper hands on
// (no registry serves the SDK): the result of a finished upload.
package com.tencent.solromex.social.core.video.upload;

public class TXUGCPublishTypeDef {

    public static final class TXPublishResult {
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
