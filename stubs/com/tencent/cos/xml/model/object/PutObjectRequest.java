// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Upload of a local file to a bucket path. */
public class PutObjectRequest extends CosXmlRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private String region;
    private boolean needMD5;
    private String sign;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNeedMD5(boolean needMD5) {
        this.needMD5 = needMD5;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getSign() {
        return sign;
    }
}
