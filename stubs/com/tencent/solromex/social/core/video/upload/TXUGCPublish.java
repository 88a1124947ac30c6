// Stands in for the VOD UGC video-upload SDK's publisher (no registry serves the SDK): it puts the
// video and its cover into the file store of the server stand-in over HTTP on loopback (the
// setting standin.files, by default http://127.0.0.1:18603) and reports their addresses.
package com.tencent.solromex.social.core.video.upload;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The context is ignored, and on success videoId is the custom key rather than an identifier
 * assigned by the video service as in the SDK. Progress is reported only while the video is sent,
 * never for the cover, and any failure, including a non-200 answer, ends in retCode 1001 with the
 * exception text.
 */
public class TXUGCPublish {

    static final String BASE = System.getProperty("standin.files", "http://127.0.0.1:18603");

    private final String customKey;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
        this.customKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** 0 when the upload has started, -1 when the video file is missing. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                try {
                    String name = "/video/" + customKey;
                    result.videoURL = put(name + "/" + new File(param.videoPath).getName(), new File(param.videoPath), true);
                    if (param.coverPath != null && new File(param.coverPath).isFile()) {
                        result.coverURL = put(name + "/" + new File(param.coverPath).getName(), new File(param.coverPath), false);
                    }
                    result.videoId = customKey;
                    result.retCode = 0;
                } catch (Exception e) {
                    result.retCode = 1001;
                    result.descMsg = String.valueOf(e);
                }
                if (listener != null) {
                    listener.onPublishComplete(result);
                }
            }
        }, "txugc-publish").start();
        return 0;
    }

    private String put(String path, File file, boolean progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(file.length());
        long sent = 0;
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                if (progress && listener != null) {
                    listener.onPublishProgress(sent, file.length());
                }
            }
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        if (code != 200) {
            throw new java.io.IOException("HTTP " + code);
        }
        return BASE + path;
    }
}
