// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/** Starts uploads through a COS service. */
public class TransferManager {
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(PutObjectRequest request, String uploadId) {
        return new COSXMLUploadTask(request);
    }
}
