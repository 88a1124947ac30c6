// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
// Uploads go to the file store of the server stand-in, as COSXMLUploadTask's do.
package com.tencent.cos;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;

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
            int code = com.tencent.cos.xml.CosXmlService.put(url, file, null, (sent, total) -> {
                if (listener != null) {
                    listener.onProgress(request, sent, total);
                }
            });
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
