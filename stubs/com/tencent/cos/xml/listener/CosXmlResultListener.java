// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Result of a COS request. */
public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
