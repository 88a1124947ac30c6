// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
// Uploads go to the file store of the server stand-in over HTTP on loopback (the setting
// standin.files, by default http://127.0.0.1:18603), at /cos/<bucket><cosPath>.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;

/** An upload, run on a thread of its own, which tells the listeners. */
public class COSXMLUploadTask {
    private final PutObjectRequest request;
    private CosXmlProgressListener progressListener;
    private TransferStateListener stateListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(final PutObjectRequest request) {
        this.request = request;
        // the listeners are set right after the task is made, so the upload starts on the next turn
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload();
                    }
                }, "cos-upload").start();
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    private void upload() {
        File file = new File(request.getSrcPath());
        try {
            int code = CosXmlService.put(CosXmlService.url(request.getBucket(), request.getCosPath()), file, String.valueOf(request.getSign()), progressListener);
            if (code != 200) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (stateListener != null) {
                stateListener.onStateChanged(TransferState.COMPLETED);
            }
            if (resultListener != null) {
                resultListener.onSuccess(request, new CosXmlResult());
            }
        } catch (Exception e) {
            if (stateListener != null) {
                stateListener.onStateChanged(TransferState.FAILED);
            }
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(-1, String.valueOf(e)), null);
            }
        }
    }
}
