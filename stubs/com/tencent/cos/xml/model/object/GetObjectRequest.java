// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;

/** Download of a bucket path to a local file. */
public class GetObjectRequest extends CosXmlRequest {
    private final String bucket;
    private final String cosPath;
    private final String savePath;
    private final String saveName;
    private String requestURL;
    private CosXmlProgressListener progressListener;

    public GetObjectRequest(String bucket, String cosPath, String savePath, String saveName) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.savePath = savePath;
        this.saveName = saveName;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    /** The local file the download goes to. */
    public String getSaveFile() {
        return savePath + "/" + saveName;
    }
}
