// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/** An upload. No COS service here: it fails (state FAILED, then onFail with a client exception). */
public class COSXMLUploadTask {
    private final PutObjectRequest request;
    private TransferStateListener stateListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(PutObjectRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fail();
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    private void fail() {
        if (stateListener != null) {
            stateListener.onStateChanged(TransferState.FAILED);
        }
        if (resultListener != null) {
            resultListener.onFail(request, new CosXmlClientException(-1, "COS not available"), null);
        }
    }
}
