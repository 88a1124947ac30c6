// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
// The buckets are kept in the file store of the server stand-in, over HTTP on loopback (the setting
// standin.files, by default http://127.0.0.1:18603), at /cos/<bucket><cosPath>; a download reads
// the object from there by its bucket and path (the request's own address is not used).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** COS service client. */
public class CosXmlService {
    static final String BASE = System.getProperty("standin.files", "http://127.0.0.1:18603");

    public CosXmlService(Context context, CosXmlServiceConfig config) {
    }

    /** Where an object of a bucket is kept. */
    public static String url(String bucket, String cosPath) {
        return BASE + "/cos/" + bucket + (cosPath.startsWith("/") ? "" : "/") + cosPath;
    }

    /** PUTs the file to the address (with the header Authorization when sign is not null), telling the progress of each block; the answer's HTTP code. */
    public static int put(String url, File file, String sign, CosXmlProgressListener progress) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        if (sign != null) {
            conn.setRequestProperty("Authorization", sign);
        }
        conn.setFixedLengthStreamingMode(file.length());
        try (OutputStream out = conn.getOutputStream(); InputStream in = new java.io.FileInputStream(file)) {
            byte[] buf = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                if (progress != null) {
                    progress.onProgress(sent, file.length());
                }
            }
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }

    /** GETs the address into the file; an answer other than 200 throws, the file unwritten. */
    public static void get(String url, File file) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int code = conn.getResponseCode();
        if (code != 200) {
            conn.disconnect();
            throw new java.io.IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        conn.disconnect();
    }

    /** Downloads on a thread of its own, which tells the listener. */
    public void getObjectAsync(final GetObjectRequest request, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(request.getSaveFile());
                    file.getParentFile().mkdirs();
                    get(url(request.getBucket(), request.getCosPath()), file);
                    if (listener != null) {
                        listener.onSuccess(request, new CosXmlResult());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(request, new CosXmlClientException(-1, String.valueOf(e)), null);
                    }
                }
            }
        }, "cos-download").start();
    }
}
