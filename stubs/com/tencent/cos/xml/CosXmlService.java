// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.object.GetObjectRequest;

/** COS service client. No COS service here: every request fails with a client exception (-1). */
public class CosXmlService {
    static final int NOT_AVAILABLE = -1;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
    }

    public void getObjectAsync(GetObjectRequest request, CosXmlResultListener listener) {
        failLater(request, listener);
    }

    static void failLater(final CosXmlRequest request, final CosXmlResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(request, new CosXmlClientException(NOT_AVAILABLE, "COS not available"), null);
            }
        });
    }
}
