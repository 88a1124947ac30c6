// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
// Uploads go to the file store of the server stand-in, as COSXMLUploadTask's do.
package com.tencent.cos;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Legacy COS client: an upload runs on a thread of its own and tells the request's listener. */
public class COSClient {
    public void putObject(final PutObjectRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        }, "cos-upload").start();
    }

    private void upload(PutObjectRequest request) {
        IUploadTaskListener listener = request.getListener();
        File file = new File(request.getSrcPath());
        String url = com.tencent.cos.xml.CosXmlService.url(request.getBucket(), request.getCosPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onProgress(request, sent, file.length());
                    }
                }
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code != 200) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (listener != null) {
                PutObjectResult result = new PutObjectResult();
                result.resource_path = url;
                listener.onSuccess(request, result);
            }
        } catch (Exception e) {
            if (listener != null) {
                COSResult result = new COSResult();
                result.code = -1;
                result.msg = String.valueOf(e);
                listener.onFailed(request, result);
            }
        }
    }
}
