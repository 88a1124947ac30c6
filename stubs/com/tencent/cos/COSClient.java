// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.listener.IUploadTaskListener;

/** Legacy COS client. No COS service here: every upload ends in onFailed (code -1). */
public class COSClient {
    public void putObject(PutObjectRequest request) {
        IUploadTaskListener listener = request == null ? null : request.getListener();
        if (listener != null) {
            COSResult result = new COSResult();
            result.code = -1;
            result.msg = "COS not available";
            listener.onFailed(request, result);
        }
    }
}
